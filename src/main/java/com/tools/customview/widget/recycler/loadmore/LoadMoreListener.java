/*
 * The three status callbacks fire after the list has already updated its own footer.
 */
package com.tools.customview.widget.recycler.loadmore;

/**
 * LoadMoreRecyclerView 的加载监听：loadMore 时去取下一页，其余回调告知加载状态的变化
 */
public interface LoadMoreListener {
    void loadMore();

    void loadMoreError();

    void loadComplete();

    void setNoMore(boolean noMore);
}
