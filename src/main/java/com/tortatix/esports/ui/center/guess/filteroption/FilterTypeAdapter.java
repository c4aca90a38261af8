/*
 * Binds the top-level filter types into a RecyclerView menu, one text row per type. A row shows
 * the name of the first option chosen for that type, taken from the parallel selected list, or the
 * type name when nothing is chosen. mSelectedItem marks the selected row, and clicks go to the
 * RecyclerItemListener with the row position; the caller sets the selection and refreshes the
 * list.
 */
package com.tortatix.esports.ui.center.guess.filteroption;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.ui.center.guess.bean.FilterType;

import java.util.List;

/**
 * <p>竞猜我的竞猜历史过滤的主菜单adapter</p>
 */

public class FilterTypeAdapter extends RecyclerView.Adapter {
    private RecyclerItemListener itemListener;
    private Context mContext;
    private List<FilterType> mFilterTypeList;
    /**
     * Read by position in step with mFilterTypeList. When it is non-empty it must have an entry at
     * every bound position, although entries may be null.
     */
    private List<FilterType> mSelectedFilterTypeList;
    /**
     * Starts at 0, so the first type row is selected before any click.
     */
    private int mSelectedItem = 0;

    public FilterTypeAdapter(Context context, List<FilterType> filterTypeList, List<FilterType> selectedFilterTypeList) {
        mContext = context;
        mFilterTypeList = filterTypeList;
        mSelectedFilterTypeList = selectedFilterTypeList;
    }

    public void setOnItemClickListener(RecyclerItemListener listener){
        itemListener = listener;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectItem) {
        mSelectedItem = selectItem;
    }

    @Override
    public int getItemCount() {
        return mFilterTypeList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterTypeHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.guess_item_filter_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterTypeHolder) holder).setData(position);
    }

    class FilterTypeHolder extends RecyclerView.ViewHolder {
        private TextView typeName;

        public FilterTypeHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
        }

        public void setData(final int position) {
            FilterType filterType = mFilterTypeList.get(position);

            // Falls back to type_name when the selected list is null or empty, when its entry at
            // this position is null, or when that entry has no options. Only the first option's
            // name is shown.
            if(mSelectedFilterTypeList != null && mSelectedFilterTypeList.size() != 0
                    && mSelectedFilterTypeList.get(position) != null
            && mSelectedFilterTypeList.get(position).options != null
                    && mSelectedFilterTypeList.get(position).options.size() != 0){
                typeName.setText(mSelectedFilterTypeList.get(position).options.get(0).name);
            }else {
                typeName.setText(filterType.type_name);
            }

            // Sets selected on the row at mSelectedItem and clears it on every other row, which
            // matters because holders are recycled.
            typeName.setSelected(position == mSelectedItem);
            typeName.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if(itemListener != null){
                        itemListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

}
