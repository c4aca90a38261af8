/*
 * Shows one paged leaderboard for a region type passed in the arguments. init builds the adapter
 * over listBeans, sets up refresh and load-more from BaseListFragment and starts the first load. A
 * refresh always asks for page 1 and a load-more asks for page + 1. The success callbacks update
 * page and totalPage, and isHasMore then decides whether more can load.
 */
package com.tortatix.esports.ui.data.leaderboards;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class LeaderBoardListFragment extends BaseListFragment<LeaderBoardModel> {


    private LeaderBoardListAdapter adapter;
    private int page;
    private int totalPage;
    private List<LeaderBoardModel.LeaderBoardBean> listBeans;
    private String mType;
    /**
     * Sent as a string: each request asks for 20 entries.
     */
    private String mPageSize = "20";
    private ImageView mFloatingActionButton;


    public static Fragment init(Context context, String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        return Fragment.instantiate(context, LeaderBoardListFragment.class.getName(), args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leader_boards_list;
    }

    @Override
    protected void init() {
        hideTitleBar();
        // getArguments() is not null-checked, so the fragment must be created through init.
        mType = getArguments().getString("type");
        page = 1;
        listBeans = new ArrayList<>();
        adapter = new LeaderBoardListAdapter(getActivity(), listBeans);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));
        initView();
        loadRefreshData();
    }

    private void initView() {

        mFloatingActionButton = (ImageView) findViewById(R.id.fab);
        RxView.clicks(mFloatingActionButton)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mRecyclerView.scrollToPosition(0);
                    }
                });
    }

    @Override
    protected void loadRefreshData() {
        // An empty list shows the full loading view; otherwise the pull-refresh indicator runs
        // over the rows already shown.
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        } else {
            autoRefresh();
        }
        Observable<Result<LeaderBoardModel>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService()
                .getLeaderBoard(mType, "1", mPageSize);
        // The key includes the type, so each region gets its own key. The flag is true here and
        // false in loadMoreData, which matches the two success callbacks.
        netSourceCallback(netSource, "self/rank/playerRank" + mType, true);
    }




    @Override
    public void refreshResultSuccessCallback(LeaderBoardModel resultBean) {
        // Reset because a refresh always asks for page 1. For example, after pages 1 to 3 have
        // loaded, a refresh sets page back to 1.
        page = 1;
        totalPage = resultBean.getTotalPage();
        onRefreshSuccess(resultBean.getList());
        isHasMore(page, totalPage);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<LeaderBoardModel>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService()
                .getLeaderBoard(mType, (page + 1) + "", mPageSize);
        netSourceCallback(netSource, "self/rank/playerRank" + mType, false);
    }

    @Override
    public void moreResultSuccessCallback(LeaderBoardModel resultBean) {
        // page moves forward only on success, so a failed load-more asks for the same page again.
        page++;
        totalPage = resultBean.getTotalPage();
        onMoreSuccess(resultBean.getList());
        isHasMore(page, totalPage);
    }

}
