// Stand-in for Android-PullToRefresh: the pull-to-refresh frame around a PinnedSectionListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshListView extends PullToRefreshBase<PinnedSectionListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are not passed on, so the inner list gets no XML attributes. The library
        // builds its own ListView with them.
        return new PinnedSectionListView(context);
    }
}
