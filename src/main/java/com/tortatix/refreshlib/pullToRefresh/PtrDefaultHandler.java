/*
 * Gives handlers the usual pull rule: a refresh may start only when there is content and it cannot
 * scroll further up. Subclasses supply onRefreshBegin.
 */
package com.tortatix.refreshlib.pullToRefresh;

import android.view.View;

/**
 * 默认在内容不能再向上滚动（已到顶）时允许下拉
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
