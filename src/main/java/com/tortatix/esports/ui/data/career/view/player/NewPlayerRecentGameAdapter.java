/*
 * Binds a player's recent games to rows of player_recent_match_item, one bean per row. Each holder
 * looks up its views once and keeps the last bean bound to it. Tapping a row opens the live match
 * screen for that bean's match id.
 */
package com.tortatix.esports.ui.data.career.view.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.model.NewRecentPlayerGameModel;

import java.util.List;

public class NewPlayerRecentGameAdapter extends BaseRecyclerViewAdapter<NewRecentPlayerGameModel.RecentGameBean> {

    public NewPlayerRecentGameAdapter(Context context, List<NewRecentPlayerGameModel.RecentGameBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView adds it itself.
        return new RecyclerViewHoder(LayoutInflater.from(mContext).inflate(R.layout.player_recent_match_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHoder)holder).setData(listData.get(position));
    }

    /**
     * Views are looked up once per holder. Each bind only sets text, backgrounds and the hero
     * image.
     */
    class RecyclerViewHoder extends RecyclerView.ViewHolder {

        private TextView result;

        private TextView opponent;

        private TextView tourName;

        private TextView sequence;

        private TextView kdaScore;

        private TextView killCount;

        private TextView deathCount;

        private TextView assistCount;

        private ImageView hero;

        private NewRecentPlayerGameModel.RecentGameBean bean;

        public RecyclerViewHoder(View itemView) {
            super(itemView);
            hero =  (ImageView) itemView.findViewById(R.id.hero_icon);
            result = (TextView) itemView.findViewById(R.id.competition_result);
            opponent = (TextView) itemView.findViewById(R.id.opponent_tv);
            tourName = (TextView) itemView.findViewById(R.id.tour_name_tv);
            sequence = (TextView) itemView.findViewById(R.id.sequence_tv);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            killCount = (TextView) itemView.findViewById(R.id.kill_count);
            deathCount = (TextView) itemView.findViewById(R.id.death_count);
            assistCount = (TextView) itemView.findViewById(R.id.assist_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean from the latest bind, so a recycled row opens the match it
                    // currently shows.
                    MatchLiveActivity.start(mContext, bean.getMatchId());
                }
            });
        }

        public void setData(NewRecentPlayerGameModel.RecentGameBean recentGameBean) {
            bean = recentGameBean;
            //成绩
            if("1".equals(recentGameBean.getResult())) {
                // Only the string "1" counts as a win. Any other value, including null, gets the
                // loss text and the gray background.
                result.setText(mContext.getString(R.string.win));
                result.setBackgroundResource(R.drawable.green_circle_drawable);
            } else {
                result.setText(mContext.getString(R.string.lose));
                result.setBackgroundResource(R.drawable.gray_circle_drawable);
            }
            opponent.setText(recentGameBean.getOppoTeamName());
            tourName.setText(recentGameBean.getTourName());
            sequence.setText(recentGameBean.getMatchQuality());
            // KDA goes through PwrdUtil.decimalCommonFormat, while kills, deaths and assists are
            // set as returned.
            kdaScore.setText(PwrdUtil.decimalCommonFormat(recentGameBean.getKda()));
            killCount.setText(recentGameBean.getKillHero());
            deathCount.setText(recentGameBean.getDeath());
            assistCount.setText(recentGameBean.getAssist());
            // Loads the hero image through the avatar loader into the row's icon.
            ImageLoader.getInstance(mContext).loadAvatar(mContext, recentGameBean.getHeroAvatar(), hero);
        }
    }

}
