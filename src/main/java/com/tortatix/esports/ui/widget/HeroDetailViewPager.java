/*
 * ViewPager whose paging can be vetoed per gesture. On ACTION_DOWN an optional listener decides,
 * and that answer holds for both intercepting and handling touches until ACTION_UP or
 * ACTION_CANCEL resets it to true. Without a listener, paging is always allowed.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 处理嵌套滑动事件
 */
public class HeroDetailViewPager extends ViewPager {

    public HeroDetailViewPager(Context context) {
        super(context);
    }

    public HeroDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean canScroll = true;


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            canScroll = canScroll(ev);
        }
        // When paging is vetoed, super is not called and false is returned, so the pager neither
        // pages nor claims the event.
        boolean result = canScroll && super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            canScroll = canScroll(ev);
        }
        // Not intercepting lets the child keep the gesture while paging is vetoed.
        boolean result = canScroll && super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }
        return result;
    }

    private boolean canScroll(MotionEvent event) {
        boolean result = listener == null || listener.canScroll(event);
        return result;
    }

    private CanScrollListener listener;

    public void setCanScrollListener(CanScrollListener listener) {
        this.listener = listener;
    }

    public interface CanScrollListener {
        boolean canScroll(MotionEvent event);
    }

}
