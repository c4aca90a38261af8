/*
 * Shows a ranked list of heroes, one row per MatchHeroBean, using the list and context held by
 * BaseRecyclerViewAdapter. onCreateViewHolder inflates match_hero_item into a RecyclerViewHoder,
 * which looks up its views once. onBindViewHolder then passes the position to setData. setData
 * fills the row's rates, counts and KDA text and sets a click that opens HeroDetailActivity for
 * that hero.
 */
package com.tortatix.esports.ui.data.match;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.MatchHeroBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;

import java.util.List;

/**
 * Description: 英雄排行adapter
 */

public class HeroListAdapter extends BaseRecyclerViewAdapter<MatchHeroBean> {

    /**
     * Passes the context and bean list to the base adapter; rows read from that list by position,
     * so its order is the displayed rank order.
     */
    public HeroListAdapter(Context mContext, List<MatchHeroBean> list) {
        super(mContext, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHoder(LayoutInflater.from(mContext).inflate(R.layout.match_hero_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHoder) holder).setData(position);
    }

    /**
     * Non-static inner class so it can read the adapter's listData and mContext directly.
     */
    class RecyclerViewHoder extends RecyclerView.ViewHolder {
        private ImageView heroImage;
        private TextView textNum;
        private TextView bpRate;
        private TextView pickCount;
        private TextView pickRate;
        private TextView banCount;
        private TextView banRate;
        private TextView kdaScore;
        private TextView textkda;
        private ProgressBar bpRateBar;
        private LinearLayout layoutRoot;

        /**
         * Looks each child view up once per inflated row, so rebinding a recycled row needs no
         * further findViewById calls.
         */
        public RecyclerViewHoder(View itemView) {
            super(itemView);
            layoutRoot = (LinearLayout) itemView.findViewById(R.id.layout_root);
            heroImage = (ImageView) itemView.findViewById(R.id.image_hero);
            textNum = (TextView) itemView.findViewById(R.id.text_num);
            bpRate = (TextView) itemView.findViewById(R.id.bp_rate);
            pickCount = (TextView) itemView.findViewById(R.id.pick_count);
            pickRate = (TextView) itemView.findViewById(R.id.pick_rate);
            banCount = (TextView) itemView.findViewById(R.id.ban_count);
            banRate = (TextView) itemView.findViewById(R.id.ban_rate);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            textkda = (TextView) itemView.findViewById(R.id.text_kda);
            bpRateBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }

        public void setData(int position) {
            final MatchHeroBean bean = listData.get(position);
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.avatar, heroImage);
            // The rank is the zero-based adapter position plus one, so the first row shows 1.
            textNum.setText("" + (position + 1));
            bpRate.setText(PwrdUtil.formatToRate(bean.bpRate));
            pickCount.setText("" + bean.pick);
            pickRate.setText(PwrdUtil.formatToRate(bean.pickRate));
            banCount.setText("" + bean.ban);
            banRate.setText(PwrdUtil.formatToRate(bean.banRate));
            kdaScore.setText(PwrdUtil.formatNum2(bean.kda));
            textkda.setText(PwrdUtil.getKDAStr(mContext, PwrdUtil.formatNum1(bean.killHero)
                    , PwrdUtil.formatNum1(bean.death), PwrdUtil.formatNum1(bean.assist)));
            // The bar's progress is bpRate scaled by 100 and truncated by the int cast; for
            // example 0.375 gives 37.5 and the bar is set to 37.
            double process = bean.bpRate * 100;
            bpRateBar.setProgress((int) process);

            // A new listener is set on every bind, replacing the one from the row's previous use,
            // so a recycled row opens the hero it currently shows; bean is final so the listener
            // can capture it.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the fields HeroDetailActivity needs from the row bean into a
                    // HeroModel, converting the numeric heroId to a string id.
                    HeroModel heroModel = new HeroModel();
                    heroModel.id = String.valueOf(bean.heroId);
                    heroModel.name = bean.name;
                    heroModel.alias = bean.nameCh;
                    heroModel.icon = bean.avatar;
                    heroModel.games = bean.gameCount;
                    HeroDetailActivity.start(mContext, heroModel);
                }
            });
        }
    }
}
