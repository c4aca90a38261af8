/*
 * A centered LinearLayout that inflates its own progress bar and text view; setState switches it
 * between four states. Only Loading shows the spinner, and each state writes its own fixed message
 * into the text view. The footer is put in Loading as soon as it is built, and the current state
 * is kept so callers can read it back through getState.
 */
package com.tortatix.esports.base.utils.endlessRecycleView.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.esports.R;

/**
 * Footer of a paged list: loading, the end, a network error to tap for retry, or nothing to show.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Loading, TheEnd, NetWorkError, EMPTY
    }

    private State mState;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // Inflates with attachToRoot true, so the two views found below are children of this
        // footer. This must run before setState, which uses both of them.
        LayoutInflater.from(context).inflate(R.layout.layout_endless_loading_footer, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_footer_progress);
        mTextView = (TextView) findViewById(R.id.loading_footer_text);
        setState(State.Loading);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // The spinner is shown only for Loading; the other three states hide it with GONE, so the
        // text is centered on its own.
        mProgressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        // The text for each state is hard-coded here rather than taken from string resources.
        // state must not be null, because switching on a null enum throws NullPointerException.
        switch (state) {
            case Loading:
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                mTextView.setText("网络不给力，点击重试");
                break;
            case EMPTY:
                mTextView.setText("暂无内容");
                break;
        }
    }

    /**
     * Only changes the text color to the white_ff resource, and nothing in this class sets it
     * back.
     */
    public void setDataTheme() {
        mTextView.setTextColor(getResources().getColor(R.color.white_ff));
    }
}
