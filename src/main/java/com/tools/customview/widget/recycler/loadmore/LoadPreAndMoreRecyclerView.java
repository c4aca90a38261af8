/*
 * Adds loading of earlier pages to a list that already loads later pages. Scrolling up onto the
 * first data row, or coming to rest there, calls loadPre, which shows a loading header and asks
 * mLoadPreListener to fetch. The caller must end each load with loadPreComplete, loadPreError or
 * setNoPre; until one of them clears mIsLoadingPre, no further earlier-page load starts.
 * updateHeader derives the header state from mIsLoadingPre and mIsNoPre, while an error sets
 * STATE_ERROR directly.
 */
package com.tools.customview.widget.recycler.loadmore;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 两端都能加载的列表：滑到底部加载下一页，滑到顶部加载前一页。
 * 头部始终占位置 0，所以数据的位置比 adapter 中的位置大 1（见 HeaderViewHolder）。
 */
public class LoadPreAndMoreRecyclerView extends LoadMoreRecyclerView {
    private LoadMoreFooter mHeader;
    private LoadMoreListener mLoadPreListener;
    private CheckLoadPreListener mCheckLoadPreListener;
    /**
     * True from loadPre until one of the three finishing calls, so the many scroll callbacks
     * during a load request only once.
     */
    private boolean mIsLoadingPre;
    /**
     * While true, loadPre does nothing until setNoPre(false) is called.
     */
    private boolean mIsNoPre;

    /**
     * 决定此刻能否加载前一页
     */
    public interface CheckLoadPreListener {
        boolean canLoadPre();
    }

    public LoadPreAndMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadPreAndMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadPreAndMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DefaultLoadMoreFooter header = new DefaultLoadMoreFooter(context);
        // The default header's own load request goes through loadPre, so it passes the same guards
        // as scroll-triggered loads.
        header.setLoadMoreListener(new LoadMoreFooter.LoadMoreListener() {
            @Override
            public void loadMore() {
                loadPre();
            }
        });
        mHeader = header;
    }

    @Override
    protected LoadMoreFooter getHeader() {
        return mHeader;
    }

    public void setHeader(LoadMoreFooter header) {
        mHeader = header;
        updateHeader();
        notifyDataSetChanged();
    }

    public void setLoadPreListener(LoadMoreListener listener) {
        mLoadPreListener = listener;
    }

    public void setCheckLoadPreListener(CheckLoadPreListener listener) {
        mCheckLoadPreListener = listener;
    }

    /**
     * 开始加载前一页；正在加载、没有更早的数据或 CheckLoadPreListener 不允许时不做任何事
     */
    public void loadPre() {
        // canLoadPre is asked last, only when a listener exists and no load is running or blocked
        // by mIsNoPre.
        if (mLoadPreListener == null || mIsLoadingPre || mIsNoPre
                || (mCheckLoadPreListener != null && !mCheckLoadPreListener.canLoadPre())) {
            return;
        }
        // The flag is set before calling the listener, so a listener that finishes synchronously
        // and calls loadPreComplete inside loadMore leaves it correctly cleared.
        mIsLoadingPre = true;
        updateHeader();
        mLoadPreListener.loadMore();
    }

    public void loadPreComplete() {
        mIsLoadingPre = false;
        updateHeader();
        if (mLoadPreListener != null) {
            mLoadPreListener.loadComplete();
        }
    }

    public void loadPreError() {
        mIsLoadingPre = false;
        if (mHeader != null) {
            // updateHeader is not called here because it would replace the error with
            // STATE_COMPLETE; the next loadPre, loadPreComplete or setNoPre changes it.
            mHeader.setState(LoadMoreFooter.STATE_ERROR);
        }
        if (mLoadPreListener != null) {
            mLoadPreListener.loadMoreError();
        }
    }

    public void setNoPre(boolean noPre) {
        mIsNoPre = noPre;
        // Setting the no-more state also ends any load in progress.
        mIsLoadingPre = false;
        updateHeader();
        if (mLoadPreListener != null) {
            mLoadPreListener.setNoMore(noPre);
        }
    }

    private void updateHeader() {
        if (mHeader == null) {
            return;
        }
        if (mIsLoadingPre) {
            mHeader.setState(LoadMoreFooter.STATE_LOADING);
        } else {
            mHeader.setState(mIsNoPre ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A negative dy is movement toward the start of the list; repeated calls while loading are
        // stopped by mIsLoadingPre.
        if (dy < 0 && isFirstDataVisible()) {
            loadPre();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Covers a list that comes to rest at the top without producing a further upward scroll
        // event.
        if (state == SCROLL_STATE_IDLE && isFirstDataVisible()) {
            loadPre();
        }
    }

    /**
     * The header has no height while idle, so the first data row (position 1) marks the top.
     */
    private boolean isFirstDataVisible() {
        int first = findFirstVisiblePosition();
        // Position 0 (the header) or 1 (the first row) gives true, 2 gives false; an empty list
        // gives false, so it never asks for earlier pages.
        return getDataCount() > 0 && first != NO_POSITION && first <= 1;
    }
}
