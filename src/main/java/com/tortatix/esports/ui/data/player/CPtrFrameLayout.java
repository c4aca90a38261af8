/*
 * Pull-to-refresh frame layout that, when inflated with attributes, also creates a
 * NestedScrollingChildHelper bound to itself; the one-argument constructor leaves the helper null.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

public class CPtrFrameLayout extends PtrFrameLayout {
    private NestedScrollingChildHelper mChildHelper;

    public CPtrFrameLayout(Context context) {
        super(context);
    }

    public CPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildHelper = new NestedScrollingChildHelper(this);
    }
}
