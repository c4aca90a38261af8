/*
 * Binds InventoryHistory records to rows of guess_item_inventory_history. Each holder looks up its
 * five views once when it is created. onBindViewHolder then fills them with the record's thumbnail
 * through ImageLoader, its name and type, and two renderings of its time: a date and an
 * hour-minute string.
 */
package com.tortatix.esports.ui.center.guess.inventoryhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.center.guess.bean.InventoryHistory;

import java.util.List;

/**
 * 背包历史明细Adapter
 */
public class InventoryHistoryAdapter extends BaseRecyclerViewAdapter<InventoryHistory>
{

    public InventoryHistoryAdapter(Context mContext, List<InventoryHistory> listData)
    {
        super(mContext, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row the parent's layout params.
        return new InventoryHistoryHolder(LayoutInflater.from(mContext).inflate(R.layout.guess_item_inventory_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        InventoryHistory inventoryHistory = listData.get(position);
        // The cast holds because onCreateViewHolder only creates InventoryHistoryHolder, whatever
        // the viewType.
        InventoryHistoryHolder inventoryHistoryHolder = (InventoryHistoryHolder) holder;
        ImageLoader.getInstance(mContext).loadImageToView(inventoryHistory.thumbnail, inventoryHistoryHolder.inventoryImage);
        inventoryHistoryHolder.inventoryName.setText(inventoryHistory.name);
        inventoryHistoryHolder.historyType.setText(inventoryHistory.type);
        // The 1000L literal forces long arithmetic, so a value such as 1,500,000,000 becomes
        // 1,500,000,000,000 without int overflow. The same product also feeds the hour-minute view
        // below.
        inventoryHistoryHolder.historyDate.setText(TimeUtil.getSimpleFormatDate(inventoryHistory.time * 1000L));
        inventoryHistoryHolder.historyDateHour.setText(TimeUtil.getHourMinFormatDate(inventoryHistory.time * 1000L));
    }

    class InventoryHistoryHolder extends RecyclerView.ViewHolder
    {

        private ImageView inventoryImage;
        private TextView inventoryName;
        private TextView historyType;
        private TextView historyDate;
        private TextView historyDateHour;

        public InventoryHistoryHolder(View itemView)
        {
            super(itemView);
            inventoryImage = (ImageView) itemView.findViewById(R.id.inventory_image);
            inventoryName = (TextView) itemView.findViewById(R.id.inventory_name);
            historyType = (TextView) itemView.findViewById(R.id.history_type);
            historyDate = (TextView) itemView.findViewById(R.id.history_date);
            // The view with id history_date_24hour receives the hour-minute string, not the date.
            historyDateHour = (TextView) itemView.findViewById(R.id.history_date_24hour);
        }
    }
}
