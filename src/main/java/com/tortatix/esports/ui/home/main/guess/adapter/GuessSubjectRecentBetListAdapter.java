/*
 * RecyclerView adapter for a subject's recent bets. Each row shows the bettor's avatar, name,
 * total stake and time, plus a nested grid of the goods staked. Each ViewHolder creates its own
 * GuessGridViewAdapter once, when the row is built. Binding just pushes the row's bet list into
 * that adapter, so recycled rows swap contents without creating new adapters.
 */
package com.tortatix.esports.ui.home.main.guess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessSubjectRecentBetListBean;

import java.util.List;

/**
 * 竞猜主题的最近投注：投注人、金额、时间和所投饰品。
 */
public class GuessSubjectRecentBetListAdapter extends BaseRecyclerViewAdapter<GuessSubjectRecentBetListBean.RecentBet> {

    public GuessSubjectRecentBetListAdapter(Context context, List<GuessSubjectRecentBetListBean.RecentBet> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_guess_recent_bet, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(listData.get(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView price;
        private TextView time;
        private GuessGridViewAdapter gridViewAdapter;

        /**
         * At 3 px per dp, the spacing passed in is 39 * 2 + 6 * 5 = 108 px, which leaves (screen
         * width - 108) / 4 px for each cell.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            time = (TextView) itemView.findViewById(R.id.time);
            // 两侧 13dp 边距加 5 个 2dp 间隔
            gridViewAdapter = new GuessGridViewAdapter(mContext,
                    LayoutUtil.GetPixelByDIP(mContext, 13) * 2 + LayoutUtil.GetPixelByDIP(mContext, 2) * 5);
            ((GridView) itemView.findViewById(R.id.bet_gridView)).setAdapter(gridViewAdapter);
        }

        public void setData(GuessSubjectRecentBetListBean.RecentBet bean) {
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getAvatar(), avatar);
            name.setText(bean.getName());
            price.setText("$" + String.format("%.2f", bean.getPrice()));
            time.setText(TimeUtil.getFormatTime(bean.getTime()));
            // Replaces the nested grid's items with this bet's goods, and a null list clears it,
            // so a recycled row never shows the previous bettor's goods.
            gridViewAdapter.setData(bean.getBetList());
        }
    }
}
