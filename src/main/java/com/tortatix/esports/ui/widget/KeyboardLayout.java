/*
 * Turns size changes of a root layout into keyboard events for one listener: a height change at
 * unchanged width, after the first layout, is read as the soft keyboard appearing (shorter) or
 * leaving (taller).
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports the soft keyboard showing or hiding, seen as its height shrinking or
 * growing back while its width stays the same.
 */
public class KeyboardLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private onKybdsChangeListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first measure (old height 0), any width change such as a rotation, and calls
        // that leave the height as it was, so only a pure height change is reported.
        if (mListener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        // For example, old height 1800 and new height 1000 reports KEYBOARD_STATE_SHOW, and going
        // back from 1000 to 1800 reports KEYBOARD_STATE_HIDE.
        mListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
