/*
 * Grid adapter for the hero filter options. Each cell loads its option's thumbnail and shows the
 * marker only when its position equals mSelectedItem. Selection is just a stored position:
 * setSelectedItem does not redraw, so the caller must refresh the grid for the marker to move.
 */
package com.tortatix.esports.ui.center.guess.filteroption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.center.guess.bean.FilterOptions;

import java.util.List;

/**
 * 竞猜历史过滤里“英雄”一项的头像格子（力量、敏捷、智力各一个）。-1 表示未选中。
 */
public class FilterOptionsHeroAdapter extends BaseAdapter {
    private Context mContext;
    private List<FilterOptions> mList;
    /**
     * -1 matches no position, so with nothing selected no cell shows the marker.
     */
    private int mSelectedItem = -1;

    public FilterOptionsHeroAdapter(Context context, List<FilterOptions> list) {
        mContext = context;
        mList = list;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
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
        if (convertView == null) {
            // Rows are inflated once and then reused; the image and the marker are set on every
            // call, so a recycled view never keeps another cell's state.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.guess_item_filter_hero, parent, false);
        }
        ImageLoader.getInstance(mContext).loadImageToView(mContext, mList.get(position).thumbnail,
                (ImageView) convertView.findViewById(R.id.hero_image));
        // Example: with mSelectedItem 1 only the second cell shows the tag, and every other cell,
        // new or recycled, is set to GONE.
        convertView.findViewById(R.id.hero_tag).setVisibility(mSelectedItem == position ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
