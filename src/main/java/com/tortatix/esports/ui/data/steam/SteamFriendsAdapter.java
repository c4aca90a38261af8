/*
 * Binds Steam friend entries into rows that show the name, win rate as a percentage and a bar,
 * pick count and avatar. Tapping a row opens CareerPlayerActivity for entries whose isPro is "1",
 * and PlayerActivity with id, icon and name otherwise. Each holder keeps the bean it last bound,
 * so the click listener, which is set once in the constructor, always uses the row's current data.
 */
package com.tortatix.esports.ui.data.steam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.SteamFriendsResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.player.PlayerActivity;

import java.util.List;

public class SteamFriendsAdapter extends BaseRecyclerViewAdapter<SteamFriendsResult.SteamFriendBean> {
    public SteamFriendsAdapter(Context context, List<SteamFriendsResult.SteamFriendBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.steam_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FollowViewHolder) holder).setData(listData.get(position));
    }


    class FollowViewHolder extends RecyclerView.ViewHolder {
        private TextView playerName;
        private TextView winRate;
        private TextView teamCount;
        private TextView watchGame;
        private ImageView avatar;
        private ProgressBar progressBar;

        /**
         * Overwritten on every bind; the click listener reads it at click time, so a recycled
         * holder opens the player it currently shows.
         */
        private SteamFriendsResult.SteamFriendBean bean;

        public FollowViewHolder(View itemView) {
            super(itemView);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            winRate = (TextView) itemView.findViewById(R.id.win_rate);
            teamCount = (TextView) itemView.findViewById(R.id.team_count);
            watchGame = (TextView) itemView.findViewById(R.id.watch_view);
            avatar = (ImageView) itemView.findViewById(R.id.player_avatar);
            progressBar = (ProgressBar) itemView.findViewById(R.id.news_progress_bar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Calling equals on the literal means a null isPro simply goes to
                    // PlayerActivity.
                    if("1".equals(bean.getIsPro())){
                        CareerPlayerActivity.start(mContext,bean.getSteamId());
                    }else{
                        PlayerActivity.start(mContext,bean.getSteamId(),bean.getIcon(),bean.getPersonName());
                    }
                }
            });
        }

        private void setData(SteamFriendsResult.SteamFriendBean bean) {
            this.bean = bean;
            playerName.setText(bean.getPersonName());
            // The win rate is a fraction scaled to a percentage; for example, 0.625 becomes 62.5
            // before formatting, followed by "%".
            winRate.setText(PwrdUtil.decimalCommonFormat(bean.getWinRate() * 100d) + "%");
            // The cast truncates, so 0.625 gives a bar value of 62 while the text shows 62.5.
            progressBar.setProgress((int) (bean.getWinRate() * 100));
            teamCount.setText(String.valueOf(bean.getPickNumber()));

            // The avatar is loaded from the bean's icon into the row's image view.
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getIcon(), avatar);


        }
    }
}
