/*
 * Callback for a recycler item click, given only the position.
 */
package com.tortatix.esports.ui.widget.recyclerview;

public interface OnRecyclerItemClickListenerSimple1
{
    void onItemClick(int position);
}
