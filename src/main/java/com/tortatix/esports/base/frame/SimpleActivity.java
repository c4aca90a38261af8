/*
 * Activity base that implements the LoadingView state calls by delegating to three optional
 * widgets supplied by the subclass: a LoadingHelper for loading, content, empty and retry screens,
 * a pull-to-refresh layout, and a load-more list. Each method null-checks its widget first, so a
 * page lacking one of them skips those calls. Refresh and load-more are kept apart: refresh()
 * disables load-more until refreshComplete() enables it again.
 */
package com.tortatix.esports.base.frame;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

public abstract class SimpleActivity extends MVPActivity implements LoadingView {
    public abstract LoadingHelper getLoadingHelper();

    public abstract PtrFrameLayout getRefreshLayout();

    public abstract LoadMoreRecyclerView getLoadMoreRecycler();

    @Override
    public void loading() {
        // The isShowLoading guard avoids re-showing the loading view when it is already up.
        if (getLoadingHelper() != null && !getLoadingHelper().isShowLoading()) {
            getLoadingHelper().showLoadingView();
        }
    }

    @Override
    public boolean isLoading() {
        return getLoadingHelper() != null && getLoadingHelper().isShowLoading();
    }

    @Override
    public void loadSuc() {
        if (getLoadingHelper() != null) {
            getLoadingHelper().showContentView();
        }
        if (getLoadMoreRecycler() != null) {
            // A successful load turns paging back on, undoing an earlier loadNoMore or a refresh's
            // disable.
            getLoadMoreRecycler().setLoadingMoreEnabled(true);
        }
    }

    @Override
    public void loadEmpty() {
        if (getLoadingHelper() != null) {
            getLoadingHelper().showEmptyView(getContext());
        }
    }

    @Override
    public void loadFail(String errMsg) {
        if (getLoadingHelper() != null) {
            getLoadingHelper().showRetryView(errMsg);
        }
    }

    @Override
    public void refresh() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().autoRefresh();
            // Any pending load-more is finished and paging disabled so the two loaders do not run
            // together; this happens only when a refresh layout exists.
            loadMoreComplete();
            if (getLoadMoreRecycler() != null) {
                getLoadMoreRecycler().setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void refreshComplete() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().refreshComplete();
            if (getLoadMoreRecycler() != null) {
                getLoadMoreRecycler().setLoadingMoreEnabled(true);
            }
        }
    }

    @Override
    public void loadMoreError() {
        if (getLoadMoreRecycler() != null) {
            getLoadMoreRecycler().loadMoreError();
        }
    }

    @Override
    public void loadMoreComplete() {
        if (getLoadMoreRecycler() != null) {
            getLoadMoreRecycler().loadMoreComplete();
        }
    }

    @Override
    public void loadNoMore() {
        if (getLoadMoreRecycler() != null) {
            // Here the end of paging is expressed by disabling load-more, which loadSuc or
            // refreshComplete switch back on.
            getLoadMoreRecycler().setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void loadMore() {
        if (getLoadMoreRecycler() != null) {
            getLoadMoreRecycler().loadMore();
        }
    }
}
