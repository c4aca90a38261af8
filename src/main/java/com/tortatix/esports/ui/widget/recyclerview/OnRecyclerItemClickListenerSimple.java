/*
 * Callback for a recycler item click, given the holder and position.
 */
package com.tortatix.esports.ui.widget.recyclerview;

public interface OnRecyclerItemClickListenerSimple<H>
{
    void onItemClick(H holder, int position);
}
