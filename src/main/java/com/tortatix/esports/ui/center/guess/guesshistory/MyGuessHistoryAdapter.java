/*
 * Renders a mixed guess-history list in a RecyclerView. GuessMatch entries become match header
 * rows, and every other entry is treated as a GuessDetailMyBetBean.MyBet bet row. getItemViewType
 * picks the row type and onBindViewHolder casts the entry to match the holder, so the list may
 * hold only those two classes. Bet rows fill two GuessGridViewAdapter grids, one for staked items
 * and one for rewards, and switch the reward area by the bet's GuessStatus and settle result.
 * Match rows load both team logos through Glide unless image display is turned off in
 * SettingManager.
 */
package com.tortatix.esports.ui.center.guess.guesshistory;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nim.uikit.common.media.picker.util.BitmapUtil;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.home.main.guess.GuessSettleResult;
import com.tortatix.esports.ui.home.main.guess.GuessStatus;
import com.tortatix.esports.ui.home.main.guess.GuessUtil;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessGridViewAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的我的竞猜历史列表的adapter
 */

public class MyGuessHistoryAdapter extends RecyclerView.Adapter {

    public Context mContext;
    protected List<Object> listData;
    private RecyclerItemListener itemListener;

    /**
     * View type codes; any entry that is not a GuessMatch gets BET.
     */
    private final int MATCH = 0;
    private final int BET = 1;

