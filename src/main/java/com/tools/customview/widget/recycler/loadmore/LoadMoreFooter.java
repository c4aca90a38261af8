/*
 * Base footer that stores its state and has subclasses render it. The whole view is clickable, but
 * a click triggers a retry only in the error state. It declares its own nested LoadMoreListener,
 * which has only loadMore and is separate from the package-level interface.
 */
package com.tools.customview.widget.recycler.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 加载更多的底部（也可作为加载前一页的顶部）。按状态显示，出错时点击重试
 */
public abstract class LoadMoreFooter extends FrameLayout implements View.OnClickListener {
    public static final int STATE_COMPLETE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NO_MORE = 3;

    private int mState = STATE_COMPLETE;
    private LoadMoreListener mLoadMoreListener;

    public interface LoadMoreListener {
        void loadMore();
    }

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setState(int state) {
        mState = state;
        // onStateChanged runs even when the state is unchanged, so every set refreshes the
        // display.
        onStateChanged(state);
    }

    /**
     * 按 STATE_* 更新显示
     */
    protected abstract void onStateChanged(int state);

    @Override
    public void onClick(View v) {
        if (mState == STATE_ERROR && mLoadMoreListener != null) {
            mLoadMoreListener.loadMore();
        }
    }
}
