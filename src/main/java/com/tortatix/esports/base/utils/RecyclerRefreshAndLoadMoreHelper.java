/*
 * Couples a PtrFrameLayout pull-to-refresh layout and a RecyclerView through a
 * HeaderAndFooterRecyclerViewAdapter, so one list can be refreshed from the top and paged at the
 * bottom. A pull or a scroll to the end is forwarded to a RefreshAndLoadMoreCallback. The caller's
 * network results come back through refreshCallback, headLoadCallback or loadMoreCallback. Those
 * callbacks edit the shared list, notify the wrapping adapter and switch the LoadingHelper between
 * loading, empty, retry and content views. The list given to the constructor is edited in place
 * with clear and addAll, so every holder of that reference sees the same contents. Call
 * defaultRecyclerInit, defaultPtrRefreshViewInit and setAdapter before data arrives.
 */
package com.tortatix.esports.base.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.base.network.NetWorkCallback;
import com.tortatix.esports.base.utils.endlessRecycleView.EndlessRecyclerOnScrollListener;
import com.tortatix.esports.base.utils.endlessRecycleView.HeaderAndFooterRecyclerViewAdapter;
import com.tortatix.esports.base.utils.endlessRecycleView.utils.RecyclerViewStateUtils;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RefreshHeadView;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView上拉加载更多和下拉刷新控制类
 */
public class RecyclerRefreshAndLoadMoreHelper<T> {

    private static final String TAG = "RecyclerRefreshAndLoadMoreHelper";
    /**
     * Wraps the adapter passed to setAdapter; this wrapper, not the inner adapter, is what the
     * RecyclerView shows, and every data change below notifies it.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Receives refresh() on a pull and loadMore() on a scroll to the end; while it is null,
     * neither gesture requests anything.
     */
    private RefreshAndLoadMoreCallback callback;
    /**
     * Kept non-null by the constructor, so the methods below change it with clear and addAll and
     * the caller's reference stays current.
     */
    private List<T> listData;
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private RefreshHeadView mHeadView;
    private LoadingHelper mLoadingHelper;
    private Context mContext;
    /**
     * Set by setDataTheme; read when the refresh header is installed and on every setFooterState
     * call, so views made later get the same theme.
     */
    private boolean isDataUiTheme;

    /**
     * data不能为空，否则将抛出空指针异常
     *
     * @param ptrFrameLayout    RefreshLayout控件
     * @param recyclerView      RecyclerView控件
     * @param loadingHelper     空白页和loading页控件
     * @param data              List引用。确保此引用为所有操作的最终引用，如果对本类以外的该引用进行操作，将造成问题。
     */
    public RecyclerRefreshAndLoadMoreHelper(Context context, PtrFrameLayout ptrFrameLayout, RecyclerView
            recyclerView, LoadingHelper loadingHelper, List<T> data) {
        mContext = context;
        mPtrFrameLayout = ptrFrameLayout;
        mRecyclerView = recyclerView;
        mLoadingHelper = loadingHelper;
        listData = data;
        // Fails at construction, since the in-place edits below need a list to edit.
        if (listData == null) {
            throw new NullPointerException("list data should not be null!!!!");
        }
        // Created with no inner adapter; setAdapter fills it in later, so header and footer calls
        // made before setAdapter have an object to act on.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter();
    }

    /**
     * 调用此方法将使用默认的初始化，建议直接使用此方法
     */
    public void defaultRecyclerInit() {
        if (mRecyclerView != null) {
            // canScrollDown casts the layout manager to LinearLayoutManager, so this vertical
            // manager, or another LinearLayoutManager, must be in place before a pull is checked.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // This listener is what triggers callback.loadMore when the list is scrolled to its
            // end.
            mRecyclerView.addOnScrollListener(onScrollListener);
        }
    }

