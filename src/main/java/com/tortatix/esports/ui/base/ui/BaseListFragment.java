/*
 * Base for fragments that show a pull-to-refresh list with load-more paging under the standard
 * title bar. A subclass calls initRefreshAndLoadMore once its views exist; it finds ptr_layout and
 * recycler_view, builds a RecyclerRefreshAndLoadMoreHelper around the adapter's list and routes
 * the helper's refresh and load-more callbacks to loadRefreshData and loadMoreData. Subclasses
 * fetch data by passing an Observable to netSourceCallback, whose subscriber sends success to
 * refreshResultSuccessCallback or moreResultSuccessCallback and failure to onRefreshFail or
 * onMoreFail. The isHasMore overloads then set the footer and the flags that gate the next
 * load-more, and resultCode lets onResume retry a refresh that failed on an invalid token.
 */
package com.tortatix.esports.ui.base.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.List;

import rx.Observable;

/**
 * Title Page 下拉刷新上拉加载 Fragment基类
 */
public abstract class BaseListFragment<T> extends BaseTitleFragment {
    private final String TAG = "BaseListFragment";

    /**
     * Values kept in curUiType; setDataTheme stores DATA_UI_TYPE.
     */
    public static final int OTHER_UI_TYPE = 0;
    public static final int DATA_UI_TYPE = 1;


    public PtrFrameLayout mPtrFrameLayout;
    public RecyclerView mRecyclerView;
    /**
     * List taken from the adapter in initRefreshAndLoadMore and handed to the helper.
     */
    private List listData;

    // 展示的UI类型 0：其他, 1:数据
    public int curUiType;

    /**
     * Together with isHasMore this gates the load-more callback: loadMoreData runs only when
     * isHasMore is true and isLoadingMore is false. The isHasMore overloads reset both, and
     * onMoreFail clears isLoadingMore.
     */
    public boolean isLoadingMore = false;
    public boolean isHasMore = false;

    /**
     * 滑动到顶部和到底部时刷新回调
     */
    public RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;

    /**
     * Created lazily by getLoadingHelper, or replaced by initLoadingHelper; its retry click runs
     * loadRefreshData.
     */
    private LoadingHelper mLoadingHelper;

    /**
     * Outcome of the last request: the success code after any success, but a failure code only
     * after a refresh failure. A failed load-more leaves the earlier value.
     */
    private int resultCode;

    @Override
    public void onResume() {
        super.onResume();
        /*如果是因为没有登录产生的错误还不可用，则重新加载刷新*/
        if (resultCode == ResultCode.Api.ERROR_TOKEN_INVALID.code && !TextUtils.isEmpty(UserManager.getInstance(getContext()).getUserToken())
                ) {
                // Retries only when the last refresh failed with ERROR_TOKEN_INVALID and a
                // non-empty user token now exists, for example because a token was stored while
                // this fragment was paused.
                loadRefreshData();
        }
    }

    public void setDataTheme() {
        setUiType(DATA_UI_TYPE);
    }

    /**
     * 记录uiType, 并让refreshAndLoadMoreHelper使用数据主题
     */
    public void setUiType(int uiType) {
        this.curUiType = uiType;
        // The null check lets this run before initRefreshAndLoadMore has created the helper.
        if (null != refreshAndLoadMoreHelper) {
            refreshAndLoadMoreHelper.setDataTheme();
        }
    }

