/*
 * Binds the user's own bets on a match into rows showing subject, status, staked item, price, time
 * and the staked items in a grid. For a settled bet, the reward area shows earnings and reward
 * items for a win, $0 for a loss, and a returned-items note for a draw. A cancelled bet shows the
 * same note, while open and ended bets hide the area. Each bind creates a fresh bet grid adapter,
 * so a recycled row's bet grid holds only the current bet's items.
 */
package com.tortatix.esports.ui.home.main.guess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.home.main.guess.GuessSettleResult;
import com.tortatix.esports.ui.home.main.guess.GuessStatus;
import com.tortatix.esports.ui.home.main.guess.GuessUtil;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;

import java.lang.ref.SoftReference;
import java.util.List;

public class GuessDetailMyBetListAdapter extends BaseRecyclerViewAdapter<GuessDetailMyBetBean.MyBet> {

    public GuessDetailMyBetListAdapter(Context context, List<GuessDetailMyBetBean.MyBet> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_guess_detail_bet, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(listData.get(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Label text meaning earnings, used for both a win and a loss.
         */
        private static final String TEXT3_1 = "收益";
        /**
         * Note text saying the staked items were returned, used for a draw and for a cancelled
         * bet.
         */
        private static final String TEXT3_2 = "已投饰品已返还";

        private TextView subjectName;
        private TextView status;
        private TextView itemName;
        private TextView price;
        private TextView time;
        private TextView reward;
        private GridView betGridView;
        private GridView rewardGridView;
        private TextView text3;
        private TextView text4;
        private RelativeLayout rewardLayout;
        /**
         * Two 13-dip amounts plus five 2-dip amounts, each converted to pixels by LayoutUtil,
         * handed to every grid adapter the holder creates; it is computed once per holder.
         */
        int girdViewSpaceWidth = LayoutUtil.GetPixelByDIP(mContext, 13) * 2 + LayoutUtil.GetPixelByDIP(mContext, 2) * 5;

        public ViewHolder(View itemView) {
            super(itemView);
            subjectName = (TextView) itemView.findViewById(R.id.subject_name);
            status = (TextView) itemView.findViewById(R.id.status);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            price = (TextView) itemView.findViewById(R.id.price);
            time = (TextView) itemView.findViewById(R.id.time);
            reward = (TextView) itemView.findViewById(R.id.reward);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            text4 = (TextView) itemView.findViewById(R.id.text4);
            betGridView = (GridView) itemView.findViewById(R.id.bet_gridView);
            rewardGridView = (GridView) itemView.findViewById(R.id.reward_girdView);
            rewardLayout = (RelativeLayout) itemView.findViewById(R.id.reward_layout);
        }

        public void setData(GuessDetailMyBetBean.MyBet bean) {
            subjectName.setText(bean.getSubject());
            status.setText(GuessUtil.getStatusDesc(bean.getStatus(), "已结算"));
            itemName.setText(bean.getItemName());
            price.setText("$" + bean.getPrice());
            // The bet time is a numeric string parsed to long; a non-numeric value throws
            // NumberFormatException.
            time.setText(TimeUtil.getFormatTime(Long.valueOf(bean.getTime())));
            // The bet items are set after the adapter is attached, so the grid shows the current
            // bet's list.
            SoftReference<GuessGridViewAdapter> sr = new SoftReference<GuessGridViewAdapter>(new GuessGridViewAdapter(mContext, girdViewSpaceWidth));
            betGridView.setAdapter(sr.get());
            ((GuessGridViewAdapter) betGridView.getAdapter()).setData(bean.getBetList());
            // 已结算
            if (bean.getStatus() == GuessStatus.SETTLE.getCode()) {
                // The result string is compared against the win, loss and draw codes in that
                // order; each branch sets text3, reward and the reward grid itself, since holders
                // are recycled between bets.
                String settleResult = bean.getSettleResult().getResult();
                rewardLayout.setVisibility(View.VISIBLE);
                // 赢
                if (settleResult.equals(GuessSettleResult.TRUE.getCode())) {
                    text3.setText(TEXT3_1);
                    // The payout price from the reward gets a dollar sign in front; a reward price
                    // of 12.5 shows "$12.5".
                    reward.setText("$" + bean.getSettleResult().getReward().getPrice());
                    reward.setVisibility(View.VISIBLE);
                    rewardGridView.setVisibility(View.VISIBLE);
                    text4.setVisibility(View.INVISIBLE);
                    // The reward grid gets its own adapter and the reward item list after it has
                    // been made visible.
                    SoftReference<GuessGridViewAdapter> softReference = new
                            SoftReference<GuessGridViewAdapter>(new
                            GuessGridViewAdapter(mContext, girdViewSpaceWidth));
                    rewardGridView.setAdapter(softReference.get());
                    ((GuessGridViewAdapter) rewardGridView.getAdapter()).setData(bean.getSettleResult().getReward().getList());
                    // 输
                } else if (settleResult.equals(GuessSettleResult.FALSE.getCode())) {
                    text3.setText(TEXT3_1);
                    // A loss shows a fixed $0 and reveals text4 in place of the reward grid.
                    reward.setText("$0");
                    reward.setVisibility(View.VISIBLE);
                    rewardGridView.setVisibility(View.GONE);
                    text4.setVisibility(View.VISIBLE);
                    // 平
                } else if (settleResult.equals(GuessSettleResult.DRAW.getCode())) {
                    // A draw hides the amount, the reward grid and text4, leaving only the
                    // returned-items note.
                    text3.setText(TEXT3_2);
                    reward.setVisibility(View.INVISIBLE);
                    rewardGridView.setVisibility(View.GONE);
                    text4.setVisibility(View.INVISIBLE);
                }
                // 未结算
            } else if (bean.getStatus() == GuessStatus.PROCESS.getCode()) {
                // Open and ended bets have no result yet, so the whole reward area is hidden and
                // its children are left as they were.
                rewardLayout.setVisibility(View.GONE);
                // 已结束 截止时间到
            } else if (bean.getStatus() == GuessStatus.END.getCode()) {
                rewardLayout.setVisibility(View.GONE);
                // 流局 都可以退还饰品 并没有结算
            } else if (bean.getStatus() == GuessStatus.CANCEL.getCode()) {
                // Cancelled bets reuse the draw layout: the area is visible with only the
                // returned-items note.
                rewardLayout.setVisibility(View.VISIBLE);
                text3.setText(TEXT3_2);
                reward.setVisibility(View.INVISIBLE);
                rewardGridView.setVisibility(View.GONE);
                text4.setVisibility(View.INVISIBLE);
            }
        }


    }
}
