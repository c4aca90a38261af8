/*
 * Single-method listener for item clicks, given the clicked View and its position.
 */
package com.tortatix.esports.base.callback;

import android.view.View;

public interface RecyclerItemListener {
    void onItemClick(View view, int position);
}
