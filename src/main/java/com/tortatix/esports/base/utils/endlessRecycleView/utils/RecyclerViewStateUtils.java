/*
 * Drives the footer row of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 * setFooterViewState finds or creates a LoadingFooter in the adapter's footer slot, then sets its
 * state and its click listener, and removeFooterView takes that footer out again. Both methods go
 * through getAdapter, so a null view or any other adapter type turns every call into a silent
 * no-op. The only state is the footer view, which lives in the adapter, so later calls reuse the
 * same LoadingFooter instead of adding a second one.
 */
package com.tortatix.esports.base.utils.endlessRecycleView.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.esports.base.utils.endlessRecycleView.HeaderAndFooterRecyclerViewAdapter;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;

/**
 * Sets and removes the LoadingFooter of a list whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Adds the footer on first use. The retry listener is attached only in the NetWorkError state.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, LoadingFooter.State state,
                                          View.OnClickListener errorListener, boolean isDataTheme) {
        // Returns early, so no footer is built or changed for a null list or for an Activity that
        // is finishing.
        if (activity == null || activity.isFinishing() || recyclerView == null) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter == null) {
            return;
        }
        LoadingFooter footer;
        // An existing footer is reused only if it is a LoadingFooter. Any other footer view, or
        // none, leads to a new LoadingFooter being added through addFooterView.
        if (adapter.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) adapter.getFooterView();
        } else {
            footer = new LoadingFooter(activity);
            // Full width and the height of its content, so the footer row spans the list.
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.addFooterView(footer);
        }
        // setDataTheme only sets the text color, and passing false never resets it, so a reused
        // footer keeps a color set by an earlier call.
        if (isDataTheme) {
            footer.setDataTheme();
        }
        footer.setState(state);
        // Only the NetWorkError footer takes taps. For the other states the listener is cleared
        // and setClickable(false) follows, because on Android a null listener alone leaves a view
        // clickable once an earlier listener has made it so.
        if (state == LoadingFooter.State.NetWorkError) {
            footer.setOnClickListener(errorListener);
        } else {
            footer.setOnClickListener(null);
            footer.setClickable(false);
        }
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        // Removes only a LoadingFooter and leaves any other footer view in place.
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            adapter.removeFooterView(adapter.getFooterView());
        }
    }

    /**
     * Returns null when the view is null or its adapter is not the header/footer kind, and both
     * callers treat null as nothing to do.
     */
    private static HeaderAndFooterRecyclerViewAdapter getAdapter(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        }
        return null;
    }
}
