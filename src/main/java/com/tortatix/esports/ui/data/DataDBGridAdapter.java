/*
 * Adapter for a grid of text-only entries, one string per cell. The owner pushes names in through
 * setList, which replaces the whole list and asks the grid to redraw. getView then inflates a cell
 * or reuses one and writes the string at that position. Item ids are just positions.
 */
package com.tortatix.esports.ui.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatix.esports.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据页入口格子（英雄列表、装备列表……），每格一个名称，点击由 DataTabFragment 按位置处理。
 */
public class DataDBGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter, because setList copies the elements in and does not keep the caller's
     * list. Later changes to that list stay hidden until setList is called again.
     */
    private List<String> mList = new ArrayList<String>();

    public DataDBGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_data_entry, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.entry_text)).setText(mList.get(position));
        return convertView;
    }

    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
