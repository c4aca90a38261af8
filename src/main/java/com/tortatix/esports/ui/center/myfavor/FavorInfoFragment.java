/*
 * Shows the signed-in user's favorited feed items in a pull-to-refresh list with paged loading, or
 * the locally stored items when nobody is signed in. onActivityCreated subscribes to the RxBus,
 * builds the views, loads the first page and attaches the adapter's remove callback, in that
 * order. The network path pages with a lastId cursor taken from each response. isLoadingMore and
 * isHasMore gate loadMore, and isHasMore(String) sets both from each result. Events posted on the
 * RxBus from elsewhere are merged into the shared listBeans by updateView.
 */
package com.tortatix.esports.ui.center.myfavor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.bean.HomeBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.recyclerview.DividerItemDecoration;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class FavorInfoFragment extends BaseFragment implements View.OnClickListener {


    private final String TAG = "FavorInfoFragment";
    private Realm realm;
    private View mRootView;
    private LoadingHelper mLoadingHelper;
    private InfoFavorAdapter infoFavorAdapter;
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private List<HomeListBean> listBeans;
    private String lastId = "";
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private boolean isLoadingMore = false;
    private RealmResults<HomeListBean> results;
    private boolean isHasMore = true;

    // Syncs an item changed elsewhere into the list; an item whose favor state changed is dropped
    private void updateView(Object obj) {
        if (obj == null) return;
        if (!(obj instanceof HomeListBean)) return;
        // listBeans is assigned in init(), which runs after the bus subscription is made, so an
        // early event would find it null.
        if (listBeans == null) return;
        Observable.just((HomeListBean) obj)
                .filter(new Func1<HomeListBean, Boolean>() {
                    @Override
                    public Boolean call(HomeListBean bean) {
                        for (Iterator<HomeListBean> iterator = listBeans.iterator(); iterator.hasNext(); ) {
                            HomeListBean b = iterator.next();
                            if (b.getId().equals(bean.getId())) {
                                boolean isChanged = false;
                                if (b.isLiked() != bean.isLiked()) {
                                    b.setLiked(bean.isLiked());
                                    isChanged = true;
                                }

                                if (b.getLikeCount() != bean.getLikeCount()) {
                                    b.setLikeCount(bean.getLikeCount());
                                    isChanged = true;
                                }

                                if (b.getCommentCount() != bean.getCommentCount()) {
                                    b.setCommentCount(bean.getCommentCount());
                                    isChanged = true;
                                }
                                if (b.getShareCount() != bean.getShareCount()) {
                                    b.setShareCount(bean.getShareCount());
                                    isChanged = true;
                                }

                                // A differing isFavor means the item's favor state was toggled
                                // elsewhere, so it no longer belongs in this list. It is removed
                                // through the iterator, which avoids a
                                // ConcurrentModificationException during the loop.
                                if (!b.getIsFavor().equals(bean.getIsFavor())) {
                                    b.setIsFavor(bean.getIsFavor());
                                    iterator.remove();
                                    isChanged = true;
                                }
                                LogUtils.i("devtag", "isChanged=" + isChanged);
                                return isChanged;

                            }

                        }
                        LogUtils.i("devtag", "isChanged=false");
                        return false;

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeListBean>() {

                    @Override
                    public void call(HomeListBean bean) {
                        infoFavorAdapter.notifyDataSetChanged();
                        LogUtils.i("devtag", "homeListAdapter.notifyDataSetChanged()");
                    }
                });

    }

    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.recycleview_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This subscription is kept in a field so that onDestroy can unsubscribe it.
        subscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                updateView(obj);
            }
        });
        // init() must run before any load, because the loads use refreshAndLoadMoreHelper,
        // listBeans and the loading helper that it creates. setListener() needs the adapter
        // created in init().
        init();
        // Signed-in users get the server list and others get the rows stored in Realm. The refresh
        // callback and the loading view's retry click repeat the same choice.
        if (UserManager.getInstance(FavorInfoFragment.this.getActivity()).isLogin()) {
            loadRefreshData();
        } else {
            loadFromDb();
        }
        setListener();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void init() {
        // mRecyclerView is assigned before getLoadingHelper() is first called below, because that
        // method inflates its views against mRecyclerView.
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.ptr_layout);
        // The helper and the adapter are given this same list instance, and updateView also edits
        // it.
        listBeans = new ArrayList<>();
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<>(getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listBeans);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        new DividerItemDecoration.Builder(getActivity())
                .setOrientation(1)
                .setHeight(LayoutUtil.GetPixelByDIP(getActivity(), 10))
                .setWidth(LayoutUtil.GetPixelByDIP(getActivity(), 0.5f))
                .setDivider(R.drawable.home_list_divider).build();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        infoFavorAdapter = new InfoFavorAdapter(getActivity(), listBeans);
        refreshAndLoadMoreHelper.setAdapter(infoFavorAdapter);
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                if (UserManager.getInstance(FavorInfoFragment.this.getActivity()).isLogin()) {
                    loadRefreshData();
                } else {
                    loadFromDb();
                }
            }

            @Override
            public void loadMore() {
                // This guard stops a second request while one is in flight, and stops any request
                // after the last page.
                if (!isLoadingMore && isHasMore) {
                    loadMoreData();
                }
            }
        });

    }

    private void loadFromDb() {
        // The query runs asynchronously, and the listener fires when its results are ready.
        getLoadingHelper().showLoadingView();
        realm = Realm.getDefaultInstance();
        results = realm.where(HomeListBean.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                List<HomeListBean> list = new ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    // Each row is cloned before realm.close() below, so the list handed on does
                    // not depend on the closed Realm.
                    HomeListBean bean = results.get(i).clone();
                    list.add(bean);
                }
                refreshAndLoadMoreHelper.refreshCallback.onSuccess(list);
                // There is no cursor for local data, so an empty lastId is passed to set the
                // footer and the paging flags.
                isHasMore("");
                // The listener is removed and the Realm is closed after the first result, so each
                // call delivers one snapshot. Setting realm to null keeps onDestroy from closing
                // it a second time.
                results.removeChangeListeners();
                realm.close();
                realm = null;
            }
        });
    }

    private void loadRefreshData() {
        // The full-screen loading view appears only when nothing is displayed yet. A
        // pull-to-refresh over existing items keeps them visible.
        if (listBeans.size() == 0)
            getLoadingHelper().showLoadingView();
        DataProvider.getNormalNetObservable(
                RetrofitManager.getInstance(getActivity()).getCommonAPIService().myFavor("0", ""),
                "me/favorites",
                false).
                subscribe(new SimpleNetSubscriber<HomeBean>(this, "me/favorites") {
                    @Override
                    protected void success(HomeBean bean, String msg) {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.getList());
                        // The cursor from this response is kept for the next loadMoreData call.
                        // isHasMore then chooses the footer state and clears isLoadingMore.
                        lastId = bean.getLastId();
                        isHasMore(lastId);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        LogUtils.d(TAG, "fail");
                        refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
                    }
                });
    }

    private void loadMoreData() {
        LogUtils.d(TAG, "loadMoreData");
        // isLoadingMore is set before the request is sent, so scroll-triggered loadMore calls are
        // ignored until a success or a failure clears it.
        isLoadingMore = true;
        refreshAndLoadMoreHelper.setFooterState(FavorInfoFragment.this.getActivity(), LoadingFooter.State.Loading, null);
        DataProvider.getNormalNetObservable(
                RetrofitManager.getInstance(getActivity()).getCommonAPIService().myFavor("0", lastId),
                "me/favorites",
                false).
                subscribe(new SimpleNetSubscriber<HomeBean>(this, "me/favorites") {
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
                        // On failure the footer shows a network error, and tapping it calls
                        // loadMoreData again with the same lastId.
                        refreshAndLoadMoreHelper.setFooterState(FavorInfoFragment.this.getActivity(), LoadingFooter.State.NetWorkError, loadMoreNetErrorClickListener);
                        isLoadingMore = false;
                    }
                });
    }

    /**
     * The helper is created on first use and reused afterwards. Its retry click repeats the
     * signed-in or local choice made on first load.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(
                    new View.OnClickListener()

                    {
                        @Override
                        public void onClick(View v) {
                            if (UserManager.getInstance(FavorInfoFragment.this.getActivity()).isLogin()) {
                                loadRefreshData();
                            } else {
                                loadFromDb();
                            }
                        }
                    });
            this.mLoadingHelper.

                    onCreateView(LayoutInflater.from(FavorInfoFragment.this.getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }


    /**
     * Both branches clear isLoadingMore. Only isHasMore decides whether later scrolls trigger
     * loadMore, with the footer showing Loading or TheEnd to match.
     */
    private void isHasMore(String lastId) {
        if (EsportUtils.isHasMore(lastId)) {
            refreshAndLoadMoreHelper.setFooterState(FavorInfoFragment.this.getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        } else {
            refreshAndLoadMoreHelper.setFooterState(FavorInfoFragment.this.getActivity(), LoadingFooter.State.TheEnd, null);
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    /**
     * This listener is a field, so the same instance is reused for every load-more network error
     * footer.
     */
    View.OnClickListener loadMoreNetErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMoreData();
        }
    };

    private void setListener() {
        // The adapter reports the list size after it removes an item. At zero, the empty view
        // replaces the list.
        infoFavorAdapter.setRemoveCallback(new InfoFavorAdapter.RemoveCallback() {
            @Override
            public void removeCallback(int listSize) {
                if (listSize == 0) {
                    getLoadingHelper().showEmptyView(getActivity());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm is non-null only if an async local query never delivered, so it is closed here
        // along with its listeners.
        if (realm != null) {
            realm.removeAllChangeListeners();
            realm.close();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("devtag", "FavorInfoFragment onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("devtag", "FavorInfoFragment onPause");
    }
}
