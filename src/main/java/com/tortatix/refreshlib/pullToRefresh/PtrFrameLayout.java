/*
 * Tracks one pull offset (mOffset, mirrored into mPtrIndicator) and shows it by translating every
 * child: the content moves down by the offset and the header follows from above. The offset
 * changes only through moveTo, which is driven either by finger moves in onTouchEvent or by a
 * ValueAnimator, and every change is reported to all PtrUIHandlers together with the status. The
 * PtrHandler decides whether a pull may begin and is told when loading starts. It must call
 * refreshComplete to close the header, which is the only way out of LOADING.
 */
package com.tortatix.refreshlib.pullToRefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tortatix.refreshlib.pullToRefresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：头部藏在内容上方。内容到顶（由 PtrHandler 判断）时下拉会把内容和头部一起拉下，
 * 拉过头部高度松手就开始刷新，PtrHandler 去加载，完成后调用 refreshComplete() 收回头部。
 * 除头部外的子 View 都算内容，一起移动；XML 中写两个子 View 时第一个是头部。
 */
public class PtrFrameLayout extends FrameLayout {
    /**
     * Status cycle: INIT, then PREPARE when a drag or a start from code begins, LOADING once the
     * refresh starts, COMPLETE from refreshComplete, and INIT again when the header is back at 0.
     * A drag released short goes straight from PREPARE back to INIT.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this value, so a 170 px pull moves the header 100 px. The
     * durations are in milliseconds.
     */
    private static final float RESISTANCE = 1.7f;
    private static final int DURATION_TO_REFRESH = 200;
    private static final int DURATION_CLOSE = 300;