    /**
     * 为mRecyclerView添加的item装饰器
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * 调用此方法将使用默认的初始化，建议直接使用此方法
     */
    public void defaultPtrRefreshViewInit() {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setEnabledNextPtrAtOnce(false);
            mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull may start only when the list shows its very top; see canScrollDown.
                    return canScrollDown();
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (callback != null) {
                        callback.refresh();
                    }
                }
            });
            // If setDataTheme ran first, addRefreshHead themes this header; a later setDataTheme
            // call themes it directly.
            mHeadView = new RefreshHeadView(mContext);
            addRefreshHead();
        }
    }

    private void addRefreshHead() {
        // Installs a header only when the frame has none, so the header and its UI handler are not
        // attached twice.
        if (mPtrFrameLayout.getHeaderView() == null) {
            mPtrFrameLayout.setHeaderView(mHeadView);
            mPtrFrameLayout.addPtrUIHandler(mHeadView);
            if (isDataUiTheme) {
                mHeadView.setDataTheme();
            }
        }
    }

    /**
     * Returns true only when the wrapper holds at least one item, the first visible position is
     * below 1, and that first child's top edge is at or below the RecyclerView's top. Example:
     * first visible 0 with child top 0 gives true; child top -12, partly scrolled off, gives
     * false; first visible 3 gives false. An empty list returns false, so it cannot be pulled.
     */
    private boolean canScrollDown() {
        boolean ret = false;
        if (headerAndFooterRecyclerViewAdapter != null && headerAndFooterRecyclerViewAdapter.getItemCount() != 0 &&
                headerAndFooterRecyclerViewAdapter.getItemCount() > 0) {
            // 只有第一个可见项位于首位且其顶部完全可见时，才允许下拉刷新
            if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() < 1) {
                View child = mRecyclerView.getChildAt(0);
                if (child != null) {
                    ret = child.getTop() >= 0;
                }
            }
        }
        return ret;
    }

    /**
     * 设置Adapter
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The given adapter is wrapped rather than set directly; the RecyclerView receives the
        // wrapper.
        if (headerAndFooterRecyclerViewAdapter == null) {
            headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        } else {
            headerAndFooterRecyclerViewAdapter.setAdapter(adapter);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        }
    }

    /**
     * 下拉刷新完成
     */
    public void refreshComplete() {
        // Ends the refresh animation; both refresh callbacks call this on success and on failure.
        // mPtrFrameLayout must be non-null here.
        mPtrFrameLayout.refreshComplete();
    }

    /**
     * 用于设置HeaderAndFooterRecyclerViewAdapter中的数据，将删除原有的数据
     *
     * @param list 数据集合
     */
    public void setListData(List<T> list) {
        // Replaces the contents in place: list [a,b] with new [c] becomes [c], and a null argument
        // leaves it empty.
        if (listData == null) {
            listData = list;
        } else {
            listData.clear();
            if (list != null) {
                listData.addAll(list);
            }
        }
        // Binds the wrapper if the RecyclerView has no adapter yet, so it is attached before being
        // notified; mRecyclerView must be non-null.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        }
        if (headerAndFooterRecyclerViewAdapter != null) {
            headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将数据添加到原有数据的顶部
     * @param data
     */
    public void addListDataToTop(List<T> data) {
        if (listData == null) {
            listData = data;
        } else if (data != null) {
            // A copy is needed because the same list is cleared before the old items are added
            // back. Example: [c,d] with data [a,b] becomes [a,b,c,d]; null data leaves the list as
            // it was.
            List<T> tmp = new ArrayList<>();
            tmp.addAll(listData);
            listData.clear();
            listData.addAll(data);
            listData.addAll(tmp);
        }
        if (headerAndFooterRecyclerViewAdapter != null) {
            headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public List<T> getListData() {
        return listData;
    }

    public void removeAllHeaderView() {
        if (headerAndFooterRecyclerViewAdapter != null) {
            headerAndFooterRecyclerViewAdapter.removeAllHeaderView();
        }
    }

    public void setHeaderView(View headerView) {
        if (headerAndFooterRecyclerViewAdapter != null) {
            headerAndFooterRecyclerViewAdapter.addHeaderView(headerView);
        }
    }

    /**
     * 用于添加除RecyclerView加载更多提示View外的其他View
     * @param footerView 提示View
     */
    public void addFooterView(View footerView) {
        if (headerAndFooterRecyclerViewAdapter != null) {
            headerAndFooterRecyclerViewAdapter.addFooterView(footerView);
        }
    }

    public HeaderAndFooterRecyclerViewAdapter getHeaderAndFooterRecyclerViewAdapter() {
        return headerAndFooterRecyclerViewAdapter;
    }

    /**
     * 添加数据集合
     * @param list 需要添加的数据集合
     */
    public void addListData(List<T> list) {
        if (listData == null) {
            listData = list;
        } else if (list != null) {
            // A null list, such as a load-more page without one, leaves the list unchanged.
            listData.addAll(list);
        }
        // The whole data set is notified, not just the appended range.
        if (headerAndFooterRecyclerViewAdapter != null) {
            headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 可以调用此方法来设置刷新页上拉加载更多界面状态，调用此方法前最好先调用addListData方法来添加数据才好操作。
     * @param state             页面状态
     * @param onClickErrorRetry 如果页面状态为LoadingFooter.State.NetWorkError，
     *                          如果点击触发重试则能通过此回调监听
     */
    public void setFooterState(Activity activity, LoadingFooter.State state,
                               View.OnClickListener onClickErrorRetry) {
        // Passes the current theme flag so the footer matches setDataTheme.
        RecyclerViewStateUtils.setFooterViewState(activity, mRecyclerView, state, onClickErrorRetry, isDataUiTheme);
    }
    public void removeFooter() {
        RecyclerViewStateUtils.removeFooterView(mRecyclerView);
    }


    /**
     * 当list或者adapter有任何变化时，需要掉用此方法来通知Adapter更新
     */
    public void notifyDataSetChanged() {
        if (headerAndFooterRecyclerViewAdapter != null) {
            headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上拉加载更多的监听事件
     */
    EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            // The base listener's own handling runs before the caller is asked for the next page.
            super.onLoadNextPage(view);
            if (callback != null) {
                callback.loadMore();
            }
        }
    };

    /**
     * 下拉刷新时，请求网络返回数据后首先得调用此类方法来设置数据，否则页面会出现异常。
     * 如 mRefreshAndLoadMoreHelper.refreshCallback.onSuccess(list)
     */
    public NetWorkCallback<List<T>> refreshCallback = new NetWorkCallback<List<T>>() {

        @Override
        public void onSuccess(List<T> o) {
            // Order: the data is set first, then the refresh animation ends, then the page state
            // changes.
            setListData(o);
            refreshComplete();
            // A null or empty result shows the empty view whether or not the loading view is up;
            // otherwise the content view replaces the loading view only while loading is still
            // shown.
            if (mLoadingHelper != null && (o == null || o.size() == 0)) {
                mLoadingHelper.showEmptyView(mContext);
            } else if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                mLoadingHelper.showContentView();
            }
        }

        @Override
        public void onFail(int code, String msg) {
            // The retry view with the server message appears only while the loading view is up; if
            // content is already shown, a failed refresh leaves it in place.
            if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                mLoadingHelper.showRetryView(msg);
            }
            refreshComplete();
        }
    };

    /**
     * 下拉刷新时，请求网络返回数据后首先得调用此类方法来设置数据，否则页面会出现异常。
     * 如 mRefreshAndLoadMoreHelper.headLoadCallback.onSuccess(list)
     */
    public NetWorkCallback<List<T>> headLoadCallback = new NetWorkCallback<List<T>>() {

        @Override
        public void onSuccess(List<T> o) {
            // Prepends the page instead of replacing the list.
            addListDataToTop(o);
            refreshComplete();
            // Unlike refreshCallback, the empty view appears only while the loading view is up, so
            // an empty head page on a list that already has content keeps that content.
            if (mLoadingHelper != null && mLoadingHelper.isShowLoading() && (o == null || o.size() == 0)) {
                mLoadingHelper.showEmptyView(mContext);
            } else if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                mLoadingHelper.showContentView();
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                // Here the retry view is shown without the failure message.
                mLoadingHelper.showRetryView();
            }
            refreshComplete();
        }
    };

    /**
     * 上拉加载更多时，请求网络返回数据后首先得调用此类方法来设置数据，否则页面会出现异常。
     * 如 mRefreshAndLoadMoreHelper.loadMoreCallback.onSuccess(list)
     */
    public NetWorkCallback<List<T>> loadMoreCallback = new NetWorkCallback<List<T>>() {

        @Override
        public void onSuccess(List<T> o) {
            // Appends the page; the footer state is left to setFooterState.
            addListData(o);
        }

        @Override
        public void onFail(int code, String msg) {

        }
    };

    /**
     * 回调函数，用以监听刷新或加载更多时触发的动作事件。
     * 如果callback为空则上拉加载更多和下拉刷新不会触发任何动作
     * @param callback
     */
    public void setRefreshCallback(RefreshAndLoadMoreCallback callback) {
        // The callback is read each time a gesture fires, so it can be set after the init methods.
        this.callback = callback;
    }

    public void setDataTheme() {
        // Stored so that headers and footers created later are themed too.
        isDataUiTheme = true;
        if (mHeadView != null) {
            mHeadView.setDataTheme();
        }
        // The footer view is cast to LoadingFooter, so any footer set on the wrapper must be one.
        if (headerAndFooterRecyclerViewAdapter != null && headerAndFooterRecyclerViewAdapter.getFooterView() != null) {
            ((LoadingFooter) headerAndFooterRecyclerViewAdapter.getFooterView()).setDataTheme();
        }
    }

    /**
     * 回调函数，用以监听刷新或加载更多时触发的动作事件。
     */
    public interface RefreshAndLoadMoreCallback {
        /**
         * Called from onRefreshBegin when the user pulls at the top.
         */
        void refresh();
        /**
         * Called from the scroll listener when the list reaches its end.
         */
        void loadMore();
    }

}
