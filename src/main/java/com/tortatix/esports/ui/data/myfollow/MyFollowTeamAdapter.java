/*
 * Binds followed teams to rows showing world rank, wins, draws, losses, rank change, team icon and
 * area flag. In delete mode each row shows a checkbox, and a tap on the row toggles it; outside
 * delete mode a tap opens the team's home screen. Checked rows are kept in one position-keyed
 * array, and every change hands that same array to the registered listener. setDeleteMode and
 * selectAll change that array for the whole list and rebind every row.
 */
package com.tortatix.esports.ui.data.myfollow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.MyFollowTeamResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;

import java.util.List;

public class MyFollowTeamAdapter extends BaseRecyclerViewAdapter<MyFollowTeamResult.MyFollowTeamBean> {

    /**
     * Maps each checked position to itself, so both key and value give the row index; a missing
     * key means unchecked.
     */
    private SparseIntArray deleteArray;

    /**
     * Read by each row at bind time and by the row click handler.
     */
    public boolean isDeleteMode;
    private OnCheckedChangedListener onCheckedListener;

    public MyFollowTeamAdapter(Context context, List<MyFollowTeamResult.MyFollowTeamBean> listData) {
        super(context, listData);
        deleteArray = new SparseIntArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowTeamViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_follow_team_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowTeamViewHolder viewHolder = (FollowTeamViewHolder) holder;
        viewHolder.setData(position);
    }

    class FollowTeamViewHolder extends RecyclerView.ViewHolder {
        private CheckBox deleteCheckBox;
        private TextView worldRankTv;
        private TextView rankChangeTv;
        private View unChangeIcon;
        private TextView teamName;
        private TextView win;
        private TextView draw;
        private TextView lose;
        private ImageView changeIcon;
        private ImageView teamIcon;
        private ImageView areaIcon;
        /**
         * Set on every bind so the click listener, made once per holder, always opens the team now
         * shown in the row.
         */
        private MyFollowTeamResult.MyFollowTeamBean teamBean;

        public FollowTeamViewHolder(View itemView) {
            super(itemView);
            deleteCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            worldRankTv = (TextView) itemView.findViewById(R.id.world_rank_tv);
            rankChangeTv = (TextView) itemView.findViewById(R.id.rank_change_tv);
            unChangeIcon = itemView.findViewById(R.id.unchange_icon);
            teamName = (TextView) itemView.findViewById(R.id.team_name);
            win = (TextView) itemView.findViewById(R.id.win_tv);
            draw = (TextView) itemView.findViewById(R.id.draw_tv);
            lose = (TextView) itemView.findViewById(R.id.lost_tv);
            changeIcon = (ImageView) itemView.findViewById(R.id.rank_change_icon);
            teamIcon = (ImageView) itemView.findViewById(R.id.team_icon);
            areaIcon = (ImageView) itemView.findViewById(R.id.area_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDeleteMode) {
                        deleteCheckBox.setChecked(!deleteCheckBox.isChecked());
                    } else {
                        TeamHomeActivity.start(mContext
                                , PwrdUtil.int2Str(teamBean.getId())
                                , teamBean.getName()
                                , teamBean.getIcon()
                                , teamBean.getAreaFlag());
                    }
                }
            });
        }

        private void setData(final int position) {
            this.teamBean = listData.get(position);
            // A missing rank or a rank of "0" shows the N/A text instead of a number.
            if (TextUtils.isEmpty(teamBean.getRank()) || "0".equals(teamBean.getRank())) {
                worldRankTv.setText(mContext.getString(R.string.na_str));
            } else {
                worldRankTv.setText(teamBean.getRank());
            }
            teamName.setText(teamBean.getName());
            win.setText(teamBean.getWin());
            draw.setText(teamBean.getDraw());
            lose.setText(teamBean.getLose());
            // A change of +3 shows a green "3" with the up icon, -2 shows a red "2" with the down
            // icon, and 0 shows no text and the unchanged icon.
            if (teamBean.getRankChange() > 0) {
                rankChangeTv.setTextColor(mContext.getResources().getColor(R.color.data_green_color));
                rankChangeTv.setText(String.valueOf(teamBean.getRankChange()));
                unChangeIcon.setVisibility(View.GONE);
                changeIcon.setVisibility(View.VISIBLE);
                changeIcon.setImageResource(R.drawable.rank_up_icon);
            } else if (teamBean.getRankChange() < 0) {
                rankChangeTv.setTextColor(mContext.getResources().getColor(R.color.data_red_color));
                rankChangeTv.setText(String.valueOf(Math.abs(teamBean.getRankChange())));
                unChangeIcon.setVisibility(View.GONE);
                changeIcon.setVisibility(View.VISIBLE);
                changeIcon.setImageResource(R.drawable.rank_down_icon);
            } else {
                rankChangeTv.setText("");
                changeIcon.setVisibility(View.GONE);
                unChangeIcon.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance(mContext).loadImageToView(mContext, teamBean.getIcon(), teamIcon);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, teamBean.getAreaFlag(), areaIcon);
            // The old listener is removed before the state is set so a recycled holder does not
            // record this programmatic change against the position it was bound to before.
            deleteCheckBox.setOnCheckedChangeListener(null);
            if (isDeleteMode) {
                deleteCheckBox.setVisibility(View.VISIBLE);
                // Stored values are row positions and never negative, so the -1 default is
                // returned only for unchecked rows.
                deleteCheckBox.setChecked(deleteArray.get(position, - 1) >= 0);
            } else {
                deleteCheckBox.setVisibility(View.GONE);
            }
            deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the position captured at bind time; the next bind replaces this
                    // listener with one for the new position.
                    setChecked(isChecked, position);
                }
            });
        }

        /**
         * The listener gets the live array itself, so later checks and clears also show up in the
         * array the listener kept.
         */
        private void setChecked(boolean isChecked, int position) {
            if (isChecked) {
                deleteArray.put(position, position);
            } else {
                deleteArray.delete(position);
            }

            if (onCheckedListener != null)   {
                onCheckedListener.onCheckedChanged(deleteArray);
            }
        }
    }

    /**
     * Rows are rebound only when the mode changes, but the selection is always cleared so each
     * mode switch starts with nothing checked; the listener is not told about this clear.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        if (this.isDeleteMode != isDeleteMode) {
            this.isDeleteMode = isDeleteMode;
            notifyDataSetChanged();
        }
        deleteArray.clear();
    }

    /**
     * True means everything is already checked, so the selection is cleared; false checks every
     * row, for example four rows give keys 0 to 3.
     */
    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            deleteArray.clear();
        } else {
            deleteArray.clear();
            for (int i = 0; i < listData.size(); i++) {
                deleteArray.put(i, i);
            }
        }
        // Rebinding lets each visible checkbox pick up the new state from deleteArray before the
        // listener updates its buttons.
        notifyDataSetChanged();
        if (onCheckedListener != null)   {
            onCheckedListener.onCheckedChanged(deleteArray);
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.onCheckedListener = listener;
    }
}
