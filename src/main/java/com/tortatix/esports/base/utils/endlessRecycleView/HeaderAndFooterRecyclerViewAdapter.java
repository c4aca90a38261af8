/*
 * Presents one list of headers, then the inner adapter's items, then footers, and translates every
 * position between the outer list and the inner adapter. A private observer on the inner adapter
 * turns its change notices into notices shifted by the header count. Reserved view types near
 * Integer.MIN_VALUE tell header and footer views apart from inner items.
 */
package com.tortatix.esports.base.utils.endlessRecycleView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its items and footer views after them.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i gets type MIN_VALUE + i and footer i gets MIN_VALUE / 2 + i, so the inner adapter's
     * own view types must stay outside these ranges.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();

    /**
     * setAdapter registers this observer on the inner adapter.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // With two headers, an insert at inner position 3 becomes an insert at outer position
            // 5.
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // moves of several items have no single notification, so everything is rebound
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unhooked first, so its later changes no longer reach this adapter.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // Null or already added views are ignored, so each view backs at most one position.
        if (header != null && !mHeaderViews.contains(header)) {
            mHeaderViews.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        mHeaderViews.clear();
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer != null && !mFooterViews.contains(footer)) {
            mFooterViews.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View footer) {
        if (mFooterViews.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The first footer view, or null.
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    private int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    private int getFooterViewsCount() {
        return mFooterViews.size();
    }

    private int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        int inner = getInnerItemCount();
        // Example with 2 headers, 5 items and 1 footer: positions 0 and 1 are headers, positions 2
        // to 6 map to inner 0 to 4, and position 7 is footer 0.
        if (position < headers) {
            return TYPE_HEADER_VIEW + position;
        }
        if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        // Footer i sits after all headers and inner items, so the position minus both counts gives
        // its index.
        return TYPE_FOOTER_VIEW + position - headers - inner;
    }

    @Override
    public long getItemId(int position) {
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + getInnerItemCount()) {
            return mInnerAdapter.getItemId(position - headers);
        }
        // Headers and footers have no stable ids.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType - TYPE_HEADER_VIEW recovers the header index, so MIN_VALUE + 1 is header 1.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()) {
            return new SimpleViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_VIEW)));
        }
        if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new SimpleViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_VIEW)));
        }
        // Only inner types reach this line, and only while an inner adapter is set, since without
        // one there are no inner positions.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        // Headers and footers are bound to nothing, since their views are shown as given.
        if (position >= headers && position < headers + getInnerItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /**
     * A header or footer view gets a new holder after a full rebind; it must leave the old one's
     * parent first.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps a header or footer view as it is.
         */
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
