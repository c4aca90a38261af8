/*
 * Binds a player's per-hero statistics to rows and opens the hero detail screen for a tapped row.
 * Holders cache their views once; each bind stores the bean in the holder and fills the views, and
 * the click listener set once per holder reads that stored bean. The steamId given at construction
 * is passed with every hero opened.
 */
package com.tortatix.esports.ui.data.player;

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
import com.tortatix.esports.bean.data.HeroListResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class HeroListAdapter extends BaseRecyclerViewAdapter<HeroListResult.HeroListBean> {
    /**
     * Player id sent with every hero detail launch; set once in the constructor.
     */
    String steamId;
    public HeroListAdapter(Context context, List<HeroListResult.HeroListBean> listData, String steamId) {
        super(context, listData);
        this.steamId = steamId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHoder(LayoutInflater.from(mContext).inflate(R.layout.hero_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHoder)holder).setData(listData.get(position));
    }


    class RecyclerViewHoder extends RecyclerView.ViewHolder {
        private ImageView heroImage;
        private TextView winRate;
        private ProgressBar winRateBar;
        private TextView gameCount;
        private TextView kdaScore;
        private TextView killCount;
        private TextView deathCount;
        private TextView assistCount;
        private HeroListResult.HeroListBean bean;

        public RecyclerViewHoder(View itemView) {
            super(itemView);
            heroImage = (ImageView) itemView.findViewById(R.id.hero_avatar);
            winRate = (TextView) itemView.findViewById(R.id.win_rate);
            gameCount = (TextView) itemView.findViewById(R.id.game_count);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            killCount = (TextView) itemView.findViewById(R.id.kill_count);
            deathCount = (TextView) itemView.findViewById(R.id.death_count);
            assistCount = (TextView) itemView.findViewById(R.id.assist_count);
            winRateBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // Reads the bean at click time, so a recycled holder opens the hero it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeroDetailAct.start(mContext, steamId, bean.getId(), bean.getName());
                }
            });

        }


        public void setData(HeroListResult.HeroListBean bean){
            this.bean = bean;

            // Win rate arrives as a fraction and is scaled to a percentage before formatting; for
            // example 0.5637 becomes 56.37, then gets a "%" suffix.
            winRate.setText(PwrdUtil.decimalCommonFormat(bean.getWinRate() * 100) + "%");
            gameCount.setText(bean.getGames());
            kdaScore.setText(PwrdUtil.decimalCommonFormat(bean.getKda()));
            killCount.setText(bean.getKillHero());
            deathCount.setText(bean.getDeath());
            assistCount.setText(bean.getAssist());
            // The bar gets the same percentage truncated by the int cast, so 0.5637 sets progress
            // 56.
            winRateBar.setProgress((int)(bean.getWinRate() * 100));

            // The icon address is passed through getSquareIcon before being loaded into the avatar
            // view.
            ImageLoader.getInstance(mContext).loadAvatar(mContext, PwrdUtil.getSquareIcon(bean.getIcon()),heroImage);

        }

    }
}
