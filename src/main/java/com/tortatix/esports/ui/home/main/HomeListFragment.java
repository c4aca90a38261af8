/*
 * Shows one tag's feed in a pull-to-refresh RecyclerView with paging. On start it takes the list
 * from the static dataArray memory cache if present; otherwise it shows cached disk data and then
 * asks the network. Pull-to-refresh reloads from the first page, and scrolling to the end loads
 * the next page using lastId as a cursor. RecyclerRefreshAndLoadMoreHelper and HomeListAdapter are
 * given the same listBeans list, so the helper's success callbacks fill the list the adapter
 * draws. Network successes are written back to dataArray, and an RxBus subscription copies like,
 * comment, share and favourite changes into matching rows.
 */
package com.tortatix.esports.ui.home.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.ClickTopCallback;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.network.disk.AbstractDiskDataSubscriber;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.bean.HomeBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.home.main.adapter.HomeListAdapter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.recyclerview.DividerItemDecoration;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomeListFragment extends BaseFragment implements View.OnClickListener,
        ClickTopCallback {
    private final String TAG = "HomeListFragment";
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private View mRootView;
    private List<HomeListBean> listBeans;
    private HomeListAdapter homeListAdapter;
    /**
     * Number of pages loaded after the first. Load more asks for pageSize + 1, and a refresh or
     * first load resets it to 0.
     */
    private int pageSize = 0;
    private String tagId = "0";
    /**
     * Cursor from the last response, sent with load more and checked by isHasMore; a refresh sends
     * an empty string instead.
     */
    private String lastId = "";
    /**
     * isLoadingMore blocks a second load more until the current one ends; isHasMore records
     * whether the last cursor allows another page.
     */
    private boolean isLoadingMore, isHasMore;
    /**
     * Cache key passed to every request and subscriber, built from the tag in init.
     */
    private String cacheTag;
    private LoadingHelper mLoadingHelper;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private Subscription busSubscription;
    /**
     * Static, so it outlives this fragment and is shared by every instance. It is keyed by the tag
     * parsed as an int and filled by save2Memory.
     */
    public static SparseArray<HomeBean> dataArray = new SparseArray<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.recycleview_layout, container, false);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed once and kept while paused, so changes made on a detail screen reach the list.
        if (busSubscription == null) {
            busSubscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    updateView(o);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field pairs with the null check in onResume, so a later onResume subscribes
        // again.
        RxUtil.unSubscribe(busSubscription);
        busSubscription = null;
    }

    private void updateView(Object o){
        // Only HomeListBean events are used. Other bus objects are dropped, and so are events that
        // arrive before init creates the list.
        if(o == null || !(o instanceof HomeListBean) || listBeans == null){
            return;
        }
        Observable.just((HomeListBean)o).filter(new Func1<HomeListBean, Boolean>() {
            @Override
            public Boolean call(HomeListBean homeListBean) {
                // Looks for rows with the same id and copies each differing like, count or favour
                // value into the stored bean. The filter passes the event only if some field
                // changed, so the adapter redraws only then.
                for(int j = 0; j < listBeans.size(); j++){
                    if(listBeans.get(j).getId().equals(homeListBean.getId())){
                        boolean isChanged = false;
                        HomeListBean bean = listBeans.get(j);
                        if(bean.isLiked() != homeListBean.isLiked()){
                            bean.setLiked(homeListBean.isLiked());
                            isChanged = true;
                        }
                        if(bean.getLikeCount() != homeListBean.getLikeCount()){
                            bean.setLikeCount(homeListBean.getLikeCount());
                            isChanged = true;
                        }
                        if(bean.getCommentCount() != homeListBean.getCommentCount()){
                            bean.setCommentCount(homeListBean.getCommentCount());
                            isChanged = true;
                        }

                        if(bean.getShareCount() != homeListBean.getShareCount()){
                            bean.setShareCount(homeListBean.getShareCount());
                            isChanged = true;
                        }

                        if(!bean.getIsFavor().equals(homeListBean.getIsFavor())){
                            bean.setIsFavor(homeListBean.getIsFavor());
                            isChanged = true;
                        }
                        // Returns at the first changed row; a matching row with no changes lets
                        // the scan continue.
                        if(isChanged){
                            return true;
                        }
                    }
                }
                return false;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeListBean>() {
                    @Override
                    public void call(HomeListBean aBoolean) {
                        homeListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        loadDataFromDiskAndNet();
    }

    private void init() {
        // The arguments must carry tag_key. It selects the feed, the disk cache key and the
        // dataArray slot.
        tagId = getArguments().getString("tag_key");
        cacheTag = "info/list" + tagId;
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.ptr_layout);
        // This one list is handed to both the helper and the adapter, so it must be changed in
        // place and not replaced.
        listBeans = new ArrayList<>();
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<HomeListBean>(getActivity(), mPtrFrameLayout,
                mRecyclerView, getLoadingHelper(), listBeans);
        refreshAndLoadMoreHelper.defaultRecyclerInit();

        new DividerItemDecoration.Builder(getActivity()).setOrientation(1)
                .setHeight(LayoutUtil.GetPixelByDIP(getActivity(), 10))
                .setWidth(LayoutUtil.GetPixelByDIP(getActivity(), 0.5f))
                .setDivider(R.drawable.home_list_divider)
                .build();

        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();

        homeListAdapter = new HomeListAdapter(getActivity(), listBeans);
        refreshAndLoadMoreHelper.setAdapter(homeListAdapter);

        // Load more starts only when no page request is running and the last cursor said more data
        // exists.
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            @Override
            public void loadMore() {
                if (!isLoadingMore) {
                    if (isHasMore) {
                        loadMoreData();
                    }
                }
            }
        });
    }

    private void loadDataFromDiskAndNet() {
        //先看Memory（list）
        HomeBean memoryBean = getInfoFromMemory();
        // A memory hit fills the list with no request. lastId and the footer state come from the
        // cached bean, so paging continues where it stopped.
        if (memoryBean != null) {
            refreshAndLoadMoreHelper.refreshCallback.onSuccess(memoryBean.getList());
            lastId = memoryBean.getLastId();
            isHasMore(lastId);
        } else {
            // The full-screen loading view appears only when nothing is on screen yet.
            if (listBeans.size() == 0) {
                getLoadingHelper().showLoadingView();
            }
            //Disk
            Observable<Result<HomeBean>> diskSource = RetrofitManager.getInstance(getActivity())
                    .getCommonAPIService().requestHomeList(pageSize,
                            tagId, lastId,
                            false, cacheTag, true);
            //Net
            Observable<Result<HomeBean>> netSource = RetrofitManager.getInstance(getActivity())
                    .getCommonAPIService().requestHomeList(pageSize,
                            tagId, lastId,
                            true, cacheTag, false);

            // Both observables use the same page, tag, cursor and cache key and differ only in
            // their two boolean flags. Disk results go to the first subscriber and network results
            // to the second.
            NetWorkHelper.getInstance().requestDiskThenNetData(cacheTag, diskSource, netSource, false,
                    new AbstractDiskDataSubscriber<HomeBean>(this, cacheTag) {
                        @Override
                        public void onGetDiskData(HomeBean bean) {
                            LogUtils.d(TAG, "disk  success size== "
                                    + (bean.getList() != null ? bean.getList().size() : 0));
                            // Calls autoRefresh on the layout and shows the cached rows only when
                            // the cache has rows; an empty cache only updates the cursor and
                            // footer.
                            if (bean.getList() != null && !bean.getList().isEmpty()) {
                                mPtrFrameLayout.autoRefresh();
                                refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.getList());
                            }
                            lastId = bean.getLastId();
                            isHasMore(bean.getLastId());
                            pageSize = 0;
                        }

                        @Override
                        public void error(Throwable e) {
                        }
                    },
                    new SimpleNetSubscriber<HomeBean>(this, cacheTag) {
                        @Override
                        protected void success(HomeBean bean, String msg) {
                            super.success(bean, msg);
                            LogUtils.d(TAG, "success");
                            refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.getList());
                            // Saved as a refresh, so it replaces whatever dataArray held for this
                            // tag.
                            save2Memory(bean, true);
                            pageSize = 0;
                            lastId = bean.getLastId();
                            isHasMore(bean.getLastId());
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            LogUtils.d(TAG, "fail");
                            // When disk rows are already showing, the error is not passed on, so
                            // the cached rows stay on screen.
                            if (listBeans.isEmpty()) {
                                refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
                            }
                        }
                    });


        }
    }


    /**
     * Always asks for page 0 with an empty cursor. On success it replaces the list through
     * refreshCallback, resets pageSize and stores the new cursor.
     */
    private void loadRefreshData() {

        if (listBeans.size() == 0) {
            getLoadingHelper().showLoadingView();
        }
        Observable<Result<HomeBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getCommonAPIService().requestHomeList(0,
                        tagId, "",
                        true, cacheTag, false);

        DataProvider.getNormalNetObservable(netSource, cacheTag, false)
                .subscribe(new SimpleNetSubscriber<HomeBean>(this, cacheTag) {
                    @Override
                    protected void success(HomeBean bean, String msg) {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.getList());
                        save2Memory(bean, true);
                        pageSize = 0;
                        lastId = bean.getLastId();
                        isHasMore(bean.getLastId());
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        LogUtils.d(TAG, "fail");
                        // Unlike the first load, a refresh failure is always passed to the helper.
                        refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
                    }
                });

    }

    /**
     * Marks loading and shows the loading footer before the request. For example, after two
     * successful load-more calls pageSize is 2, so the next request asks for page 3 with the
     * cursor from the previous response.
     */
    private void loadMoreData() {
        LogUtils.d(TAG, "loadMoreData");
        isLoadingMore = true;
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
        Observable<Result<HomeBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getCommonAPIService().requestHomeList(pageSize + 1,
                        tagId, lastId, true, cacheTag, false);
        DataProvider.getNormalNetObservable(netSource, cacheTag, false)
                .subscribe(new SimpleNetSubscriber<HomeBean>(this, cacheTag) {
                    @Override
                    protected void success(HomeBean bean, String msg) {
                        super.success(bean, msg);
                        refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(bean.getList());
                        save2Memory(bean, false);
                        // Counted only on success, so a retry after a failure asks for the same
                        // page again.
                        pageSize += 1;
                        lastId = bean.getLastId();
                        isHasMore(bean.getLastId());
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        refreshAndLoadMoreHelper.loadMoreCallback.onFail(code, msg);
                        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, loadMoreNetErrorClickListener);
                        // Reset here because isHasMore is not called on failure. The error footer
                        // retries through loadMoreNetErrorClickListener.
                        isLoadingMore = false;
                    }
                });
    }

    /**
     * A refresh replaces the tag's entry. A later page is appended to the cached list, and the
     * entry's cursor updated, only if an entry with a list already exists. A non-numeric tag skips
     * the cache.
     */
    private void save2Memory(HomeBean homeBean, boolean isRefresh) {
        try {
            int tId = Integer.parseInt(tagId);
            if (isRefresh) {
                dataArray.put(tId, homeBean);
            } else {
                HomeBean bean = dataArray.get(tId);
                if (bean != null && bean.getList() != null && homeBean.getList() != null) {
                    bean.getList().addAll(homeBean.getList());
                    bean.setLastId(homeBean.getLastId());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the tag is not numeric or nothing is stored, which sends
     * loadDataFromDiskAndNet to disk and network.
     */
    private HomeBean getInfoFromMemory() {
        HomeBean bean = null;
        try {
            int tId = Integer.parseInt(tagId);
            bean = dataArray.get(tId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Created lazily on first use, and its retry click runs a fresh refresh. It is built on
     * mRecyclerView, so it must not be called before init finds that view.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadRefreshData();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }

    /**
     * Sets the footer to Loading or TheEnd from EsportUtils.isHasMore for the cursor. In both
     * cases it clears isLoadingMore so that the next load more can run.
     */
    private void isHasMore(String lastId) {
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


    View.OnClickListener loadMoreNetErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMoreData();
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void clickTop() {
        // Jumps to the first row, but only when the view exists and the list has rows.
        if (mRecyclerView != null && listBeans.size() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
