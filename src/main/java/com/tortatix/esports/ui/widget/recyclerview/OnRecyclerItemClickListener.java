/*
 * Callback for a recycler item click, given the holder, item and position.
 */
package com.tortatix.esports.ui.widget.recyclerview;

public interface OnRecyclerItemClickListener<H, T>
{
    void onItemClick(H holder, T item, int position);
}
