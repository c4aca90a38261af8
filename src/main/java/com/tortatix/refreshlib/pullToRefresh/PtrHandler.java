package com.tortatix.refreshlib.pullToRefresh;

import android.view.View;

/**
 * 决定能否下拉，并在刷新开始时去加载数据
 */
public interface PtrHandler {

    /**
     * 手指下拉时询问此刻能否开始下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 刷新开始；数据加载完后调用 frame.refreshComplete()
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
