/*
 * Stacks a centred single-line TextView and a small ProgressBar in one FrameLayout. The TextView
 * takes textSize, textColor and text from this view's XML attributes. refresh hides the text,
 * shows the spinner and disables the view; show does the reverse. Both only set visibility and
 * enabled state, so calling either one twice is harmless.
 */
package com.tools.customview.widget.switchprogress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带进度状态的按钮：refresh() 时文字换成转圈并停止响应点击，show() 恢复文字
 */
public class ProgressButton extends FrameLayout {
    /**
     * The indices 0, 1 and 2 read below follow this array's order, so reordering it breaks the
     * lookups.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private TextView mTextView;
    private ProgressBar mProgressBar;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        // The XML's text attributes go to the inner TextView; the indices follow TEXT_ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        if (a.hasValue(0)) {
            // PX is used because getDimensionPixelSize has already converted sp or dp to pixels;
            // the default unit would scale the size a second time.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        ColorStateList color = a.getColorStateList(1);
        if (color != null) {
            mTextView.setTextColor(color);
        }
        // getText returns null when no text attribute is set, which leaves the TextView empty.
        mTextView.setText(a.getText(2));
        a.recycle();
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Starts GONE, so at first the button's measured size comes from the text alone.
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }

    /**
     * 进入进度状态
     */
    public void refresh() {
        // INVISIBLE keeps the text's size, so the button does not shrink to the spinner.
        mTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // A disabled view does not call its click listener, so the button cannot be pressed again
        // while loading.
        setEnabled(false);
    }

    /**
     * 结束进度状态，显示文字
     */
    public void show() {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
        setEnabled(true);
    }
}
