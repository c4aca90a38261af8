/*
 * Works in two passes that share one group rule. getItemOffsets opens a gap the height of the
 * group's header above each group's first item, and onDrawOver paints the header views into those
 * gaps, plus one pinned header for the top visible item. Header views come from the adapter, with
 * one cached holder per header id. They are bound, measured and laid out on every use, so their
 * height is known before any offset is taken. Positions go through positionOf, so a wrapping
 * adapter with extra rows still lines up.
 */
package com.tortatix.esports.ui.widget.recyclerview.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tools.customview.widget.recycler.loadmore.HeaderViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first item of each header group, and keeps the header of the top
 * visible item pinned to the list's top until the next group's header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * An adapter returns this id for items that have no header; such items get no gap and draw
     * nothing. It also seeds the previous-id check in onDrawOver.
     */
    private static final long NO_HEADER_ID = -1L;

    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter mAdapter;
    /**
     * Keyed by header id and never cleared, so positions sharing an id share one holder, which is
     * rebound to each position before use.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = positionOf(parent, view);
        int top = 0;
        if (isValid(parent, position) && startsGroup(position)) {
            // Going through getHeader measures the header here, so the real height is known even
            // before the header has ever been drawn.
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        long previousId = NO_HEADER_ID;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = positionOf(parent, child);
            if (!isValid(parent, position)) {
                continue;
            }
            long headerId = mAdapter.getHeaderId(position);
            // The first child always draws its group's header, wherever it sits in the group; this
            // is the pinned header. Later children draw only when they open a new group, and an id
            // that was just drawn is skipped.
            if (headerId == previousId || (i > 0 && !startsGroup(position))) {
                continue;
            }
            previousId = headerId;
            View header = getHeader(parent, position).itemView;
            int left = child.getLeft();
            // The child index i tells getHeaderTop whether this is the pinned header (index 0).
            int top = getHeaderTop(parent, child, header, position, i);
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private int getHeaderTop(RecyclerView parent, View child, View header, int position, int layoutPos) {
        int headerHeight = header.getHeight();
        // Default place: directly above the child, inside the gap reserved by getItemOffsets, so
        // the header scrolls with the child.
        int top = (int) child.getY() - headerHeight;
        if (layoutPos == 0) {
            // pinned, but pushed up by the first item of the next group
            long currentId = mAdapter.getHeaderId(position);
            for (int i = 1; i < parent.getChildCount(); i++) {
                View next = parent.getChildAt(i);
                int nextPosition = positionOf(parent, next);
                if (isValid(parent, nextPosition) && mAdapter.getHeaderId(nextPosition) != currentId) {
                    int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).itemView.getHeight();
                    // The pinned header stays at 0 until the next group's header reaches it, then
                    // rides just above that header. Example: both headers are 40 high and the next
                    // group's item is at y 60, so nextHeaderTop is 20 and the pinned header sits
                    // at min(0, 20 - 40) = -20, half scrolled off.
                    return Math.min(Math.max(0, top), nextHeaderTop - headerHeight);
                }
            }
            // With no other group on screen the header stays pinned at 0, or sits lower while its
            // first item still has room above it.
            top = Math.max(0, top);
        }
        return top;
    }

    /**
     * The item's position in the sticky adapter. A list that wraps that adapter with extra rows
     * shifts its positions; its items' holders are HeaderViewHolders that know the shift.
     */
    private int positionOf(RecyclerView parent, View child) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        if (holder instanceof HeaderViewHolder) {
            return ((HeaderViewHolder) holder).getAjustAdapterPosition();
        }
        // Any other holder counts only when the list's adapter is this decoration's own adapter;
        // otherwise the result is NO_POSITION and the item gets no header.
        return parent.getAdapter() == mAdapter ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
    }

    private boolean isValid(RecyclerView parent, int position) {
        // Bounds come from the sticky adapter when it is a RecyclerView.Adapter, because a
        // wrapping list adapter has more rows than it does; otherwise the list's own adapter is
        // used.
        RecyclerView.Adapter adapter = mAdapter instanceof RecyclerView.Adapter
                ? (RecyclerView.Adapter) mAdapter : parent.getAdapter();
        return position >= 0 && adapter != null && position < adapter.getItemCount()
                && mAdapter.getHeaderId(position) != NO_HEADER_ID;
    }

    private boolean startsGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(key);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mHeaderCache.put(key, holder);
        }
        // Bound on every call, so a shared cached holder always shows the data for the position
        // being asked about.
        mAdapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        // Width is the list's width minus its padding, following the header's layout params, which
        // must be set. Height is unconstrained, so a wrap_content header takes its natural height.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        // Laid out at 0,0 because the header is never attached to the list; onDrawOver moves the
        // canvas to place it.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return holder;
    }
}
