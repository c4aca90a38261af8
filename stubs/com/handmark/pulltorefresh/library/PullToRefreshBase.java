// Stand-in for Android-PullToRefresh: a frame around a refreshable view that reports a pull down
// at its top or a pull up at its bottom, as its mode allows, to an OnRefreshListener2.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * This only watches the gesture and always returns false, so the list is never dragged and no
     * loading header or footer appears. The listener fires once on release. The library intercepts
     * the pull, shows a header or footer, and keeps it in view until onRefreshComplete is called.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mode.allowsStart() && !refreshableView.canScrollVertically(-1)) {
                listener.onPullDownToRefresh(this);
            } else if (-dy > touchSlop && mode.allowsEnd() && !refreshableView.canScrollVertically(1)) {
                listener.onPullUpToRefresh(this);
            }
        }
        return false;
    }
}
