/*
 * Binds followed gamers to rows showing name, MMR, online status and avatar, with a checkbox that
 * appears only in delete mode. Checked rows are kept in deleteArray as position-to-position
 * entries. Every change, whether from a tap or from selectAll, is reported to onCheckedListener
 * with the whole array. setDeleteMode switches the mode and always clears the selection.
 */
package com.tortatix.esports.ui.data.myfollow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.bean.data.MyFollowGamerResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.player.PlayerActivity;

import java.util.List;

public class MyFollowGamerAdapter extends BaseRecyclerViewAdapter<MyFollowGamerResult.MyFollowGamerBean> {
    /**
     * Each bind and each row tap reads this flag; change it through setDeleteMode so that the rows
     * are redrawn.
     */
    public  boolean isDeleteMode;
    // 记录删除了哪几个item
    private SparseIntArray deleteArray = new SparseIntArray();
    private OnCheckedChangedListener onCheckedListener;

    public MyFollowGamerAdapter(Context context, List<MyFollowGamerResult.MyFollowGamerBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_follow_gamer_item, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FollowViewHolder)holder).setData(position);

    }

    class FollowViewHolder extends RecyclerView.ViewHolder{

        private CheckBox deleteCheckBox;
        private ImageView avatar;
        private TextView playerName;
        private TextView status;
        private TextView mmr;
        /**
         * Replaced on every bind, so a row tap always uses the data of the position last bound to
         * this holder.
         */
        MyFollowGamerResult.MyFollowGamerBean bean;

        public FollowViewHolder(View itemView) {
            super(itemView);

            deleteCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            status = (TextView) itemView.findViewById(R.id.status);
            mmr = (TextView) itemView.findViewById(R.id.mmr);
            avatar = (ImageView) itemView.findViewById(R.id.player_avatar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isDeleteMode){
                        // Toggling the checkbox fires its change listener, which updates
                        // deleteArray and notifies onCheckedListener.
                        deleteCheckBox.setChecked(!deleteCheckBox.isChecked());
                    } else {
                        PlayerActivity.start(mContext,bean.getId(),bean.getAvatar(),bean.getName());
                    }

                }
            });

        }

        private void setData(final int position){
            bean = listData.get(position);
            playerName.setText(bean.getName());
            mmr.setText(bean.getMmr());
            // Only status "0" counts as offline; any other value, null included, shows the gaming
            // status in green.
            if("0".equals(bean.getStatus())){ // 离线状态
                status.setText(R.string.offline_status);
                status.setTextColor(mContext.getResources().getColor(R.color.white_30));
            } else {
                status.setText(R.string.gaming_status);
                status.setTextColor(mContext.getResources().getColor(R.color.data_green_color));
            }

            ImageLoader.getInstance(mContext).loadAvatar(mContext,bean.getAvatar(),avatar);

            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire a listener that holds the row's previous position and alter
            // deleteArray.
            deleteCheckBox.setOnCheckedChangeListener(null);
            if(isDeleteMode){
                deleteCheckBox.setVisibility(View.VISIBLE);
                // Absent keys return -1, while stored values are positions and never negative.
                // With row 3 checked, get(3, -1) returns 3 and the box shows as checked.
                deleteCheckBox.setChecked(deleteArray.get(position, -1) >= 0);
            } else {
                deleteCheckBox.setVisibility(View.GONE);
            }
            deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // The position captured at bind time is the key, so entries stay tied to
                        // list indices, not to beans.
                        deleteArray.put(position,position);
                    } else {
                        deleteArray.delete(position);
                    }
                    if(onCheckedListener != null){
                        onCheckedListener.onCheckedChanged(deleteArray);
                    }
                }
            });

        }
    }

    public void setDeleteMode(boolean deleteMode) {
        // Rows are redrawn only when the mode actually changes, but the selection is cleared on
        // every call without notifying onCheckedListener.
        if(isDeleteMode!= deleteMode){
            isDeleteMode = deleteMode;
            notifyDataSetChanged();
        }
        deleteArray.clear();
    }

    public void selectAll(boolean cancel) {
        // When cancel is true the selection is emptied; when false every index is selected, so
        // four items give keys 0 to 3. Rows are redrawn and the listener gets the new array either
        // way.
        if (cancel) {
            deleteArray.clear();
        } else {
            deleteArray.clear();
            for (int i = 0; i < listData.size(); i++) {
                deleteArray.put(i, i);
            }
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            onCheckedListener.onCheckedChanged(deleteArray);
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

}
