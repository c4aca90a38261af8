/*
 * Lists guessing notices page by page, with a question-mark button that opens GuessHelpFragment.
 * Refresh sends an empty last id and load-more sends the id from the previous page, both through
 * netSourceCallback. On refresh, the first notice's id is saved under
 * GuessMainFragment.SP_GUESS_NEWEST_NOTICE_ID, and GuessMainFragment sends it on its next notice
 * request.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessNoticeListAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessNoticeListBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.Random;

import rx.Observable;

/**
 * 竞猜公告列表
 */
public class GuessNoticeListFragment extends BaseListFragment<GuessNoticeListBean> implements TestDataInterface<GuessNoticeListBean> {
    private GuessNoticeListAdapter mAdapter;
    private ArrayList<GuessNoticeListBean.GuessNotice> mListBean = new ArrayList<>();
    /**
     * Empty until the first result, so a load-more before any result sends an empty id, the same
     * as a refresh.
     */
    private String mLastId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init() {
        mAdapter = new GuessNoticeListAdapter(getActivity(), mListBean);

        setViewRes(rightView, "", R.drawable.guess_questionmark, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFragmentActivity.start(getActivity(), GuessHelpFragment.class.getName(), null);
            }
        });
        initRefreshAndLoadMore(mAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);
        loadRefreshData();
    }

    @Override
    protected void loadRefreshData() {
        // The loading view covers the list only while it has no rows.
        if (mListBean.isEmpty()) {
            getLoadingHelper().showLoadingView();
        }
        Observable<Result<GuessNoticeListBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().requestGuessNoticeList("");
        // The true flag routes the result to refreshResultSuccessCallback.
        netSourceCallback(netSource, true);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<GuessNoticeListBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().requestGuessNoticeList(mLastId);
        netSourceCallback(netSource, false);
    }

    @Override
    public void refreshResultSuccessCallback(GuessNoticeListBean resultBean) {
        // Saved before the rows are shown. isHasMore then uses it to decide whether load-more
        // continues.
        mLastId = resultBean.getLastId();
        // Only a non-empty list updates the stored newest id, so an empty refresh keeps the
        // previous value. Item 0 is taken as the newest notice.
        if (resultBean.getList() != null && !resultBean.getList().isEmpty()) {
            SharedPreferencesUtil.getInstance(getActivity()).saveStringParam(GuessMainFragment.SP_GUESS_NEWEST_NOTICE_ID,
                    resultBean.getList().get(0).getId());
        }
        onRefreshSuccess(resultBean.getList());
        isHasMore(mLastId);
    }

    @Override
    public void moreResultSuccessCallback(GuessNoticeListBean resultBean) {
        mLastId = resultBean.getLastId();
        onMoreSuccess(resultBean.getList());
        isHasMore(mLastId);
    }

    @Override
    public GuessNoticeListBean getTestData() {
        GuessNoticeListBean bean = new GuessNoticeListBean();
        bean.setLastId("0");

        ArrayList<GuessNoticeListBean.GuessNotice> list = new ArrayList<>();

        for(int i = 0; i < 10; i++) {
            GuessNoticeListBean.GuessNotice notice = new GuessNoticeListBean.GuessNotice();
            notice.setId("1");
            notice.setTime((System.currentTimeMillis() / 1000 - new Random().nextInt(3600)) + "");
            notice.setTitle("title" + i);
            notice.setUrl("http://www.baidu.com");
            list.add(notice);
        }
        bean.setList(list);

        return bean;
    }
}