    public MyGuessHistoryAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.listData = list;
    }

    public void setOnItemClickListener(RecyclerItemListener itemClickListener) {
        itemListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return listData.get(position) instanceof GuessMatch ? MATCH : BET;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case MATCH:
                viewHolder = new MatchHolder(inflater.inflate(R.layout.guess_item_history, parent, false));
                break;
            // The default branch covers BET, so any other view type also gets a bet row.
            default:
                viewHolder = new BetHolder(inflater.inflate(R.layout.guess_my_guess_detail, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class, which agrees with the view type that getItemViewType
        // chose for the same position.
        if (holder instanceof MatchHolder) {
            MatchHolder matchHolder = (MatchHolder) holder;
            matchHolder.setData((GuessMatch) listData.get(position));

        } else {
            BetHolder betHolder = (BetHolder) holder;
            betHolder.setData((GuessDetailMyBetBean.MyBet) listData.get(position));
        }

    }


    class BetHolder extends RecyclerView.ViewHolder {
        /**
         * Captions for the reward area: TEXT3_1 for a correct guess, TEXT3_2 when the stake is
         * returned (draw or cancel), and TEXT3_3 for a wrong guess.
         */
        private static final String TEXT3_1 = "收益";
        private static final String TEXT3_2 = "已投饰品已返还";
        private static final String TEXT3_3 = "猜错了";
        private GridView betGridView;
        private GuessGridViewAdapter betGridViewAdapter;
        private GridView rewardGridView;
        private GuessGridViewAdapter rewardGridViewAdapter;
        private TextView reward;
        private TextView price;
        private TextView text3;
        private TextView status;
        private TextView time;
        private TextView itemName;
        private TextView subjectName;
        private RelativeLayout rewardLayout;
        private LinearLayout itemContent;


        public BetHolder(View itemView) {
            super(itemView);

            subjectName = (TextView) itemView.findViewById(R.id.subject_name);
            status = (TextView) itemView.findViewById(R.id.status);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            price = (TextView) itemView.findViewById(R.id.price);
            time = (TextView) itemView.findViewById(R.id.time);
            reward = (TextView) itemView.findViewById(R.id.reward);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            // The same sum is passed to both grid adapters: two 13s and five 5s from LayoutUtil.
            // For example, if it returns 3 px per unit, 39 * 2 + 15 * 5 = 153 px.
            int spaceWidth = LayoutUtil.GetPixelByDIP(mContext, 13) * 2 + LayoutUtil.GetPixelByDIP(mContext, 5) * 5;
            betGridView = (GridView) itemView.findViewById(R.id.bet_grid_view);
            betGridViewAdapter = new GuessGridViewAdapter(mContext, spaceWidth);
            rewardGridView = (GridView) itemView.findViewById(R.id.reward_gird_view);
            rewardGridViewAdapter = new GuessGridViewAdapter(mContext, spaceWidth);
            rewardLayout = (RelativeLayout) itemView.findViewById(R.id.reward_layout);

            // The root view itself is the clickable row, so the item layout's root must be a
            // LinearLayout.
            itemContent = (LinearLayout) itemView;
        }

        public void setData(GuessDetailMyBetBean.MyBet bean) {
            subjectName.setText(bean.getSubject());
            status.setText(GuessUtil.getStatusDesc(bean.getStatus(), "已结算"));
            itemName.setText(bean.getItemName());
            // The price is shown with two decimals, so 3.5 becomes $3.50.
            price.setText("$" + String.format("%.2f", Float.valueOf(bean.getPrice())));
            // The time is parsed as a long before it is formatted.
            time.setText(TimeUtil.getFormatTime(Long.valueOf(bean.getTime())));
            //刷新竞猜列表数据
            betGridViewAdapter.setData(new ArrayList<>());
            betGridView.setAdapter(betGridViewAdapter);
            betGridViewAdapter.setData(bean.getBetList());
            betGridViewAdapter.notifyDataSetChanged();

            itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemListener != null) {
                        // getAdapterPosition is read at click time, so it reflects moves since
                        // binding and is RecyclerView.NO_POSITION (-1) if the row is being
                        // removed.
                        itemListener.onItemClick(view, getAdapterPosition());
                    }

                }
            });

            // Only settled and cancelled bets show the reward area; in-progress and ended bets
            // hide it. Each branch sets the views it uses because holders are recycled across bets
            // with different outcomes.
            if (bean.getStatus() == GuessStatus.SETTLE.getCode()) {
                // The result is compared with equals, so it must be non-null for a settled bet.
                String settleResult = bean.getSettleResult().getResult();
                rewardLayout.setVisibility(View.VISIBLE);
                if (settleResult.equals(GuessSettleResult.TRUE.getCode())) {
                    text3.setText(TEXT3_1);
                    // The reward price uses the same two-decimal $ format as the stake price.
                    reward.setText("$" + String.format("%.2f", Float.valueOf(bean.getSettleResult().getReward().getPrice())));
                    reward.setVisibility(View.VISIBLE);
                    // Made visible again here because a wrong or drawn bet bound earlier to this
                    // holder may have hidden it.
                    rewardGridView.setVisibility(View.VISIBLE);
                    rewardGridViewAdapter.setData(new ArrayList<>());
                    rewardGridView.setAdapter(rewardGridViewAdapter);
                    rewardGridViewAdapter.setData(bean.getSettleResult().getReward().getList());
                    rewardGridViewAdapter.notifyDataSetChanged();

                } else if (settleResult.equals(GuessSettleResult.FALSE.getCode())) {
                    text3.setText(TEXT3_3);
                    // INVISIBLE keeps the reward text's space in the layout, while the grid is
                    // removed with GONE.
                    reward.setVisibility(View.INVISIBLE);
                    rewardGridView.setVisibility(View.GONE);
                } else if (settleResult.equals(GuessSettleResult.DRAW.getCode())) {
                    text3.setText(TEXT3_2);
                    reward.setVisibility(View.INVISIBLE);
                    rewardGridView.setVisibility(View.GONE);
                }
            } else if (bean.getStatus() == GuessStatus.PROCESS.getCode()) {
                rewardLayout.setVisibility(View.GONE);
            } else if (bean.getStatus() == GuessStatus.END.getCode()) {
                rewardLayout.setVisibility(View.GONE);
            } else if (bean.getStatus() == GuessStatus.CANCEL.getCode()) {
                // A cancelled bet reuses the stake-returned caption.
                rewardLayout.setVisibility(View.VISIBLE);
                text3.setText(TEXT3_2);
                reward.setVisibility(View.INVISIBLE);
                rewardGridView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Header row for a match, showing two team logos, the bo text and the match name.
     */
    class MatchHolder extends RecyclerView.ViewHolder {
        private ImageView team1Image;
        private ImageView team2Image;
        /**
         * Targets from the last load, kept so the next binding can cancel them.
         */
        private SimpleTarget<Bitmap> team1Target;
        private SimpleTarget<Bitmap> team2Target;
        private TextView bo;
        private TextView matchName;
        private LinearLayout itemContent;

        public MatchHolder(View itemView) {
            super(itemView);
            team1Image = (ImageView) itemView.findViewById(R.id.team1_image);
            team2Image = (ImageView) itemView.findViewById(R.id.team2_image);
            matchName = (TextView) itemView.findViewById(R.id.match_name);
            bo = (TextView) itemView.findViewById(R.id.bo);
            itemContent = (LinearLayout) itemView.findViewById(R.id.item_content);
        }

        public void setData(final GuessMatch guessMatch) {
            // Clearing the previous targets cancels loads started for the match this recycled
            // holder showed before, so a late logo cannot land on the new match.
            if (team1Target != null) Glide.clear(team1Target);
            if (team2Target != null) Glide.clear(team2Target);
            if (SettingManager.getInstance(mContext).isShowImage()) {
                // Pixel size LayoutUtil gives for 40, used for both logos.
                final int size = LayoutUtil.GetPixelByDIP(mContext, 40);

                team1Target = Glide.with(mContext)
                        .load(guessMatch.getTeam1().getLogo())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Bitmap bitmap = BitmapUtil.resizeBitmap(resource, size, size);
                                team1Image.setImageBitmap(bitmap);
                            }
                        });

                team2Target = Glide.with(mContext)
                        .load(guessMatch.getTeam2().getLogo())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(size, size) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Bitmap bitmap = BitmapUtil.resizeBitmap(resource, size, size);
                                team2Image.setImageBitmap(bitmap);
                            }
                        });

            } else {
                // With images turned off, both logos get the default drawable and no load is
                // started.
                team1Image.setImageResource(R.drawable.default_image);
                team2Image.setImageResource(R.drawable.default_image);
            }

            bo.setText(guessMatch.getBo());
            matchName.setText(guessMatch.getName());

            itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });

        }
    }


}
