/*
 * Fills leaderboard rows with rank, name, rating, rank change, avatar and team icon. Each holder
 * looks its views up once, and setData refills them on every bind. Each view whose visibility can
 * change is set in both branches, so a recycled row shows no leftovers from its previous entry. A
 * tap on the info area opens a player screen chosen by which ids the entry has, and the team icon
 * opens the team page.
 */
package com.tortatix.esports.ui.data.leaderboards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.data.player.PlayerActivity;

import java.util.List;

public class LeaderBoardListAdapter extends BaseRecyclerViewAdapter<LeaderBoardModel.LeaderBoardBean> {

    public LeaderBoardListAdapter(Context context, List<LeaderBoardModel.LeaderBoardBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout; there is only one view type.
        return new FollowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_leader_board, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final LeaderBoardModel.LeaderBoardBean leaderBoardBean = listData.get(position);
        ((FollowViewHolder)viewHolder).setData(leaderBoardBean);
    }


    class FollowViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;

        private TextView rank;
        private TextView name;
        private TextView mmr;
        private TextView rankChangeTv;
        private ImageView changeIcon;
        private View unChangeIcon;
        private ImageView avatar;
        private ImageView teamIcon;
        private LinearLayout infoLayout;

        public FollowViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            rank = (TextView) itemView.findViewById(R.id.rank_text);
            name = (TextView) itemView.findViewById(R.id.name_text);
            mmr = (TextView) itemView.findViewById(R.id.mmr_text);
            rankChangeTv = (TextView) itemView.findViewById(R.id.rankChangeTv);
            changeIcon = (ImageView) itemView.findViewById(R.id.changeIcon);
            unChangeIcon = itemView.findViewById(R.id.unChangeIcon);
            avatar = (ImageView) itemView.findViewById(R.id.avatar_image);
            teamIcon = (ImageView) itemView.findViewById(R.id.team_image);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);
        }

        public View getItemView() {
            return itemView;
        }

        private void setData(final LeaderBoardModel.LeaderBoardBean bean) {
            // Appending "" turns the number into a CharSequence, so it is shown as text.
            rank.setText(bean.getRank() + "");
            name.setText(bean.getName());
            mmr.setText(bean.getMmr() + "");

            // A null or empty rank change shows the neutral marker and hides both the number and
            // the arrow.
            if (TextUtils.isEmpty(bean.getRankChange())) {
                rankChangeTv.setVisibility(View.GONE);
                changeIcon.setVisibility(View.GONE);
                unChangeIcon.setVisibility(View.VISIBLE);
            } else {
                // Text that is not a number throws NumberFormatException here.
                int rankchange = Integer.valueOf(bean.getRankChange());
                // Only the size of the change is shown, and its sign picks the colour and the
                // arrow. For example, "3" shows 3 in the win colour with the up arrow, and "-2"
                // shows 2 in the lose colour with the down arrow. "0" falls into the else branch,
                // so it shows the lose colour and the down arrow.
                rankChangeTv.setText(PwrdUtil.int2Str(Math.abs(rankchange)));
                rankChangeTv.setVisibility(View.VISIBLE);
                changeIcon.setVisibility(View.VISIBLE);
                unChangeIcon.setVisibility(View.GONE);
                if (rankchange > 0) {
                    rankChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_win));
                    changeIcon.setImageResource(R.drawable.rank_up_icon);
                } else {
                    rankChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_lose));
                    changeIcon.setImageResource(R.drawable.rank_down_icon);
                }
            }

            // A placeholder is set before the load, so a recycled row does not keep the previous
            // entry's avatar while the new one loads.
            avatar.setImageResource(R.drawable.msg_icon);
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getIcon(), avatar);

            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no steam id, a toast is shown. With a team id, the career player page
                    // opens. Otherwise the plain player page opens, given the icon and name.
                    if (TextUtils.isEmpty(bean.getSteamId())) {
                        ToastUtils.getInstance(mContext).showToast("暂无该玩家数据");
                    } else if (TextUtils.isEmpty(bean.getTeamId())) {
                        PlayerActivity.start(mContext, bean.getSteamId(), bean.getIcon(), bean.getName(),0,false);
                    } else {
                        CareerPlayerActivity.start(mContext, bean.getSteamId());
                    }
                }
            });

            // The team icon appears only when both the team id and the icon are present. Otherwise
            // it is set INVISIBLE, which keeps its space in the row.
            if (!TextUtils.isEmpty(bean.getTeamId()) && !TextUtils.isEmpty(bean.getTeamIcon())) {
                teamIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getTeamIcon(), teamIcon);
                teamIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamHomeActivity.start(mContext, bean.getTeamId(), bean.getTeamName(), bean.getTeamIcon(), bean.getTeamAreaIcon());
                    }
                });
            } else {
                teamIcon.setVisibility(View.INVISIBLE);
            }
        }

    }
}
