/*
 * Shows the user's guess history as a pull-to-refresh, paged list. A refresh asks for the first
 * page with a null cursor, and each load-more asks for the next page with the lastId cursor that
 * the previous response returned. Both paths go through netSourceCallback, which sends the result
 * to the refresh or load-more handler. Those handlers flatten each match group into the shared
 * mObjectList as one match row followed by its bet rows, then notify the adapter. isHasMore and
 * isLoadingMore gate load-more so that a new page is only asked for once the previous one has
 * settled.
 */
package com.tortatix.esports.ui.center.guess.guesshistory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.center.guess.bean.MyGuess;
import com.tortatix.esports.ui.center.guess.bean.MyGuessBean;
import com.tortatix.esports.ui.home.main.guess.GuessDetailActivity;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatch;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MyGuessHistoryFragment extends BaseTitleFragment implements RecyclerItemListener {

    public RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    /**
     * Set true just before loadMoreData runs, and cleared by isHasMore after a page arrives or by
     * onMoreFail; while true, further load-more callbacks are ignored.
     */
    public boolean isLoadingMore = false;
    /**
     * True only when the last page's lastId passed EsportUtils.isHasMore; false at start, so
     * load-more does nothing until the first refresh succeeds.
     */
    public boolean isHasMore = false;
    private static final String TAG = "MyGuessHistoryFragment";
    public PtrFrameLayout mPtrFrameLayout;
    public RecyclerView mRecyclerView;
    private MyGuessHistoryAdapter mMyGuessHistoryAdapter;
    /**
     * Holds GuessMatch and MyBet rows mixed together; the same list instance is given to the
     * adapter and the refresh helper, so it is only ever mutated in place and followed by
     * notifyDataSetChanged.
     */
    private List<Object> mObjectList;
    private LoadingHelper mLoadingHelper;
    /**
     * Paging cursor sent to getGuessHistory; null means the first page.
     */
    private String lastId;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.my_guess_history);
        // Order matters: the loading helper needs mRecyclerView, the refresh helper needs the
        // views, the loading helper and mObjectList, and loadRefreshData needs all of them.
        initRecyclerView();
        initLoadingHelper();
        initRefreshAndLoadMore();
        initPtrLayout();
        loadRefreshData();
    }

    private void initRecyclerView() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mObjectList = new ArrayList<>();
        mMyGuessHistoryAdapter = new MyGuessHistoryAdapter(getActivity(), mObjectList);
        mMyGuessHistoryAdapter.setOnItemClickListener(this);
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRefreshData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
    }


    private void initRefreshAndLoadMore() {
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<>(getActivity(),
                mPtrFrameLayout, mRecyclerView, mLoadingHelper, mObjectList);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        refreshAndLoadMoreHelper.setAdapter(mMyGuessHistoryAdapter);
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            @Override
            public void loadMore() {
                // Ignores scroll-to-bottom events when the last page has been reached or a page
                // request is still pending.
                if (isHasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    loadMoreData();
                }
            }
        });
    }

    /**
     * 初始化刷新
     */
    private void initPtrLayout() {
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Pull-to-refresh is allowed only when the list sits at its top: the first visible
                // position must be 0 and the first child's top must not be above the pixel value
                // of 0 dip. An empty list has no child at index 0, so this returns false.
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //判断是否滚动到顶部
                if (linearLayoutManager.findFirstVisibleItemPosition() < 1) {
                    View firstVisibleChild = mRecyclerView.getChildAt(0);
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0);
                    }
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRefreshData();
            }
        });
    }

    protected void loadRefreshData() {
        // The full-screen spinner is shown only when there are no rows yet; during a pull refresh
        // the existing rows stay on screen.
        if (mObjectList.size() == 0) {
            mLoadingHelper.showLoadingView();
        }
        // Resetting the cursor makes the request fetch the first page again instead of continuing
        // from the last loaded page.
        lastId = null;
        Observable<Result<MyGuessBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().getGuessHistory(lastId);
        netSourceCallback(netSource, "bet/myMatchGroupedBets", true);
    }

    protected void loadMoreData() {
        Observable<Result<MyGuessBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().getGuessHistory(lastId);
        netSourceCallback(netSource, "bet/myMatchGroupedBets", false);
    }

    protected void netSourceCallback(Observable<Result<MyGuessBean>> netSource, String tag, boolean isRefresh) {
        DataProvider.getNormalNetObservable(netSource, tag, false)
                .subscribe(new SimpleNetSubscriber<MyGuessBean>(this, tag) {
                    @Override
                    protected void success(MyGuessBean bean, String msg) {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        // Results that arrive after the fragment has lost its activity are
                        // dropped, since the handlers need getActivity for views and footer state.
                        if (getActivity() != null) {
                            if (isRefresh) {
                                onRefreshSuccess(bean);
                            } else {
                                onLoadMoreSuccess(bean);
                            }
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        LogUtils.d(TAG, "fail");
                        if (isRefresh) {
                            onRefreshFail();
                        } else {
                            onMoreFail();
                        }
                    }
                });
    }

    public void onRefreshSuccess(MyGuessBean resultBean) {
        // Closes the pull header first so it stops spinning even when the page turns out to be
        // empty.
        refreshAndLoadMoreHelper.refreshComplete();
        if (mLoadingHelper != null) {
            // An empty or null page shows the empty view and leaves the rows, the cursor and the
            // footer state as they were.
            if (resultBean.list == null || resultBean.list.size() == 0) {
                mLoadingHelper.showEmptyView(getActivity());
            } else {
                if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                    mLoadingHelper.showContentView();
                }
                setRecycleData(resultBean.list);
                lastId = resultBean.lastId;
                isHasMore(lastId);
            }
        } else {
            // With no loading helper the page is applied directly, with no empty or content view
            // switching.
            setRecycleData(resultBean.list);
            lastId = resultBean.lastId;
            isHasMore(lastId);
        }
    }

    public void onLoadMoreSuccess(MyGuessBean resultBean) {
        // Appends without clearing, so the new rows follow the existing ones.
        addRecycleData(resultBean.list);
        lastId = resultBean.lastId;
        isHasMore(lastId);
    }

    /**
     * 刷新失败后的回调
     */
    protected void onRefreshFail() {
        if (mLoadingHelper != null) {
            // The retry view replaces the spinner only on a first load; if rows were already
            // shown, a failed pull refresh just closes the header.
            if (mLoadingHelper.isShowLoading()) {
                mLoadingHelper.showRetryView();
            }
        }
        refreshAndLoadMoreHelper.refreshComplete();
    }

    /**
     * 加载更多失败后的回调
     */
    protected void onMoreFail() {
        // The error footer's click sets the footer back to Loading and calls loadMoreData
        // directly; isLoadingMore is cleared so a later scroll can also start a load-more.
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
                loadMoreData();
            }
        });
        isLoadingMore = false;
    }

    private void setRecycleData(List<MyGuess> list) {
        // Flattens groups into rows: two matches with 2 and 1 bets give 5 rows, M1, B, B, M2, B.
        // Each bet is stamped with its match id so that clicking a bet row can open its match.
        mObjectList.clear();
        //整理数据分两级
        for (MyGuess myGuess : list) {
            mObjectList.add(myGuess.match);
            for (GuessDetailMyBetBean.MyBet myBet : myGuess.list) {
                myBet.setMatchId(myGuess.match.getId());
                mObjectList.add(myBet);
            }
        }
        mMyGuessHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Same flattening as setRecycleData but without clearing, used for later pages.
     */
    private void addRecycleData(List<MyGuess> list) {
        //整理数据分两级
        for (MyGuess myGuess : list) {
            mObjectList.add(myGuess.match);
            for (GuessDetailMyBetBean.MyBet myBet : myGuess.list) {
                myBet.setMatchId(myGuess.match.getId());
                mObjectList.add(myBet);
            }
        }
        mMyGuessHistoryAdapter.notifyDataSetChanged();
    }

    public void isHasMore(String lastId) {
        // The cursor decides paging: if more pages exist the footer shows Loading, otherwise
        // TheEnd; both branches clear isLoadingMore so the next scroll can trigger loadMore.
        if (EsportUtils.isHasMore(lastId)) {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        } else {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd, null);
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        //分两种
        if (mObjectList.get(position) instanceof GuessMatch) {
            GuessDetailActivity.start(getActivity(), ((GuessMatch) mObjectList.get(position)).getId(), 1);
        } else {
            GuessDetailActivity.start(getActivity(), ((GuessDetailMyBetBean.MyBet) mObjectList.get(position)).getMatchId(), 1);
        }
    }
}
