/*
 * Builds the refresh frame with one RefreshHeadView set up in every constructor, so the header is
 * both the view being pulled down and a receiver of the frame's status and position callbacks.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

/**
 * Pull-to-refresh frame that comes with the app's RefreshHeadView as its header.
 */
public class PtrRefreshFrameLayout extends PtrFrameLayout {
    private RefreshHeadView mHeadView;

    public PtrRefreshFrameLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public PtrRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PtrRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        mHeadView = new RefreshHeadView(context);
        setHeaderView(mHeadView);
        // Registering the view as a UI handler is what makes it follow the pull, since
        // setHeaderView only places it. Because the header is set before inflation finishes, all
        // XML children of this frame count as content, and mHeadView is never null in
        // setDataTheme.
        addPtrUIHandler(mHeadView);
    }

    /**
     * Header text for the data pages' dark background.
     */
    public void setDataTheme() {
        mHeadView.setDataTheme();
    }
}
