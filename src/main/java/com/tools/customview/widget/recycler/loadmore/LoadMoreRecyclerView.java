/*
 * Watches scrolling to trigger paging. When the last data row is visible during a downward scroll
 * or when scrolling settles, loadMore marks a load in progress, shows the footer's loading state
 * and calls the listener; the caller ends the load with loadMoreComplete, loadMoreError or
 * setNoMore. mLoadingMoreEnabled, mIsLoadingMore and mIsNoMore decide both whether loadMore runs
 * and, through updateFooter, which state the footer shows. The inner WrapAdapter puts an optional
 * header row first and the footer row after the data. It shifts every position and change
 * notification between the list and the wrapped adapter by the header count.
 */
package com.tools.customview.widget.recycler.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 滑到底部时通过 LoadMoreListener 加载下一页的 RecyclerView，加载时在列表末尾显示底部。
 * setAdapter 传入的 adapter 被包一层，以便在数据前后加上头部和底部。
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Fixed row types near Integer.MIN_VALUE. A wrapped adapter's own view types must differ from
     * these two, or its rows would be created as empty header or footer containers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private LoadMoreListener mLoadMoreListener;
    private LoadMoreFooter mFooter;
    private boolean mLoadingMoreEnabled = true;
    private boolean mIsLoadingMore;
    private boolean mIsNoMore;
    private WrapAdapter mWrapAdapter;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A default footer is always installed, and its retry click goes through this class's
        // loadMore, so the same guards apply.
        DefaultLoadMoreFooter footer = new DefaultLoadMoreFooter(context);
        footer.setLoadMoreListener(new LoadMoreFooter.LoadMoreListener() {
            @Override
            public void loadMore() {
                LoadMoreRecyclerView.this.loadMore();
            }
        });
        mFooter = footer;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 换掉底部，新底部接着显示当前状态
     */
    public void setFoot(LoadMoreFooter footer) {
        mFooter = footer;
        updateFooter();
        // Rebinding the footer row moves the new footer view into the row container in place of
        // the old one.
        notifyDataSetChanged();
    }

    /**
     * 列表前面的头部，没有时为 null
     */
    protected LoadMoreFooter getHeader() {
        // Consulted on every count and position lookup; returning non-null adds one row at
        // position 0 and shifts every data position by one.
        return null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call wraps the adapter afresh and registers a new observer on it; null clears the
        // list.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * 数据有变时刷新整个列表
     */
    public void notifyDataSetChanged() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关闭时不再加载更多，底部收起；开或关都结束正在进行的加载（刷新完成时以此结束加载更多）
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        // Clearing mIsLoadingMore here lets a refresh end a pending page load; a late
        // loadMoreComplete afterwards just clears it again.
        mIsLoadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        mIsNoMore = noMore;
        mIsLoadingMore = false;
        updateFooter();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.setNoMore(noMore);
        }
    }

    /**
     * 开始加载下一页；正在加载、没有更多或已关闭时不做任何事
     */
    public void loadMore() {
        // While a page is pending, repeated scroll events call the listener only once.
        if (mLoadMoreListener == null || !mLoadingMoreEnabled || mIsLoadingMore || mIsNoMore) {
            return;
        }
        mIsLoadingMore = true;
        updateFooter();
        mLoadMoreListener.loadMore();
    }

    public void loadMoreComplete() {
        mIsLoadingMore = false;
        updateFooter();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.loadComplete();
        }
    }

    public void loadMoreError() {
        mIsLoadingMore = false;
        // Because mIsLoadingMore is cleared, the next scroll that reaches the end also retries,
        // not only a click on the error footer.
        if (mFooter != null && mLoadingMoreEnabled) {
            mFooter.setState(LoadMoreFooter.STATE_ERROR);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.loadMoreError();
        }
    }

    /**
     * 列表是否在最顶端（不能再向上滚）
     */
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    private void updateFooter() {
        if (mFooter == null) {
            return;
        }
        // Disabled outranks every other flag, then loading, then no-more.
        if (!mLoadingMoreEnabled) {
            mFooter.setState(LoadMoreFooter.STATE_COMPLETE);
        } else if (mIsLoadingMore) {
            mFooter.setState(LoadMoreFooter.STATE_LOADING);
        } else {
            mFooter.setState(mIsNoMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a downward scroll triggers here; the onScrolled(0, 0) call that RecyclerView makes
        // after a layout does not.
        if (dy > 0 && isLastDataVisible()) {
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Rechecked when a scroll settles, so reaching the end by any scroll, not only a downward
        // one, can start a load.
        if (state == SCROLL_STATE_IDLE && isLastDataVisible()) {
            loadMore();
        }
    }

    private boolean isLastDataVisible() {
        // Works only with LinearLayoutManager, GridLayoutManager included. An empty adapter never
        // triggers a load, so the caller has to load the first page.
        if (mWrapAdapter == null || mWrapAdapter.getDataCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Positions include the header: with one header and 10 data rows, the last data row is
        // position 10, and the footer at 11 need not be visible.
        return last >= mWrapAdapter.getHeaderCount() + mWrapAdapter.getDataCount() - 1;
    }

    /**
     * 第一个可见条目的位置（含头部），没有 LinearLayoutManager 时为 NO_POSITION
     */
    protected int findFirstVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        return NO_POSITION;
    }

    protected int getDataCount() {
        return mWrapAdapter == null ? 0 : mWrapAdapter.getDataCount();
    }

    /**
     * Holder type for the header and footer rows; binding and lifecycle calls tell them apart from
     * data holders by this class.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 头部固定在位置 0（有头部时），底部在数据之后（有数据时）
     */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        /**
         * Last known data-or-empty value, which checkFooterChanged compares against to detect the
         * footer row appearing or disappearing.
         */
        private boolean mHasData;
        private GridLayoutManager mGrid;
        /**
         * The grid's lookup from before attach, restored on detach if this adapter's lookup is
         * still installed.
         */
        private GridLayoutManager.SpanSizeLookup mOldLookup;
        private GridLayoutManager.SpanSizeLookup mLookup;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mHasData = adapter.getItemCount() > 0;
            // Must happen here, before super.setAdapter registers an observer, since
            // setHasStableIds throws once the adapter has observers.
            super.setHasStableIds(adapter.hasStableIds());
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mHasData = mAdapter.getItemCount() > 0;
                    // Keeps mHasData current, so the next ranged insert or remove compares against
                    // the right baseline.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Wrapped positions become list positions by adding the header count; with a
                    // header, data row 0 is list row 1.
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // Inserting the first 3 rows into an empty adapter also adds the footer, so
                    // the list gets a full refresh instead of a 3-row insert.
                    if (!checkFooterChanged()) {
                        notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                    }
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    if (!checkFooterChanged()) {
                        notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                    }
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
                }
            });
        }

        /**
         * The footer row exists only while there is data. When that flips, a ranged notification
         * would not match the new count, so everything is redrawn instead.
         */
        private boolean checkFooterChanged() {
            boolean hasData = mAdapter.getItemCount() > 0;
            if (hasData != mHasData) {
                mHasData = hasData;
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        int getHeaderCount() {
            return getHeader() != null ? 1 : 0;
        }

        int getDataCount() {
            return mAdapter.getItemCount();
        }

        private int getFooterCount() {
            // The footer row exists only while there is data, so an empty list shows neither the
            // footer nor its no-more text.
            return mFooter != null && getDataCount() > 0 ? 1 : 0;
        }

        private boolean isHeader(int position) {
            return position < getHeaderCount();
        }

        private boolean isFooter(int position) {
            // The footer is always the last row: position 11 of 12 with one header and 10 data
            // rows.
            return getFooterCount() > 0 && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getDataCount() + getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public long getItemId(int position) {
            // Distinct ids keep the two fixed rows apart when the data has stable ids.
            if (isHeader(position)) {
                return Long.MIN_VALUE;
            }
            if (isFooter(position)) {
                return Long.MIN_VALUE + 1;
            }
            return mAdapter.getItemId(position - getHeaderCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // The header or footer view moves into whichever holder is bound, so each holder
                // gets its own container.
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                return new FixedViewHolder(container);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof FixedViewHolder) {
                // The holder's class decides the fixed path, and the position then picks the
                // header view or the footer view.
                bindFixed((FixedViewHolder) holder, isHeader(position) ? getHeader() : mFooter);
            } else {
                mAdapter.onBindViewHolder(holder, position - getHeaderCount());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FixedViewHolder) {
                onBindViewHolder(holder, position);
            } else {
                mAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
            }
        }

        private void bindFixed(FixedViewHolder holder, View view) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // Rebinding the same holder does nothing. Otherwise the view is first taken out of its
            // previous container, because a view can have only one parent and addView would throw.
            if (view == null || view.getParent() == container) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                // Lifecycle calls for fixed holders stop here, so the wrapped adapter only sees
                // holders it created.
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // Header and footer take a whole row in a grid.
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                mGrid = grid;
                mOldLookup = old;
                mLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position) || isFooter(position)) {
                            // With 3 spans, the header and the footer each take 3 spans, a full
                            // row.
                            return grid.getSpanCount();
                        }
                        // Data positions are shifted back by the header count before the original
                        // lookup is asked, so that lookup sees its own indices.
                        return old.getSpanSize(position - getHeaderCount());
                    }
                };
                grid.setSpanSizeLookup(mLookup);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
            // Restores the old lookup only if nothing has replaced this adapter's lookup since
            // attach, so a lookup set later by other code is kept.
            if (mGrid != null && mGrid.getSpanSizeLookup() == mLookup) {
                mGrid.setSpanSizeLookup(mOldLookup);
            }
            mGrid = null;
        }
    }
}
