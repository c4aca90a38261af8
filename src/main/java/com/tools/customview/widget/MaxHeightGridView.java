/*
 * GridView that sizes its height to hold all of its rows instead of a scrolled window, so an
 * enclosing scrolling container does all the scrolling.
 */
package com.tools.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度撑开到能放下全部内容的 GridView，可嵌在列表或滚动布局中使用
 */
public class MaxHeightGridView extends GridView {

    public MaxHeightGridView(Context context) {
        super(context);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced. Integer.MAX_VALUE >> 2 is the largest size that fits
        // beside the two mode bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
