/*
 * Reuses the entry-grid adapter as it is for a second grid of text entries and adds no behaviour
 * of its own.
 */
package com.tortatix.esports.ui.data;

import android.content.Context;

/**
 * “我的Dota”入口格子（我的关注、我的数据、我的库存、我的好友），与数据库入口格子同样式。
 */
public class MyDotaGridAdapter extends DataDBGridAdapter {

    public MyDotaGridAdapter(Context context) {
        super(context);
    }
}