    /**
     * 初始化下拉刷新和加载更多, 设置adapter和刷新回调
     *
     * @param adapter
     */
    protected <T> void initRefreshAndLoadMore(BaseRecyclerViewAdapter<T> adapter, LoadingHelper.THEME_TYPE themeType) {
        // findViewById is BaseTitleFragment's, which searches the inflated root, so this must run
        // after onCreateView.
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        listData = adapter.getListData();
        // getLoadingHelper(themeType) returns any existing LoadingHelper, so themeType applies
        // only when it is first created. It builds its view in mRecyclerView, which is why the
        // recycler is looked up first.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper(getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(themeType), listData);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        refreshAndLoadMoreHelper.setAdapter(adapter);
        // 刷新回调
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            @Override
            public void loadMore() {
                // Skips load-more while a request is flagged in progress or after the last page.
                // For example, after isHasMore(3, 3) isHasMore is false, so reaching the bottom
                // does nothing.
                if (BaseListFragment.this.isHasMore && !BaseListFragment.this.isLoadingMore) {
                    loadMoreData();
                }
            }
        });
        if (themeType == LoadingHelper.THEME_TYPE.DATA_THEME) {
            refreshAndLoadMoreHelper.setDataTheme();
        }
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Unlike addFooterView there is no null check, so this must follow initRefreshAndLoadMore.
        refreshAndLoadMoreHelper.setItemDecoration(itemDecoration);
    }

    /**
     * Empty hook run by pull-to-refresh, the loading helper's retry click and the token retry in
     * onResume; subclasses override it to start the first-page request.
     */
    protected void loadRefreshData() {

    }

    /**
     * Empty hook run by the gated load-more callback and by the footer retry click set in
     * onMoreFail.
     */
    protected void loadMoreData() {

    }

    protected void netSourceCallback(Observable<Result<T>> netSource, boolean isRefresh) {
        // Uses the fixed tag "tag" for callers that need no tag of their own.
        netSourceCallback(netSource, "tag", isRefresh);
    }

    protected void netSourceCallback(Observable<Result<T>> netSource, String tag, final boolean isRefresh) {
        // isRefresh picks which success and failure handlers run, so one subscriber type serves
        // both the first page and later pages.
        DataProvider.getNormalNetObservable(netSource, tag, false).subscribe(new SimpleNetSubscriber<T>(BaseListFragment.this, tag) {
            @Override
            protected void success(T bean, String msg) {
                super.success(bean, msg);
                LogUtils.d(TAG, "success");
                // Drops the result once the fragment has no activity, so subclass callbacks never
                // touch views after detach. resultCode is then left unchanged.
                if (BaseListFragment.this.getActivity() == null) {
                    return;
                }
                if (isRefresh) {
                    refreshResultSuccessCallback(bean);
                } else {
                    moreResultSuccessCallback(bean);
                }
                // Set after the subclass callback, so a later onResume no longer retries.
                resultCode = ResultCode.App.Success.code;
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                LogUtils.d(TAG, "fail");
                if (isRefresh) {
                    onRefreshFail(code, msg);
                    // Only refresh failures are stored, so a token error during load-more does not
                    // trigger the onResume retry.
                    resultCode = code;
                } else {
                    onMoreFail(code, msg);
                }
            }
        });
    }

    /**
     * 刷新结果成功回调
     *
     * @param things
     */
    protected void onRefreshSuccess(List things) {
        // These pass the loaded items or the error straight to the helper's refresh or load-more
        // callback; subclasses call them from their result callbacks.
        refreshAndLoadMoreHelper.refreshCallback.onSuccess(things);
    }

    /**
     * 刷新结果error回调
     *
     * @param code
     * @param msg
     */
    protected void onRefreshFail(int code, String msg) {
        refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
    }

    /**
     * 加载更多结果成功回调
     *
     * @param things
     */
    protected void onMoreSuccess(List things) {
        refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(things);
    }

    /**
     * 加载更多结果失败回调
     *
     * @param code
     * @param msg
     */
    protected void onMoreFail(int code, String msg) {
        refreshAndLoadMoreHelper.loadMoreCallback.onFail(code, msg);
        // The footer shows a network-error state. Clicking it sets the footer back to Loading and
        // repeats loadMoreData for the same page.
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
                loadMoreData();
            }
        });
        // Cleared so the scroll-triggered load-more gate can open again.
        isLoadingMore = false;
    }


    public abstract void moreResultSuccessCallback(T t);

    public abstract void refreshResultSuccessCallback(T t);

    /**
     * 根据返回的lastId表明是否还有更多数据
     *
     * @param lastId 接口返回json数据的最后一条id
     */
    public void isHasMore(String lastId) {
        // EsportUtils decides from lastId whether more data exists. Either way isLoadingMore is
        // reset, so the gate depends only on isHasMore.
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

    /**
     * 根据当前页码和最大页码判读是否还有更多数据
     *
     * @param curPage
     * @param totalPage
     */
    public void isHasMore(int curPage, int totalPage) {
        // For example, curPage 2 with totalPage 5 keeps the Loading footer and enables load-more,
        // while curPage 5 with totalPage 5 shows TheEnd. Any curPage not below totalPage ends
        // paging, including a totalPage of 0.
        if (curPage < totalPage) {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        } else {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd, null);
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    protected void initLoadingHelper(View view) {
        // Always replaces mLoadingHelper and inflates it into the given view rather than the
        // recycler. Called before initRefreshAndLoadMore, this instance is the one the helper
        // receives.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRefreshData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), view);
    }

    public void notifyDataSetChanged() {
        refreshAndLoadMoreHelper.notifyDataSetChanged();
    }

    protected LoadingHelper getLoadingHelper() {
        // Lazily built in mRecyclerView, so mRecyclerView must already be set.
        if (null == mLoadingHelper) {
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

    protected LoadingHelper getLoadingHelper(LoadingHelper.THEME_TYPE themeType) {
        if (null == mLoadingHelper) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRefreshData();
                }
            }, themeType);
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }


    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // mPtrFrameLayout is set only by initRefreshAndLoadMore, which must run first.
        mPtrFrameLayout.autoRefresh();
    }

    public void addFooterView(View view) {
        if (null != refreshAndLoadMoreHelper) {
            refreshAndLoadMoreHelper.addFooterView(view);
        }
    }
}
