/*
 * Shows one user's info feed as a paged list with pull-to-refresh and load-more at the bottom. The
 * first page is requested with an empty cursor, and each later page with the lastId from the
 * previous response. isHasMore and isLoadingMore gate the load-more callback so it starts no page
 * while one is pending or after the last page. RecyclerRefreshAndLoadMoreHelper is given the list,
 * adapter and refresh view; this fragment feeds it results and switches between the list and a
 * no-data view.
 */
package com.tortatix.esports.ui.center.personalpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.bean.HomeBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.home.main.adapter.HomeListAdapter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 个人资料页面
 */
public class Personalpage extends BaseFragment {

    private final String TAG = "Personalpage";

    private View mRootView;
    /**
     * Set only when the host activity implements ScrollableHeader. When it is null, refresh
     * depends on the list position alone.
     */
    private ScrollableHeader mHeader;
    private PtrFrameLayout mPtrFrameLayout;
    // recyclerView
    private RecyclerView mRecyclerView;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    // 加载页面帮助类
    private LoadingHelper mLoadingHelper;
    private HomeListAdapter homeListAdapter;
    private List<HomeListBean> listBeans;

    // 无数据
    private NestedScrollView layoutNoData;
    private TextView textAlert;

    // 参数
    private String userId;
    /**
     * Paging cursor: empty for the first page, then the lastId of the latest response.
     */
    private String lastId = "";

    // 正在加载更多
    private boolean isLoadingMore = false;
    //还有更多数据
    private boolean isHasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_personalpage, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }

        // The order matters. initData reads the userId that every request sends, and init creates
        // listBeans and the helper that loadRefreshData uses; only then is the first page
        // requested.
        initData();
        init();
        loadRefreshData();
    }

    private void initData() {
        // The fragment must be created with an arguments bundle holding a "userId" string; if
        // getArguments returns null, this call throws.
        userId = getArguments().getString("userId");
    }

    private void init() {
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.recycler_view);
        layoutNoData = (NestedScrollView)findViewById(R.id.layout_no_data);
        textAlert = (TextView)findViewById(R.id.text_alert);
        mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.ptr_layout);
        listBeans = new ArrayList<>();

        // getLoadingHelper is evaluated here and passes mRecyclerView to the loading helper's
        // onCreateView, so the RecyclerView must already be found above.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper(getActivity(), mPtrFrameLayout,  mRecyclerView, getLoadingHelper(), listBeans);

        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();

        // The helper and the adapter are given the same listBeans instance.
        homeListAdapter = new HomeListAdapter(getActivity(), listBeans);
        refreshAndLoadMoreHelper.setAdapter(homeListAdapter);

        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            @Override
            public void loadMore() {
                // Ignored while a page request is pending or after the last page, so repeatedly
                // reaching the end of the list does not issue duplicate requests.
                if(!isLoadingMore && isHasMore) {
                    loadMoreData();
                }
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean isCanPullDownRefresh = false;

                // Pull-to-refresh starts only when the header, if any, is fully expanded and the list
                // is at its top. That means first visible position 0, with that child's top not above
                // 0dp converted to pixels.
                if ((mHeader == null || mHeader.isHeadExpandAll())
                        && ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition() < 1) {
                    View firstVisibleChild = mRecyclerView.getChildAt(0);
                    // With no rows laid out there is no child to measure, and refresh stays
                    // disabled.
                    if (firstVisibleChild != null) {
                        isCanPullDownRefresh = firstVisibleChild.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0);
                    }
                }

                return isCanPullDownRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRefreshData();
            }
        });
    }

    private void loadRefreshData() {
        // The full-screen loading view appears only when nothing is shown yet; a pull-down refresh
        // over existing rows keeps them visible.
        if (listBeans.size() == 0) {

            getLoadingHelper().showLoadingView();
        }

        // Always asks for the first page with an empty cursor, whatever lastId currently holds.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService()
                .infoByUser(userId, ""), "info/by_user", false)
                .subscribe(new SimpleNetSubscriber<HomeBean>(this, "info/by_user") {

                    @Override
                    protected void success(HomeBean bean, String msg) {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        // A null or empty list counts as no data: the refresh ends and the no-data
                        // view replaces the list.
                        if(bean.getList() != null && bean.getList().size() > 0) {
                            refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.getList());
                            // The new cursor is stored first because isHasMore uses it to set the
                            // footer to loading or to the end marker.
                            lastId = bean.getLastId();

                            isHasMore(lastId);
                            layoutNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            getLoadingHelper().showContentView();
                            refreshAndLoadMoreHelper.refreshComplete();

                            layoutNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        LogUtils.d(TAG, "fail");
                        // A failure hides the list even when earlier rows were loaded, and it
                        // shows the server message in the no-data view.
                        getLoadingHelper().showContentView();

                        refreshAndLoadMoreHelper.refreshComplete();
                        textAlert.setText(msg);
                        layoutNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    private void loadMoreData() {
        LogUtils.d(TAG, "loadMoreData");
        // Set before the request so the loadMore callback skips further calls. isHasMore clears it
        // on success, and the fail branch clears it directly.
        isLoadingMore = true;

        // Shows the loading footer while this page request runs.
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);

        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService()
                .infoByUser(userId, lastId), "info/by_user", false)
                .subscribe(new SimpleNetSubscriber<HomeBean>(this, "info/by_user") {

                    @Override
                    protected void success(HomeBean bean, String msg) {
                        super.success(bean, msg);
                        refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(bean.getList());
                        lastId = bean.getLastId();

                        isHasMore(lastId);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        refreshAndLoadMoreHelper.loadMoreCallback.onFail(code, msg);

                        // The error footer's click retries this same page with the unchanged
                        // lastId.
                        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMoreData();
                            }
                        });
                        isLoadingMore = false;
                    }
                });
    }

    private LoadingHelper getLoadingHelper() {
        // Created lazily, once. Its retry click reloads the first page.
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRefreshData();
                }
            });

            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }

        return mLoadingHelper;
    }

    private void isHasMore(String lastId) {
        // EsportUtils.isHasMore decides from the cursor whether another page exists. Either way
        // the load-more lock is released so the next scroll can act.
        if(EsportUtils.isHasMore(lastId)) {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        } else {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd, null);
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    private void test() {
        listBeans = new ArrayList<>();
        HomeListBean bean = new HomeListBean();
        bean.setType("0");
        bean.setContent("hello");
        bean.setStatus("0");

        listBeans.add(bean);

        HomeListBean bean1 = new HomeListBean();
        bean1.setType("0");
        bean1.setContent("helloqqqq");
        bean1.setStatus("1");

        listBeans.add(bean1);

        HomeListBean bean2 = new HomeListBean();
        bean2.setType("0");
        bean2.setContent("helloqsdsd");
        bean2.setStatus("1");
        bean2.setCreateTime(String.valueOf(System.currentTimeMillis()));

        listBeans.add(bean2);


        refreshAndLoadMoreHelper.refreshCallback.onSuccess(listBeans);
    }
}
