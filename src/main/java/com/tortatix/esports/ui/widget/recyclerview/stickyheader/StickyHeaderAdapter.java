/*
 * Contract for sticky RecyclerView headers: a header id for each item position, plus creating and
 * binding the header view holder.
 */
package com.tortatix.esports.ui.widget.recyclerview.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
