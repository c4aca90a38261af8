/*
 * Receives the frame's stages in the order prepare, any number of position changes, refresh begin,
 * refresh complete, then reset. A pull released short goes from prepare straight to reset.
 */
package com.tortatix.refreshlib.pullToRefresh;

import com.tortatix.refreshlib.pullToRefresh.indicator.PtrIndicator;

/**
 * 头部随下拉刷新各阶段更新界面
 */
public interface PtrUIHandler {

    /**
     * 头部已完全收回，回到初始状态
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 开始下拉（或代码触发刷新）前
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 下拉位置变化；status 为 PtrFrameLayout.PTR_STATUS_*
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
