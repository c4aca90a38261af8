/*
 * Lets one flag decide whether a ViewPager reacts to touch at all; page changes made through its
 * own methods still work while the flag is off.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages can still be changed in code.
 */
public class NoScrollerViewpager extends ViewPager {
    private boolean mScrollEnabled = true;

    public NoScrollerViewpager(Context context) {
        super(context);
    }

    public NoScrollerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are never intercepted or consumed, so they stay with the
        // page's own views or fall back to the parents, and the pager never starts a drag.
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}
