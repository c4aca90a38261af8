/*
 * Backs a grid where each cell shows a weekday label above a day label, taken from two parallel
 * string lists. setList copies both lists and refreshes the grid. The cell count follows the week
 * list, so the day list must be at least as long. setCurrentIndex selects one cell, which gets red
 * backgrounds and white text while all others get dark backgrounds and gray text.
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

public class DateGridAdapter extends BaseAdapter{

    private Context context;
    private List<String> mWeekList;
    private List<String> mDayList;

    /**
     * Integer.MAX_VALUE matches no position, so no cell is highlighted until setCurrentIndex is
     * called.
     */
    private int currentIndex = Integer.MAX_VALUE;

    public DateGridAdapter(Context context) {
        this.context = context;
        mWeekList = new ArrayList<String>();
        mDayList = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        // The count comes from the week list alone. Both lists are created in the constructor, so
        // the null branch does not trigger through the shown code.
        return null == mWeekList ? 0 : mWeekList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mWeekList ? null : mWeekList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view reuses the holder stored in its tag, which avoids repeated findViewById
        // calls.
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gird_item_week_day, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.weekText = (TextView) convertView.findViewById(R.id.week_text);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.day_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.weekText.setText(mWeekList.get(position));
        viewHolder.dayText.setText(mDayList.get(position));
        // Both branches set all four colors, so a recycled view that was highlighted before does
        // not keep its red styling.
        if(position == currentIndex){
            viewHolder.weekText.setBackgroundColor(context.getResources().getColor(R.color.red_df2324));
            viewHolder.dayText.setBackgroundColor(context.getResources().getColor(R.color.red_ff2e2f));
            viewHolder.weekText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.weekText.setBackgroundColor(context.getResources().getColor(R.color.black_1a));
            viewHolder.dayText.setBackgroundColor(context.getResources().getColor(R.color.black_2b));
            viewHolder.weekText.setTextColor(context.getResources().getColor(R.color.gray_63));
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.gray_63));
        }


        return convertView;
    }

    /**
     * Copies the contents into the adapter's own lists, so later changes to the caller's lists do
     * not show up until setList is called again. A null argument makes addAll throw.
     */
    public void setList(List<String> weekList, List<String> dayList) {
        mWeekList.clear();
        mWeekList.addAll(weekList);
        mDayList.clear();
        mDayList.addAll(dayList);
        notifyDataSetChanged();
    }

    public void setCurrentIndex(int index){
        currentIndex = index;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private TextView weekText;
        private TextView dayText;
    }

}