    private View mHeaderView;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mDisableWhenHorizontalMove;
    private boolean mEnabledNextPtrAtOnce;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * Keeps the offset as a float, while the indicator gets an int, so slow drags are not lost to
     * rounding.
     */
    private float mOffset;
    private boolean mIsBeingDragged;
    private boolean mPreventForHorizontal;
    /**
     * At most one animation runs at a time. cancelAnimation sets this to null, which onLayout
     * reads as not animating.
     */
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies only when no header was set in code and the XML gives exactly two children; any
        // other arrangement needs setHeaderView.
        if (mHeaderView == null && getChildCount() == 2) {
            mHeaderView = getChildAt(0);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // A replaced header is removed. A view that already has a parent, such as an inflated
        // child, is used where it is instead of being added again.
        if (header != null && header.getParent() == null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    /**
     * 为 true 时横向滑动的手势不再触发下拉（如内容里有 ViewPager）
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * 为 true 时刷新完成、头部还在收回时就可以再次下拉
     */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        mEnabledNextPtrAtOnce = enable;
    }

    /**
     * 由代码开始一次刷新：拉出头部并通知 PtrHandler
     */
    public void autoRefresh() {
        beginFromCode(true);
    }

    /**
     * 只拉出处于刷新状态的头部，不通知 PtrHandler（调用方自己去加载），同样以 refreshComplete() 结束
     */
    public void showRefreshHeader() {
        beginFromCode(false);
    }

    /**
     * 刷新结束，收回头部
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        animateTo(0, DURATION_CLOSE);
    }

    private void beginFromCode(boolean notifyHandler) {
        // PREPARE also covers a drag in progress, so a start from code never interrupts the
        // finger. COMPLETE is allowed, and the new animation cancels the closing one.
        if (mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_PREPARE) {
            return;
        }
        prepare();
        startRefresh(notifyHandler);
    }

    private void prepare() {
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
    }

    private void startRefresh(boolean notifyHandler) {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        // The header starts moving first, so a handler that completes at once just reverses it.
        animateTo(mPtrIndicator.getHeaderHeight(), DURATION_TO_REFRESH);
        if (notifyHandler && mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private View getContent() {
        // Searches from the top of the stack, so with several non-header children the last one is
        // the content passed to the handler, although all of them move.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-read on every layout, so a header whose height changes is still hidden at the right
        // position.
        mPtrIndicator.setHeaderHeight(mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight());
        // A refresh started before the first layout did not know the header height yet.
        if (mStatus == PTR_STATUS_LOADING && (mAnimator == null || !mAnimator.isRunning())) {
            moveTo(mPtrIndicator.getHeaderHeight(), false);
        } else {
            applyOffset();
        }
    }

    private void moveTo(float offset, boolean isUnderTouch) {
        // Offsets below 0 are clamped, so dragging back above the start stops at 0 while the drag
        // itself continues.
        mOffset = Math.max(0, offset);
        mPtrIndicator.setCurrentPos((int) mOffset);
        applyOffset();
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
    }

    private void applyOffset() {
        int pos = mPtrIndicator.getCurrentPosY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header sits one header height above its laid-out place, and the content sits at
            // pos. With a header height of 120 and pos 60, the header is at -60 and the content at
            // 60; at pos 120 the header is fully shown.
            child.setTranslationY(child == mHeaderView ? pos - mPtrIndicator.getHeaderHeight() : pos);
        }
    }

    private void animateTo(int target, int duration) {
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also ends it, so this per-animation flag stops a replaced
                // or interrupted animation from resetting the status.
                if (!mCanceled && mOffset == 0) {
                    onBackToTop();
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void onBackToTop() {
        // Never resets during LOADING, so an animation that ends at 0 during a refresh (as when
        // the header height was still 0) leaves the refresh running.
        if (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    private boolean canStartDrag() {
        if (!isEnabled() || mHeaderView == null || mPtrHandler == null || getContent() == null) {
            return false;
        }
        // No new pull during a refresh, nor while the header is closing after one, unless
        // setEnabledNextPtrAtOnce(true) was called.
        if (mStatus == PTR_STATUS_LOADING || (mStatus == PTR_STATUS_COMPLETE && !mEnabledNextPtrAtOnce)) {
            return false;
        }
        return mPtrHandler.checkCanDoRefresh(this, getContent(), mHeaderView);
    }

    /**
     * 按手指移动判断是否开始下拉
     */
    private void checkStartDrag(MotionEvent ev) {
        if (mIsBeingDragged || mPreventForHorizontal) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A mostly sideways move past the slop rules out the whole gesture, even if it later turns
        // downward.
        if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mPreventForHorizontal = true;
        } else if (dy > mTouchSlop && dy > Math.abs(dx) && canStartDrag()) {
            cancelAnimation();
            if (mStatus != PTR_STATUS_PREPARE) {
                prepare();
            }
            mIsBeingDragged = true;
            // Measuring from here instead of from the down point keeps the header from jumping by
            // the slop.
            mLastY = ev.getY();
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps scrolling ancestors from taking over the rest of the pull.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastY = mDownY;
        mIsBeingDragged = false;
        mPreventForHorizontal = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture comes to onTouchEvent and the child under the
        // finger receives a cancel.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Claiming the down when no child took it keeps the following moves coming here,
                // so a pull can start over content that does not handle touches.
                return mHeaderView != null && isEnabled();
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (mIsBeingDragged) {
                    // The offset grows by finger travel divided by RESISTANCE, and moving back up
                    // lowers it.
                    moveTo(mOffset + (ev.getY() - mLastY) / RESISTANCE, true);
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void onRelease() {
        // A release at or past the full header height starts the refresh and settles back to that
        // height; anything shorter closes, and the end of that animation returns the status to
        // INIT.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.getCurrentPercent() >= 1f) {
            startRefresh(true);
        } else {
            animateTo(0, DURATION_CLOSE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        // A header still closing is put away at once, so the next attach starts clean.
        if (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE) {
            moveTo(0, false);
            // A running refresh stays in LOADING, and the next layout places its header again.
            onBackToTop();
        }
    }
}
