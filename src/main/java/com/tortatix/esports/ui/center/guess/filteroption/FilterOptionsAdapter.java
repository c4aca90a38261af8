/*
 * Binds a list of FilterOptions into the rows of a RecyclerView sub-menu. Each row shows the
 * option name in the option's own hex color, or in a gray fallback, and the single selected row
 * also shows a tag image. Selection is held in mSelectedItem and is only read here. A click on a
 * name is passed to the RecyclerItemListener with the row position, so the caller must update the
 * selection and refresh the list itself. Row height is worked out once from the screen width and
 * cached for all rows.
 */
package com.tortatix.esports.ui.center.guess.filteroption;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.ui.center.guess.bean.FilterOptions;

import java.util.List;

/**
 * <p>竞猜我的竞猜历史过滤的子菜单adapter</p>
 */

public class FilterOptionsAdapter extends RecyclerView.Adapter {
    private RecyclerItemListener itemListener;
    private Context mContext;
    private List<FilterOptions> mFilterOptionList;
    /**
     * -1 matches no position, so no row shows the tag until setSelectedItem is called.
     */
    private int mSelectedItem = -1;
    /**
     * Pixel height shared by every row; 0 means it has not been computed yet, and it is filled on
     * the first bind.
     */
    private int inventoryHeight;

    public FilterOptionsAdapter(Context context, List<FilterOptions> filterOptionList) {
        mContext = context;
        mFilterOptionList = filterOptionList;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectItem) {
        mSelectedItem = selectItem;
    }

    public void setOnItemClickListener(RecyclerItemListener listener) {
        itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return mFilterOptionList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterOptionHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.guess_item_filter_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterOptionHolder) holder).setData(position);
    }

    private void setTextHeight(final TextView optionName) {
        ViewGroup.LayoutParams layoutParams = optionName.getLayoutParams();
        // Only rows still at wrap_content are resized; once set, the params hold a fixed height,
        // so a recycled view skips this on later binds.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (inventoryHeight == 0) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int w_screen = dm.widthPixels;
                // The integer arithmetic runs before the float factor. For example, with a 1080 px
                // wide screen and 21 returned for 7: (1080 - 105) / 4 = 243, then 243 * 15 / 41 ≈
                // 88.9, which is cast down to 88.
                inventoryHeight = (int)((w_screen - LayoutUtil.GetPixelByDIP(mContext, 7) * 5) / 4 * 15.0f / 41.0f);
            }
            layoutParams.height = inventoryHeight;
            optionName.setLayoutParams(layoutParams);
        }
    }

    class FilterOptionHolder extends RecyclerView.ViewHolder {
        private TextView optionName;
        private ImageView filterOptionTag;

        public FilterOptionHolder(View itemView) {
            super(itemView);
            optionName = (TextView) itemView.findViewById(R.id.option_name);
            filterOptionTag = (ImageView) itemView.findViewById(R.id.filter_option_tag);
        }

        public void setData(final int position) {
            final FilterOptions filterOptions = mFilterOptionList.get(position);
            setTextHeight(optionName);
            optionName.setText(filterOptions.name);
            // The color is a hex code without '#', and Color.parseColor throws
            // IllegalArgumentException on a malformed value.
            if (!TextUtils.isEmpty(filterOptions.color)) {
                // The remap must run before parsing because it rewrites the bean's color in place.
                changeSpecificColor(filterOptions);
                optionName.setTextColor(Color.parseColor("#" + filterOptions.color));
            }else {
                optionName.setTextColor(mContext.getResources().getColor(R.color.gray_99));
            }
            if(mSelectedItem == position){
                filterOptionTag.setVisibility(View.VISIBLE);
            }else{
                filterOptionTag.setVisibility(View.GONE);
            }
            optionName.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if(itemListener != null){
                        // position is the value captured at bind time, not re-read when the click
                        // happens.
                        itemListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Swaps four specific hex codes for others and writes the result back into the bean, so later
     * reads see the new code. None of the replacement codes is itself a case, so binding the same
     * bean again leaves it unchanged. Any other code passes through untouched.
     */
    private void changeSpecificColor(FilterOptions filterOptions) {
        switch (filterOptions.color){
            case "D2D2D2":
                filterOptions.color = "B0B0B0";
                break;
            case "ADE55C":
                filterOptions.color = "69CF00";
                break;
            case "CCCCCC":
                filterOptions.color = "C2C2C2";
                break;
            case "FFFFFF":
                filterOptions.color = "B3B3B3";
                break;
        }
    }
}
