/*
 * Shows a fixed list of three guessing help entries built locally, with a feedback button in the
 * title bar. init sets the title and the feedback action, then initData builds the adapter over
 * mListBean, wires refresh and load-more with the guessing theme, and calls loadRefreshData.
 * loadRefreshData passes the built list straight to onRefreshSuccess and makes no network request.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.center.setting.FeedbackActivity;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessNoticeListAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessNoticeListBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;

public class GuessHelpFragment extends BaseListFragment<GuessNoticeListBean> {
    private GuessNoticeListAdapter mAdapter;
    /**
     * Backing list given to the adapter in initData.
     */
    private ArrayList<GuessNoticeListBean.GuessNotice> mListBean = new ArrayList<>();
    private final static String TITLE = "竞猜帮助";
    private final static String FEEDBACK = "反馈";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_help;
    }

    @Override
    protected void init() {
        setTitleStr(TITLE);
        rightView.setText(FEEDBACK);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.start(getActivity(), "inventory_feedback_type");
            }
        });

        initData();
    }

    /**
     * 固定的3个帮助信息
     */
    private void initData() {
        // The adapter must exist before initRefreshAndLoadMore, which receives it.
        mAdapter = new GuessNoticeListAdapter(getActivity(), mListBean);

        initRefreshAndLoadMore(mAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);

        loadRefreshData();
    }

    @Override
    protected void loadRefreshData() {
        // Every refresh rebuilds the same three items from string resources, so the list is
        // identical on each pull.
        onRefreshSuccess(getData().getList());
    }

    private GuessNoticeListBean getData() {
        GuessNoticeListBean bean = new GuessNoticeListBean();
        // The last id "0" is set on the bean, but loadRefreshData only reads its list.
        bean.setLastId("0");

        ArrayList<GuessNoticeListBean.GuessNotice> list = new ArrayList<>();
        GuessNoticeListBean.GuessNotice help1 = new GuessNoticeListBean.GuessNotice();
        help1.setId("1");
        help1.setTitle(getString(R.string.guess_help_title1));
        // The help body text is stored through setTime. GuessNoticeListFragment fills this same
        // field with a timestamp.
        help1.setTime(getString(R.string.guess_help_content1));
        help1.setUrl(getString(R.string.guess_tutorial_url));
        list.add(help1);

        GuessNoticeListBean.GuessNotice help2 = new GuessNoticeListBean.GuessNotice();
        help2.setId("2");
        help2.setTitle(getString(R.string.guess_help_title2));
        help2.setTime(getString(R.string.guess_help_content2));
        help2.setUrl(getString(R.string.guess_rule_url));
        list.add(help2);

        GuessNoticeListBean.GuessNotice help3 = new GuessNoticeListBean.GuessNotice();
        help3.setId("3");
        help3.setTitle(getString(R.string.guess_help_title3));
        help3.setTime(getString(R.string.guess_help_content3));
        // The third item takes a literal URL instead of a string resource.
        help3.setUrl("http://www.baidu.com");
        list.add(help3);

        bean.setList(list);

        return bean;
    }

    /**
     * Left empty because this screen passes its list to onRefreshSuccess directly instead of
     * through a result callback.
     */
    @Override
    public void refreshResultSuccessCallback(GuessNoticeListBean resultBean) {

    }

    @Override
    public void moreResultSuccessCallback(GuessNoticeListBean resultBean) {

    }
}
