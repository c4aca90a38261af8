/*
 * Splits a vertical area into a top pane, a draggable bar and a bottom pane, picking each child by
 * its content description as children are added. Measuring sizes the bar to 15dp and the top pane
 * to a stored split height, then laying out stacks the three in that order. Dragging the bar
 * rewrites the split height and requests a new layout, so the next measure pass applies it.
 */
package com.tortatix.esports.live.chatroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tools.utils.LayoutUtil;

public class TwoScreenLayout extends ViewGroup {
    /**
     * 两屏布局，上面一屏，下面一屏，中间是滑动条
     */

    private final String topScreenDes = "topScreen";//上排窗口标识
    private final String bottomScreenDes = "bottomScreen";//下排窗口标识
    private final String slidingBarDes = "slidingBar";//滑动条标识

    /**
     * Own measured height from the last measure pass, read later by the drag clamp.
     */
    private int height;//高

    private View topScreen;//上排窗口
    private View bottomScreen;//下排窗口
    private View slidingBar;//滑动条

    /**
     * Smallest room kept above the bar while dragging, 50dp in pixels; twice this is kept below
     * it.
     */
    private final int MIN_MARGIN;//上排最少留空高度

    private float topPrecent = 0.7f;//上排高度占比
    /**
     * Stays 0 until a measure with nonzero height fills it from topPrecent; after a drag it holds
     * the dragged value, which later measures keep.
     */
    private int topMarginTop = 0;//上排高度，即滑动条距顶高度

    public TwoScreenLayout(Context context) {
        super(context);
        MIN_MARGIN = LayoutUtil.GetPixelByDIP(context, 50);
    }

    public TwoScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MIN_MARGIN = LayoutUtil.GetPixelByDIP(context, 50);
    }

    /**
     * Children are placed from the top at full width with the heights set in onMeasure; a missing
     * child is skipped, so the next one moves up.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //自上而下依次排列上排窗口、滑动条、下排窗口
        int h = 0;
        if (topScreen != null) {
            topScreen.layout(0, 0, getMeasuredWidth(), topScreen.getMeasuredHeight());
            h = topScreen.getMeasuredHeight();
        }
        if (slidingBar != null) {
            slidingBar.layout(0, h, getMeasuredWidth(), h + slidingBar.getMeasuredHeight());
            h += slidingBar.getMeasuredHeight();
        }
        if (bottomScreen != null) {
            bottomScreen.layout(0, h, getMeasuredWidth(), h + bottomScreen.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        height = getMeasuredHeight();
        int slidingBarHeight = LayoutUtil.GetPixelByDIP(getContext(), 15);//滑动条高度

        //滑动条
        if (slidingBar != null) {
            int heightSpec = MeasureSpec.makeMeasureSpec(slidingBarHeight, MeasureSpec.EXACTLY);
            int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            slidingBar.measure(widthSpec, heightSpec);
        }

        //上部
        if (topMarginTop == 0) {
            // Example: height 1000px with a 45px bar gives (1000 - 45) * 0.7 = 668.5, truncated to
            // 668.
            topMarginTop = (int) ((height - slidingBarHeight) * topPrecent);
        }
        if (topScreen != null) {
            int heightSpec = MeasureSpec.makeMeasureSpec(topMarginTop, MeasureSpec.EXACTLY);
            int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            topScreen.measure(widthSpec, heightSpec);
        }

        //下部
        if (bottomScreen != null) {
            // The bottom pane gets what is left after the bar, the top pane and a further 50dp;
            // with the numbers above at 3x density, 1000 - 45 - 668 - 150 = 137.
            int h = height - slidingBarHeight - topMarginTop - LayoutUtil.GetPixelByDIP(getContext(), 50);
            int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            bottomScreen.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The drag listener is attached here, after inflation has added the children, because
        // slidingBar is only set once addView has seen it.
        setListener();
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        //区别各个窗口
        if (topScreenDes.equals(child.getContentDescription())) {
            topScreen = child;
        } else if (bottomScreenDes.equals(child.getContentDescription())) {
            bottomScreen = child;
        } else if (slidingBarDes.equals(child.getContentDescription())) {
            slidingBar = child;
        }
    }

    private int dely;

    private void setListener() {
        if (slidingBar != null) {
            slidingBar.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            int oy = (int) event.getRawY();
                            // On press, remember the gap between the split height and the finger,
                            // so the bar keeps its offset under the finger instead of jumping.
                            dely = topMarginTop - oy;
                            break;
                    }
                    int y = (int) event.getRawY();

                    // This runs for every event, the press included, where it yields the unchanged
                    // split height.
                    topMarginTop = dely + y;
                    topMarginTop = Math.max(topMarginTop, MIN_MARGIN);
                    // Max is applied before min, so the upper bound wins; with MIN_MARGIN 150 and
                    // height 1000 the split stays between 150 and 700.
                    topMarginTop = Math.min(height - MIN_MARGIN * 2, topMarginTop);
                    requestLayout();
                    // Returning true consumes the press so the bar also receives the move events
                    // that follow.
                    return true;
                }
            });
        }
    }
}
