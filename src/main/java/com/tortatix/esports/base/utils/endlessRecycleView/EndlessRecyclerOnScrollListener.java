/*
 * Records the last visible position while the list scrolls and checks it once scrolling stops, so
 * onLoadNextPage fires at most once per settle rather than on every scroll frame.
 */
package com.tortatix.esports.base.utils.endlessRecycleView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage when the list comes to rest with its last item in view.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int mLastVisibleItemPosition = RecyclerView.NO_POSITION;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, update the
        // position; with any other manager it stays NO_POSITION, and the end is never detected.
        if (layoutManager instanceof LinearLayoutManager) {
            mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With 20 items the last index is 19, so the call comes once item 19 is visible. It
        // repeats each time the list settles there, so a subclass must ignore calls while a page
        // is loading.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null
                && layoutManager.getChildCount() > 0
                && mLastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * The end of the list was reached; subclasses start loading the next page.
     */
    public void onLoadNextPage(View view) {
    }
}
