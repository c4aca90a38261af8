/*
 * Connects a pull-to-refresh list view to a caller's callback, so pulling down calls onRefresh and
 * pulling up calls onLoadMore. The listener is installed in the constructor but reads the callback
 * field at event time. That means setOnRefreshCallback may be called later, and pulls made before
 * then are ignored. setPullListView chooses which pull directions are enabled.
 */
package com.tortatix.esports.base.utils;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.esports.ui.base.adapter.BaseQuickAdapter;

public class ListViewLoadDataHelper {
    private PullToRefreshListView listView;
    private BaseQuickAdapter mAdapter;

    private OnRefreshCallback callback;

    public ListViewLoadDataHelper(PullToRefreshListView listView, BaseQuickAdapter adapter) {
        this.listView = listView;
        this.mAdapter = adapter;
        init();
    }

    private void init() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                if (callback != null) {
                    callback.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                if (callback != null) {
                    callback.onLoadMore();
                }
            }
        });
    }

    /**
     * Implemented by the screen that fetches data; both methods run on the list's pull events.
     */
    public interface OnRefreshCallback {
        void onRefresh();

        void onLoadMore();
    }

    public void setPullListView(PullToRefreshBase.Mode mode) {
        listView.setMode(mode);
    }

    public void setRefreshData() {
    }

    public void setMoreData() {

    }

    public void setOnRefreshCallback(OnRefreshCallback callback) {
        this.callback = callback;
    }
}
