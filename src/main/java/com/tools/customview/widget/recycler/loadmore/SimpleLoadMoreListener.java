/*
 * Gives empty bodies to LoadMoreListener's other three callbacks, so subclasses implement only
 * loadMore.
 */
package com.tools.customview.widget.recycler.loadmore;

/**
 * 只需实现 loadMore 的 LoadMoreListener
 */
public abstract class SimpleLoadMoreListener implements LoadMoreListener {

    @Override
    public void loadMoreError() {
    }

    @Override
    public void loadComplete() {
    }

    @Override
    public void setNoMore(boolean noMore) {
    }
}
