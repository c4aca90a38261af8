/*
 * Stores the content's pull offset and the header height as plain, unchecked ints for the refresh
 * code to read back.
 */
package com.tortatix.refreshlib.pullToRefresh.indicator;

/**
 * 下拉位置：内容下移的距离与头部高度
 */
public class PtrIndicator {
    private int mCurrentPos;
    private int mHeaderHeight;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    /**
     * 下拉距离与头部高度之比，超过 1 时松手即刷新；头部高度未知时为 0
     */
    public float getCurrentPercent() {
        // The 1f forces float division: a position of 150 over a height of 100 gives 1.5, not 1.
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }
}
