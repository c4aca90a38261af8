/*
 * Supplies the count, items and ids for a ListView from a list that subclasses read in getView.
 * The list is held by reference, so changes made to it appear once the adapter is told to refresh.
 */
package com.tortatix.esports.ui.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list of items; subclasses build the rows in getView.
 */
public abstract class BaseQuickAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> listData;

    public BaseQuickAdapter(Context context, List<T> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items.
        return position;
    }
}
