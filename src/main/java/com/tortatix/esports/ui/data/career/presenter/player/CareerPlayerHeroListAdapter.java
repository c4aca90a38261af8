/*
 * Shows a player's per-hero statistics as rows of win rate, pick rate, games played, KDA, and
 * kill, death and assist figures, with two progress bars. The adapter reads the list handed to its
 * constructor at bind time, and setData does all the formatting, so the holder's constructor only
 * looks up views and installs the click handler. Tapping a row builds a herodetail deep-link URI
 * from the constructor's player id plus the tapped hero's id and name, then launches it with
 * ACTION_VIEW.
 */
package com.tortatix.esports.ui.data.career.presenter.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.tortatix.esports.ui.data.career.model.PlayerHeroModel;

import java.util.List;

public class CareerPlayerHeroListAdapter extends RecyclerView.Adapter<CareerPlayerHeroListAdapter.RecyclerViewHolder> {

    private Context mContext;
    /**
     * Shared by reference with whoever built the adapter (PlayerHeroStaticsPresenter refills this
     * same list), so updates appear after notifyDataSetChanged.
     */
    protected List<PlayerHeroModel> listData;
    /**
     * Goes into every deep link as the playerId query parameter and does not change for the
     * adapter's lifetime.
     */
    private String playerId;


    public CareerPlayerHeroListAdapter(Context context, List<PlayerHeroModel> mListData, String playerId) {
        mContext = context;
        this.listData = mListData;
        this.playerId = playerId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.career_player_hero_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CareerPlayerHeroListAdapter.RecyclerViewHolder holder, int position) {
        holder.setData(listData.get(position));
    }

    @Override
    public int getItemCount() {
        return PwrdUtil.getCollectionSize(listData);
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView heroImage;
        private TextView winRate;
        private TextView pickRate;
        private TextView gameCount;
        private TextView kdaScore;
        private TextView killCount;
        private TextView deathCount;
        private TextView assistCount;
        private ProgressBar winRateBar;
        private ProgressBar pickRateBar;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            heroImage = (ImageView) itemView.findViewById(R.id.hero_avatar);
            winRate = (TextView) itemView.findViewById(R.id.win_rate);
            pickRate = (TextView) itemView.findViewById(R.id.pick_rate);
            gameCount = (TextView) itemView.findViewById(R.id.game_count);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            killCount = (TextView) itemView.findViewById(R.id.kill_count);
            deathCount = (TextView) itemView.findViewById(R.id.death_count);
            assistCount = (TextView) itemView.findViewById(R.id.assist_count);
            winRateBar = (ProgressBar) itemView.findViewById(R.id.winRateProgress);
            pickRateBar = (ProgressBar) itemView.findViewById(R.id.pickRateProgress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolved at tap time so a recycled holder opens the hero it currently shows;
                    // NO_POSITION (item removed or pending layout) ignores the tap.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    PlayerHeroModel bean = listData.get(position);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The player id, hero id and hero name become query parameters of the
                    // herodetail URI, and ACTION_VIEW hands it to whichever activity handles that
                    // scheme.
                    String trueUrl = "esport766://herodetail/player?playerId=" + playerId + "&heroId=" + bean.heroId + "&heroName=" + bean.heroName;
                    intent.setData(Uri.parse(trueUrl));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }

        public void setData(PlayerHeroModel bean) {
            // Rates are multiplied by 100 before formatting, so a pickWinRate of 0.625 is
            // formatted from 62.5 and then given a percent sign.
            winRate.setText(PwrdUtil.decimalCommonFormat(bean.pickWinRate*100) + "%");
            pickRate.setText(PwrdUtil.decimalCommonFormat(bean.pickRate*100) + "%");
            gameCount.setText(PwrdUtil.int2Str(bean.pickNumber));
            kdaScore.setText(PwrdUtil.decimalCommonFormat(bean.kda));
            killCount.setText(PwrdUtil.decimalToStr(bean.kill));
            deathCount.setText(PwrdUtil.decimalToStr(bean.death));
            assistCount.setText(PwrdUtil.decimalToStr(bean.assist));
            // The int cast truncates toward zero, so the same 0.625 becomes 62.5 and then a
            // progress of 62.
            winRateBar.setProgress((int) (bean.pickWinRate * 100));
            pickRateBar.setProgress((int) (bean.pickRate *100));
            // Uses the adapter's constructor context, not the item view's, for the image loader.
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.heroIcon, heroImage);
        }

    }
}
