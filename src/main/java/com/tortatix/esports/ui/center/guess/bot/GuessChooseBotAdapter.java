/*
 * Binds each Bot to a row showing its avatar, name, formatted id and available count. Only the row
 * whose position equals mSelectedItem has its radio button checked. Clicks on the row container
 * and on the radio both go to the single RecyclerItemListener with that row's position. The
 * adapter never changes the selection itself, so the listener must call setSelectedItem and notify
 * a change to move the check.
 */
package com.tortatix.esports.ui.center.guess.bot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.center.guess.bean.Bot;

import java.util.List;

public class GuessChooseBotAdapter  extends BaseRecyclerViewAdapter<Bot> {
    private RecyclerItemListener itemListener;
    /**
     * Position of the checked row. The fragment sets it to -1 to check no row. Before that it
     * defaults to 0.
     */
    private int mSelectedItem;

    public GuessChooseBotAdapter(Context context, List<Bot> list) {
        super(context, list);
    }

    public void setOnItemClickListener(RecyclerItemListener listener) {
        this.itemListener = listener;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        return new ChooseBotHolder(LayoutInflater.from(mContext).inflate(R.layout.guess_item_choose_bot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ChooseBotHolder) viewHolder).setData(position);

    }





    class ChooseBotHolder extends RecyclerView.ViewHolder {

        private LinearLayout chooseBotLayout;

        private ImageView botImage;
        private TextView botName;
        private TextView botId;
        private TextView retrieveCount;
        private RadioButton botRadio ;

        public ChooseBotHolder(View itemView) {
            super(itemView);
            botImage = (ImageView) itemView.findViewById(R.id.bot_avatar);
            botName = (TextView) itemView.findViewById(R.id.bot_name);
            botId= (TextView) itemView.findViewById(R.id.bot_id);
            retrieveCount = (TextView) itemView.findViewById(R.id.retrieve_count);
            botRadio = (RadioButton)itemView.findViewById(R.id.bot_radio);
            chooseBotLayout = (LinearLayout) itemView.findViewById(R.id.inventory_layout);
        }

        /**
         * position is final and captured by both click listeners, so each row reports the position
         * it was last bound at.
         */
        public void setData(final int position) {
            Bot bot = listData.get(position);

            // set bot avatar bitmap.
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bot.thumbnail, R.drawable.bot_default_avatar, botImage);

            // set bot name.
            botName.setText(bot.name);

            // set bot id.
            botId.setText(String.format(mContext.getString(R.string.id), bot.id));

            // set retrieve count.
            retrieveCount.setText(String.format(mContext.getString(R.string.availableCount), bot.count));

            // radio button.
            botRadio.setChecked(position == mSelectedItem);

            // The row container and the radio report the same position, so either tap selects the
            // bot.
            chooseBotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(v, position);
                    }
                }
            });

            // The radio has its own listener so its tap reaches the listener too. Its checked
            // state is still reset from mSelectedItem on the next bind.
            botRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
