/*
 * Binds followed players to list rows showing name, score, a status label, avatar and team icon. A
 * row click opens the player's career page, or in delete mode toggles the row's checkbox. Checked
 * rows are kept in a SparseIntArray keyed by position, whose value is that same position, and the
 * whole array is passed to the registered listener after every change.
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
import com.tortatix.esports.bean.data.MyFollowPlayerResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;

import java.util.List;

public class MyFollowPlayerAdapter extends BaseRecyclerViewAdapter<MyFollowPlayerResult.MyFollowPlayerBean> {
    /**
     * Holds one entry per checked position, key and value both equal to the row position; cleared
     * whenever delete mode is set.
     */
    private SparseIntArray deleteArray = new SparseIntArray();
    /**
     * Decides both whether checkboxes are shown and what a row click does.
     */
    public boolean isDeleteMode;
    private OnCheckedChangedListener onCheckedListener;

    public MyFollowPlayerAdapter(Context context, List<MyFollowPlayerResult.MyFollowPlayerBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_follow_player_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        followViewHolder.setData(position);
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {
        private TextView playerName, status, score;
        private CheckBox deleteCheckBox;
        private ImageView avatar, teamIcon;
        private MyFollowPlayerResult.MyFollowPlayerBean bean;

        public FollowViewHolder(View itemView) {
            super(itemView);
            deleteCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            status = (TextView) itemView.findViewById(R.id.status);
            score = (TextView) itemView.findViewById(R.id.score);
            avatar = (ImageView) itemView.findViewById(R.id.player_avatar);
            teamIcon = (ImageView) itemView.findViewById(R.id.team_icon);

            // In delete mode the click toggles the checkbox, which fires its change listener and
            // so updates deleteArray.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDeleteMode) {
                        deleteCheckBox.setChecked(!deleteCheckBox.isChecked());
                    } else {
                        CareerPlayerActivity.start(mContext, bean.getId());
                    }
                }
            });
        }

        /**
         * Runs on every bind, so the holder's bean and listener always refer to the current
         * position.
         */
        private void setData(final int position) {
            bean = listData.get(position);
            playerName.setText(bean.getName());
            score.setText(bean.getScore());

            // Only "0" shows as offline; any other value, null included, shows the in-game label.
            if ("0".equals(bean.getStatus())) {
                status.setText(R.string.offline_status);
                status.setTextColor(mContext.getResources().getColor(R.color.white_30));
            } else {
                status.setText(R.string.gaming_status);
                status.setTextColor(mContext.getResources().getColor(R.color.data_green_color));
            }

            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getAvatar(), avatar);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getTeamIcon(), teamIcon);

            // The old listener is removed first, because a recycled holder still carries the
            // listener bound to its previous position and setChecked would otherwise change that
            // position's selection.
            deleteCheckBox.setOnCheckedChangeListener(null);
            if (isDeleteMode) {
                deleteCheckBox.setVisibility(View.VISIBLE);
                // Missing keys return the default -1, while stored values are positions of 0 or
                // more, so this is true only for checked rows.
                deleteCheckBox.setChecked(deleteArray.get(position, -1) >= 0);
            } else {
                deleteCheckBox.setVisibility(View.GONE);
            }

            deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Records the position this holder was bound to.
                        deleteArray.put(position, position);
                    } else {
                        deleteArray.delete(position);
                    }
                    if (onCheckedListener != null) {
                        onCheckedListener.onCheckedChanged(deleteArray);
                    }
                }
            });
        }
    }

    /**
     * Rebinds only when the mode changes, but clears the selection on every call without telling
     * the listener.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        if (this.isDeleteMode != isDeleteMode) {
            this.isDeleteMode = isDeleteMode;
            notifyDataSetChanged();
        }
        deleteArray.clear();
    }

    /**
     * True means every row is already selected, so the selection is cleared; false selects every
     * row.
     */
    public void selectAll(boolean isSelect) {
        if (isSelect) {
            deleteArray.clear();
        } else {
            deleteArray.clear();
            // For 3 rows this stores keys 0, 1 and 2, each mapped to itself.
            for (int i = 0; i < listData.size(); i++) {
                deleteArray.put(i, i);
            }
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            onCheckedListener.onCheckedChanged(deleteArray);
        }
    }

    /**
     * Called with the same deleteArray instance each time, so a holder of it sees later changes,
     * including the clears.
     */
    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedListener = onCheckedChangedListener;
    }
}
