/*
 * Static helpers for recycler views. Two of them attach a DataLoadMoreFooter whose trigger calls
 * back into the same view's loadMore or loadPre. isAtTop reports whether a RecyclerView is
 * scrolled to its first item's top edge.
 */
package com.tortatix.esports.base.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tools.customview.widget.recycler.loadmore.LoadMoreFooter;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.LoadPreAndMoreRecyclerView;
import com.tortatix.esports.ui.widget.recyclerview.loadmorepre.DataLoadMoreFooter;

/**
 * Recycler 工具类
 */

public class RecyclerUtils {

    /**
     * 加载加载更多的底部
     */
    public static void setDataRecyclerLoadMore(final LoadMoreRecyclerView recyclerView) {
        recyclerView.setFoot(new DataLoadMoreFooter(recyclerView.getContext(), new LoadMoreFooter.LoadMoreListener() {
            @Override
            public void loadMore() {
                recyclerView.loadMore();
            }
        }));
    }

    /**
     * 设置下拉加载的顶部
     * @param recyclerView recycler
     */
    public static void setDataRecyclerLoadPre(final LoadPreAndMoreRecyclerView recyclerView) {
        // A DataLoadMoreFooter also serves as the header, and its loadMore callback is routed to
        // loadPre, so it loads earlier items.
        recyclerView.setHeader(new DataLoadMoreFooter(recyclerView.getContext(), new LoadMoreFooter.LoadMoreListener() {
            @Override
            public void loadMore() {
                recyclerView.loadPre();
            }
        }));
    }

    /**
     * 判断recycle是否滑动到顶部
     * @param rv
     * @return
     */
    public static boolean isAtTop(RecyclerView rv) {
        boolean ret = false;
        // The adapter must be non-null and the layout manager a LinearLayoutManager. Example:
        // first visible 0 with child top 0 returns true, child top -5 returns false, and an empty
        // adapter returns false.
        if (rv.getAdapter().getItemCount() != 0) {
            // 第一个可见项位于首位且其顶部完全可见时，视为处于顶部
            if (((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() < 1) {
                View child = rv.getChildAt(0);
                if (child != null) {
                    ret = child.getTop() >= 0;
                }
            }
        }
        return ret;
    }
}
