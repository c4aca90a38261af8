/*
 * Binds ranking entries into rows of rank, avatar, name and a data value wrapped in the prefix and
 * suffix given to the constructor. Ranks 1 to 3 are drawn in red and all others in light gray.
 */
package com.tortatix.esports.ui.home.main.guess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessRankingListBean;

import java.util.List;
import java.util.regex.Pattern;

public class GuessRankingListAdapter extends BaseRecyclerViewAdapter<GuessRankingListBean.Ranking> {
    /**
     * Matched against the whole rank string, so only the single digits 1, 2 and 3 match; 0, 4, 13
     * and 31 do not.
     */
    private static final String REGEX = "[1-3]";
    private String mPrefix;
    private String mSuffix;

    public GuessRankingListAdapter(Context context, List<GuessRankingListBean.Ranking> listData, String prefix, String suffix) {
        super(context, listData);
        // Prefix and suffix are fixed for the adapter's life and applied to every row.
        mPrefix = prefix;
        mSuffix = suffix;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_guess_ranking, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuessRankingListAdapter.ViewHolder viewHolder = (GuessRankingListAdapter.ViewHolder)
                holder;
        GuessRankingListBean.Ranking data = listData.get(position);
        viewHolder.setData(data);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rank;
        private TextView name;
        private TextView data;
        private ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.rankTv);
            name = (TextView) itemView.findViewById(R.id.name_text);
            data = (TextView) itemView.findViewById(R.id.data);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        }

        public void setData(GuessRankingListBean.Ranking ranking) {
            int rankInt = ranking.getRank();
            // The rank int is turned into text by joining it to an empty string, which is also the
            // form the pattern checks.
            rank.setText("" + rankInt);
            // The pattern is compiled on each bind, and the color is set in both branches so
            // recycled rows do not keep a red rank.
            if (Pattern.compile(REGEX).matcher("" + rankInt).matches()) {
                rank.setTextColor(mContext.getResources().getColor(R.color.red_ff2e2f));
            } else {
                rank.setTextColor(mContext.getResources().getColor(R.color.textColorLightGray));
            }
            ImageLoader.getInstance(mContext).loadAvatar(mContext, ranking.getThumbnail(), thumbnail);
            name.setText(ranking.getName());
            // Plain concatenation: prefix "+", data 30 and suffix "%" give "+30%"; a null prefix
            // or suffix shows as the text null.
            data.setText(mPrefix + ranking.getData() + mSuffix);
        }
    }
}
