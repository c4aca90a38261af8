package com.tortatix.esports.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView nested in another scrolling view: with wrap_content it is as tall as
 * all its rows (the support library's auto-measure does the measuring).
 */
public class NestedGridLayoutManager extends GridLayoutManager {

    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
