/*
 * Binds favorited matches into rows showing team logos, names, scores, winner marks, tournament,
 * group and start time. In delete mode each row shows a checkbox. Checked rows are recorded in
 * deleteArray by adapter position, and the registered OnCheckedChangedListener receives that array
 * after every toggle. A row tap toggles the checkbox in delete mode and otherwise opens
 * MatchLiveActivity for the bound match.
 */
package com.tortatix.esports.ui.center.myfavor;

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
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.FavorMatchResult;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class FavorMatchAdapter extends BaseRecyclerViewAdapter<FavorMatchResult.FavorMatchBean> {
    private OnCheckedChangedListener onCheckedListener;
    /**
     * Keys are the checked adapter positions, and each value equals its key. Since stored values
     * are never negative, looking up a position with a default of -1 tests membership.
     */
    private SparseIntArray deleteArray = new SparseIntArray();
    public boolean isDeleteMode;

    public FavorMatchAdapter(Context context, List<FavorMatchResult.FavorMatchBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHolder(LayoutInflater.from(mContext).inflate(R.layout.favor_career_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHolder vHolder = (VHolder) holder;
        vHolder.setData(position);
    }

    /**
     * The selection is cleared on every call, even when the mode is unchanged, while the rows are
     * rebound only when the mode actually changes.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        if (this.isDeleteMode != isDeleteMode) {
            this.isDeleteMode = isDeleteMode;
            notifyDataSetChanged();
        }
        deleteArray.clear();
    }

    /**
     * This returns the adapter's own array rather than a copy, so the caller sees later toggles
     * and any edits it makes affect the selection.
     */
    public SparseIntArray getDeleteArray() {
        return deleteArray;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    class VHolder extends RecyclerView.ViewHolder {
        private ImageView teamALogo;
        private ImageView teamAResultIcon;
        private ImageView teamBLogo;
        private ImageView teamBResultIcon;
        private TextView matchName;
        private TextView matchDate;
        private TextView teamAName;
        private TextView teamBName;
        private TextView teamAScore;
        private TextView teamBScore;
        private TextView subTitle;
        private TextView matchTime;
        private CheckBox checkBox;
        /**
         * This field is reassigned on each bind, so the click listener created once in the
         * constructor always acts on the match the holder currently shows.
         */
        FavorMatchResult.FavorMatchBean bean;

        public VHolder(View itemView) {
            super(itemView);
            this.teamALogo = (ImageView) itemView.findViewById(R.id.team_a_icon);
            this.teamAResultIcon = (ImageView) itemView.findViewById(R.id.team_a_result);
            this.teamBLogo = (ImageView) itemView.findViewById(R.id.team_b_icon);
            this.teamBResultIcon = (ImageView) itemView.findViewById(R.id.team_b_result);
            this.matchName = (TextView) itemView.findViewById(R.id.match_name);
            this.matchDate = (TextView) itemView.findViewById(R.id.date);
            this.teamAName = (TextView) itemView.findViewById(R.id.team_a_name);
            this.teamBName = (TextView) itemView.findViewById(R.id.team_b_name);
            this.teamAScore = (TextView) itemView.findViewById(R.id.team_a_score_tv);
            this.teamBScore = (TextView) itemView.findViewById(R.id.team_b_score_tv);
            this.subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            this.matchTime = (TextView) itemView.findViewById(R.id.time_tv);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDeleteMode) {
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        MatchLiveActivity.start(mContext, bean.getId());
                    }
                }
            });
        }

        public void setData(final int position) {
            bean = listData.get(position);
            ImageLoader.getInstance(mContext).loadImageToView(bean.getTeam1Icon(), teamALogo);
            ImageLoader.getInstance(mContext).loadImageToView(bean.getTeam2Icon(), teamBLogo);

            // A winner equal to team 1's id marks side A, and a winner equal to team 2's id marks
            // side B. Any other value, such as an unfinished match, hides both marks.
            if (bean.getWinner().equals(bean.getTeam1Id())) {
                teamAResultIcon.setVisibility(View.VISIBLE);
                teamBResultIcon.setVisibility(View.INVISIBLE);
            } else if (bean.getWinner().equals(bean.getTeam2Id())) {
                teamAResultIcon.setVisibility(View.INVISIBLE);
                teamBResultIcon.setVisibility(View.VISIBLE);
            } else {
                teamAResultIcon.setVisibility(View.INVISIBLE);
                teamBResultIcon.setVisibility(View.INVISIBLE);
            }
            // Status "3" gives the two scores their own red and green colors. Every other status
            // uses the primary text color for both, which also resets a recycled row.
            if ("3".equals(bean.getStatus())) {
                teamAScore.setTextColor(mContext.getResources().getColor(R.color.red_f43954));
                teamBScore.setTextColor(mContext.getResources().getColor(R.color.green_2b9c2c));
            } else {
                teamAScore.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
                teamBScore.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
            }
            teamAName.setText(bean.getTeam1Name());
            // An empty or null score is shown as "--".
            teamAScore.setText(TextUtils.isEmpty(bean.getTeam1Score()) ? "--" : bean.getTeam1Score());
            teamBName.setText(bean.getTeam2Name());
            teamBScore.setText(TextUtils.isEmpty(bean.getTeam2Score()) ? "--" : bean.getTeam2Score());

            matchName.setText(bean.getTourName());
            subTitle.setText(bean.getGroup());
            // startTime is a numeric string in seconds, and it is multiplied by 1000 to give
            // milliseconds. For example, "1500000000" becomes 1500000000000 ms. A non-numeric
            // value makes Long.valueOf throw.
            matchDate.setText(TimeUtil.getSimpleFormatDate4(Long.valueOf(bean.getStartTime()) * 1000));
            matchTime.setText(mContext.getString(R.string.favor_match_time, TimeUtil.getHourMinFormatDate(Long.valueOf(bean.getStartTime()) * 1000)));
            // The old listener is detached first. Otherwise, restoring the checked state on a
            // recycled holder would fire the listener left by the previous binding and change
            // deleteArray for that earlier position.
            checkBox.setOnCheckedChangeListener(null);
            if (isDeleteMode) {
                checkBox.setVisibility(View.VISIBLE);
                // The checked state is restored from deleteArray, so selections survive scrolling
                // and recycling.
                checkBox.setChecked(deleteArray.get(position, -1) >= 0);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The listener captures this binding's position, so a toggle adds or removes exactly
            // that key and then passes the whole array to the registered listener.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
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
}
