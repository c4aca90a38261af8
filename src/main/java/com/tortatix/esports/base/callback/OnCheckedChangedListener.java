/*
 * Single-method listener that is handed a SparseIntArray named checkedStates.
 */
package com.tortatix.esports.base.callback;

import android.util.SparseIntArray;

public interface OnCheckedChangedListener {
    void onCheckedChanged(SparseIntArray checkedStates);
}
