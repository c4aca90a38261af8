/*
 * Backs a grid of area tag labels and highlights the cell at the selected position. setList
 * replaces the labels and refreshes. setCurrentIndex, or setIndexByTag (which turns a
 * CompareEditFragment area tag into a fixed grid position), chooses the highlighted cell. getView
 * reuses item views through a ViewHolder stored as each view's tag.
 */
package com.tortatix.esports.ui.data.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatix.esports.R;

import java.util.ArrayList;
import java.util.List;

public class AreaGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> mAreaList;
    /**
     * Starts at Integer.MAX_VALUE so no position matches and nothing is highlighted until an index
     * is set.
     */
    private int currentIndex = Integer.MAX_VALUE;

    public AreaGridAdapter(Context context) {
        this.context = context;
        mAreaList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mAreaList == null ? 0 : mAreaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaList == null ? null : mAreaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so the layout is inflated and
        // the TextView looked up only once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gird_item_area_tag, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.areaText = (TextView) convertView.findViewById(R.id.area_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.areaText.setText(mAreaList.get(position));
        // The selected cell gets a solid dark background with white text. Every other cell is
        // reset to the bordered drawable, so a recycled view never keeps an old highlight.
        if (position == currentIndex) {
            viewHolder.areaText.setBackgroundColor(context.getResources().getColor(R.color.black_3b));
            viewHolder.areaText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.areaText.setBackgroundResource(R.drawable.rect_black_191919_bound);
            viewHolder.areaText.setTextColor(context.getResources().getColor(R.color.black_3b));
        }
        return convertView;
    }

    public void setList(List<String> list) {
        mAreaList.clear();
        // The labels are copied into the adapter's own list, so later changes to the caller's list
        // are not shown until setList is called again.
        mAreaList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    /**
     * The positions assume the labels were set in this order: hot, all, China, East Asia, America,
     * Europe. For example, TAG_AMERICA gives 4, the fifth cell. A tag matching no case keeps index
     * 0. A null tag makes the switch throw NullPointerException.
     */
    public void setIndexByTag(String tag) {
        int index = 0;
        switch (tag) {
            case CompareEditFragment.TAG_HOT:
                index = 0;
                break;
            case CompareEditFragment.TAG_ALL:
                index = 1;
                break;
            case CompareEditFragment.TAG_AMERICA:
                index = 4;
                break;
            case CompareEditFragment.TAG_CHINA:
                index = 2;
                break;
            case CompareEditFragment.TAG_EAST_ASIA:
                index = 3;
                break;
            case CompareEditFragment.TAG_EUROPE:
                index = 5;
                break;
        }
        setCurrentIndex(index);
    }

    public static class ViewHolder {
        private TextView areaText;
    }
}
