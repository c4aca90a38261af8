/*
 * Fragment base that fixes the order of view creation and implements the LoadingView state calls
 * the same way as SimpleActivity. Each call is forwarded to an optional LoadingHelper,
 * pull-to-refresh layout or load-more list supplied by the subclass, and is skipped when that
 * widget is null. Unlike the activity, the end of paging is tracked with setNoMore on the list,
 * and showRefreshHeader exposes the refresh header directly.
 */
package com.tortatix.esports.base.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

/**
 * 基础的Fragment基类
 */
public abstract class SimpleFragment extends MVPFragment implements LoadingView {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // This three-argument getView is a subclass hook for inflating the root, separate from
        // Fragment's no-argument getView().
        View view = getView(inflater, container, savedInstanceState);

        // initVariable runs before initView, so fields set from savedInstanceState are ready when
        // the views are set up.
        initVariable(savedInstanceState);

        initView(inflater, view);

        // Each fragment shows the loading state as soon as its views exist, after initView has
        // run.
        loading();

        return view;
    }

    protected abstract View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initVariable(Bundle savedInstanceState);

    protected abstract void initView(LayoutInflater inflater, View root);

    public abstract LoadingHelper getLoadingHelper();

    public abstract PtrFrameLayout getRefreshLayout();

    public abstract LoadMoreRecyclerView getLoadMoreRecycler();

    @Override
    public void loading() {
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
            // A successful load resets the list's no-more flag so paging can continue, undoing
            // loadNoMore.
            getLoadMoreRecycler().setNoMore(false);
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
            // Finishes any pending load-more and disables paging so refresh and load-more do not
            // overlap; refreshComplete re-enables it.
            loadMoreComplete();
            if (getLoadMoreRecycler() != null) {
                getLoadMoreRecycler().setLoadingMoreEnabled(false);
            }
        }
    }

    public void showRefreshHeader(){
        if (getRefreshLayout() != null) {
            // Shows the refresh header without autoRefresh, so unlike refresh() it leaves the
            // load-more state alone.
            getRefreshLayout().showRefreshHeader();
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
            // The end of paging is marked on the list with setNoMore, leaving load-more enabled;
            // loadSuc clears the flag again.
            getLoadMoreRecycler().setNoMore(true);
        }
    }

    @Override
    public void loadMore() {
        if (getLoadMoreRecycler() != null) {
            getLoadMoreRecycler().loadMore();
        }
    }
}
