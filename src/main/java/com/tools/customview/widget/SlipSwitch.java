/*
 * Draws a rounded track with a white thumb and flips a boolean on every click; the track colour
 * and the end the thumb sits at both follow mSwitchOn. setSwitchState only redraws, while a user
 * click also calls OnSwitchListener with the new state.
 */
package com.tools.customview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tools.utils.LayoutUtil;

/**
 * 开关控件：点击切换开/关，切换后通知 OnSwitchListener
 */
public class SlipSwitch extends View implements View.OnClickListener {
    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    private boolean mSwitchOn;
    private OnSwitchListener mOnSwitchListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public interface OnSwitchListener {
        void onSwitched(boolean isSwitchOn);
    }

    public SlipSwitch(Context context) {
        this(context, null);
    }

    public SlipSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The view is its own click listener, so setting another OnClickListener from outside
        // replaces it and stops toggling.
        setOnClickListener(this);
    }

    /**
     * 设置开关状态，不通知监听
     */
    public void setSwitchState(boolean switchOn) {
        mSwitchOn = switchOn;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mOnSwitchListener = listener;
    }

    @Override
    public void onClick(View v) {
        mSwitchOn = !mSwitchOn;
        invalidate();
        if (mOnSwitchListener != null) {
            mOnSwitchListener.onSwitched(mSwitchOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 by 30 dp. resolveSize keeps it under AT_MOST when it fits and
        // takes the spec size under EXACTLY; for example, an AT_MOST width of 40 dp gives 40 dp.
        int width = resolveSize(LayoutUtil.GetPixelByDIP(getContext(), 50), widthMeasureSpec);
        int height = resolveSize(LayoutUtil.GetPixelByDIP(getContext(), 30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height as corner radius makes both ends of the track semicircles, and the
        // same radius places the thumb's centre at either end.
        float radius = h / 2;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mSwitchOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb sits at the right end when on and at the left end when off.
        float cx = mSwitchOn ? left + w - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        // The thumb is 2 dp smaller than the end radius, leaving a 2 dp ring of track colour; for
        // example, a 30 dp tall switch gets a 15 dp track radius and a 13 dp thumb.
        canvas.drawCircle(cx, top + radius, radius - LayoutUtil.GetPixelByDIP(getContext(), 2), mPaint);
    }
}
