/*
 * Shows one paged weekly ranking, fetched from one of two endpoints chosen by the prefix argument.
 * init reads prefix and suffix, builds the adapter over the list, sets up refresh and load-more,
 * and starts a refresh. The last id from each response is the paging cursor: a refresh starts it
 * empty, load-more sends the stored value, and both success callbacks replace it and pass it to
 * isHasMore. getTestData builds a ten-row sample page.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessRankingListAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessRankingListBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.Random;

import rx.Observable;

/**
 * 竞猜排行榜
 */
public class GuessRankingListFragment extends BaseListFragment<GuessRankingListBean> implements TestDataInterface<GuessRankingListBean> {
    public static final String PREFIX = "prefix";
    public static final String SUFFIX = "suffix";
    private String mPrefix;
    private String mSuffix;
    private ArrayList<GuessRankingListBean.Ranking> mListBean = new ArrayList<>();
    private String mLastId = "";

    private GuessRankingListAdapter mAdapter;

    /**
     * Builds the arguments that init reads; the pager passes "$" as prefix for the reward list,
     * and an empty prefix with "%" as suffix for the win-rate list.
     */
    public static Bundle getStartBundle(String prefix, String suffix) {
        Bundle bundle = new Bundle();
        bundle.putString(PREFIX, prefix);
        bundle.putString(SUFFIX, suffix);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();
        mPrefix = getArguments().getString(PREFIX);
        mSuffix = getArguments().getString(SUFFIX);
        mAdapter = new GuessRankingListAdapter(getActivity(), mListBean, mPrefix, mSuffix);
        initRefreshAndLoadMore(mAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);
        loadRefreshData();
    }

    @Override
    public void refreshResultSuccessCallback(GuessRankingListBean resultBean) {
        // The cursor must be stored here before isHasMore runs and before the next loadMoreData
        // sends it as the page anchor.
        mLastId = resultBean.getLastId();
        onRefreshSuccess(resultBean.getList());
        isHasMore(mLastId);
    }

    @Override
    public void moreResultSuccessCallback(GuessRankingListBean resultBean) {
        mLastId = resultBean.getLastId();
        onMoreSuccess(resultBean.getList());
        isHasMore(mLastId);
    }

    @Override
    protected void loadRefreshData() {
        // The loading view covers the screen only on a first load; a refresh while rows are shown
        // keeps them visible.
        if (mListBean.isEmpty()) {
            getLoadingHelper().showLoadingView();
        }
        // Resetting the cursor makes every refresh request the first page, even after several
        // load-more calls.
        mLastId = "";
        Observable<Result<GuessRankingListBean>> netSource;
        // A non-empty prefix selects the reward endpoint; an empty or missing prefix selects the
        // win-rate endpoint.
        if (!TextUtils.isEmpty(mPrefix)) {
            // 本周收益榜
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().requestGuessRankingReward(mLastId);
            netSourceCallback(netSource, mPrefix + mSuffix, true);
        }else{
            // 本周波霸榜
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().requestGuessRankingWinrate(mLastId);
            netSourceCallback(netSource, mPrefix + mSuffix, true);
        }

    }

    @Override
    protected void loadMoreData() {
        Observable<Result<GuessRankingListBean>> netSource;
        if (!TextUtils.isEmpty(mPrefix)){
            // 本周收益榜
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().requestGuessRankingReward(mLastId);
            netSourceCallback(netSource, false);
        }else {
            //本周波霸榜
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().requestGuessRankingWinrate(mLastId);
            netSourceCallback(netSource, false);
        }
    }

    @Override
    public GuessRankingListBean getTestData() {
        GuessRankingListBean bean = new GuessRankingListBean();
        bean.setLastId("0");

        ArrayList<GuessRankingListBean.Ranking> list = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            GuessRankingListBean.Ranking ranking = new GuessRankingListBean.Ranking();
            ranking.setId("" + i);
            // An empty suffix gives an integer from 0 to 9998; otherwise the value is a float from
            // 0 up to, but not including, 10.
            ranking.setData((TextUtils.isEmpty(getArguments().getString(SUFFIX)) ? new Random().nextInt(9999) : new Random().nextFloat() * 10) + "");
            ranking.setName("" + i);
            // Ranks run from 1 to 10, while ids and names run from 0 to 9.
            ranking.setRank(i + 1);
            ranking.setThumbnail("http://static.esports.example/img/dota2/hero/66.png");
            list.add(ranking);
        }
        bean.setList(list);

        return bean;
    }
}
