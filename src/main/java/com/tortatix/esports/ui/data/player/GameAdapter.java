/*
 * Binds a list of user game records to RecyclerView rows and opens a game detail screen when a row
 * is tapped. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder hands the
 * bean at that position to the holder's setData. setData fills the views and also stores the bean,
 * so the click listener set up once in the constructor reads whichever record is currently bound.
 * The steamId given at construction is shared by every row and is passed along with the match id
 * on each tap.
 */
package com.tortatix.esports.ui.data.player;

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
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.data.UserGameResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;

import java.util.List;

public class GameAdapter extends BaseRecyclerViewAdapter<UserGameResult.UserGameBean> {

    /**
     * Player id passed unchanged to the detail screen for every row; it is set once in the
     * constructor.
     */
    private String steamId;

    public GameAdapter(Context context, List<UserGameResult.UserGameBean> listData, String steamId) {
        super(context, listData);
        this.steamId = steamId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row view itself; parent is passed only so
        // the row XML's layout params are applied.
        return new RecyclerViewHoder(LayoutInflater.from(mContext).inflate(R.layout.user_game_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHoder)holder).setData(listData.get(position));
    }


    /**
     * Caches the row's child views once, so rebinding while scrolling only sets text and images
     * without further lookups.
     */
    class RecyclerViewHoder extends RecyclerView.ViewHolder {
        private TextView kdaScore;
        private TextView result;
        private TextView level;
        private ImageView hero;
        private TextView time;
        private TextView mode;
        private TextView killCount;
        private TextView deathCount;
        private TextView assistCount;
        /**
         * Record last bound to this holder, read by the click listener at tap time, so a recycled
         * holder opens the match it currently shows rather than the one it first held. It is null
         * until the first setData.
         */
        private UserGameResult.UserGameBean bean;

        public RecyclerViewHoder(View itemView) {
            super(itemView);
            hero = (ImageView) itemView.findViewById(R.id.hero_icon);
            result = (TextView) itemView.findViewById(R.id.competition_result);
            level = (TextView) itemView.findViewById(R.id.level);
            time = (TextView) itemView.findViewById(R.id.time);
            mode = (TextView) itemView.findViewById(R.id.game_mode);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            killCount = (TextView) itemView.findViewById(R.id.kill_count);
            deathCount = (TextView) itemView.findViewById(R.id.death_count);
            assistCount = (TextView) itemView.findViewById(R.id.assist_count);
            // Registered once per holder rather than on every bind; this works because it reads
            // the bean field only when clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailAct.start(mContext, bean.getMatchId(),steamId);
                }
            });
        }

        public void setData(UserGameResult.UserGameBean bean){
            this.bean = bean;
            // Only the exact string "1" counts as a win; any other value, including null, shows
            // the lose label on a gray circle. Calling equals on the literal avoids a
            // NullPointerException when the result is missing.
            if ("1".equals(bean.getResult())) {
                result.setText(mContext.getString(R.string.win));
                result.setBackgroundResource(R.drawable.green_circle_drawable);
            } else {
                result.setText(mContext.getString(R.string.lose));
                result.setBackgroundResource(R.drawable.gray_circle_drawable);
            }
            level.setText(bean.getSkill());
            time.setText(TimeUtil.getFormatTime(bean.getStartTime()));
            mode.setText(bean.getGameModeName());
            // KDA goes through the shared decimal formatter before display, while kill, death and
            // assist counts are set as received.
            kdaScore.setText(PwrdUtil.decimalCommonFormat(bean.getKda()));
            killCount.setText(bean.getKillHero());
            deathCount.setText(bean.getDeath());
            assistCount.setText(bean.getAssist());
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getIcon(), hero);
        }

    }
}
