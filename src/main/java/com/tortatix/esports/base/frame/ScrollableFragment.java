/*
 * Fragment base that reports whether a subclass-supplied header view is fully collapsed or fully
 * expanded. It does this by comparing the header's current window position with where the header
 * sat after the first layout.
 */
package com.tortatix.esports.base.frame;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;

public abstract class ScrollableFragment extends SimpleFragment implements ScrollableHeader {
    protected int locationY;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting to the decor view defers the measurement until after the pending layout, so
        // locationY captures the header's settled starting Y.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                getLocationY();
            }
        });
    }

    private void getLocationY() {
        if (getHeader() != null) {
            int[] location = new int[2];
            getHeader().getLocationInWindow(location);
            locationY = location[1];
        }
    }

    @Override
    public boolean isCollapseAll() {
        if (getHeader() != null) {
            int[] location = new int[2];
            getHeader().getLocationInWindow(location);
            // Collapsed once the header's top reaches or passes the window top; with no header it
            // counts as collapsed.
            return location[1] <= 0;
        }
        return true;
    }

    @Override
    public boolean isHeadExpandAll() {
        if (getHeader() != null) {
            // Expanded needs an unclipped top (rect.top 0) and a Y not above the start: with
            // locationY 200, a header at 150 returns false and one at 200 returns true.
            Rect rect = new Rect();
            getHeader().getLocalVisibleRect(rect);
            int[] location = new int[2];
            getHeader().getLocationInWindow(location);
            //头部完全可见且不高于初始位置
            return rect.top == 0 && location[1] >= locationY;
        }
        return true;
    }

    protected abstract View getHeader();
}
