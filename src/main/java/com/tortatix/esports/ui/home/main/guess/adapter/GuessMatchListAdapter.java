/*
 * Binds the list of guessable matches into rows with match name, status badge, time, both teams'
 * names and logos, and a winner mark. Row clicks are forwarded to an optional ItemClickListener
 * set through setItemClickListener, together with the match at the bound position. A match in
 * progress gets a red badge and a countdown to its deadline; any other status gets a gray badge
 * and its start time.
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
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.home.main.guess.GuessStatus;
import com.tortatix.esports.ui.home.main.guess.GuessUtil;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatch;

import java.util.List;

public class GuessMatchListAdapter extends BaseRecyclerViewAdapter<GuessMatch> {
    /**
     * Null until setItemClickListener is called; while it is null, row clicks do nothing.
     */
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void itemClickListener(View view, GuessMatch guessMatch);
    }

    public GuessMatchListAdapter(Context context, List<GuessMatch> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_guess_match, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.setData(position);
        // A new listener is attached on every bind and reads the match through the position
        // captured at that bind.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener(v, listData.get(position));
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept in a field of the holder and exposed by getItemView so the adapter can attach the
         * click listener.
         */
        private View itemView;
        private TextView matchName;
        private TextView status;
        private TextView time;
        private TextView team1Name;
        private TextView team2Name;
        private ImageView team1Logo;
        private ImageView team2Logo;
        private ImageView team1Win;
        private ImageView team2Win;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            init(itemView);
        }

        private void init(View itemView) {
            matchName = (TextView) itemView.findViewById(R.id.match_name);
            status = (TextView) itemView.findViewById(R.id.status);
            time = (TextView) itemView.findViewById(R.id.time);
            team1Name = (TextView) itemView.findViewById(R.id.team1_name);
            team2Name = (TextView) itemView.findViewById(R.id.team2_name);
            team1Logo = (ImageView) itemView.findViewById(R.id.team1_logo);
            team2Logo = (ImageView) itemView.findViewById(R.id.team2_logo);
            team1Win = (ImageView) itemView.findViewById(R.id.team1_win);
            team2Win = (ImageView) itemView.findViewById(R.id.team2_win);
        }

        public void setData(int position) {
            GuessMatch bean = (GuessMatch) listData.get(position);
            matchName.setText(bean.getName());
            int statusCode = bean.getStatus();
            // 进行中 为红色背景
            if (statusCode == GuessStatus.PROCESS.getCode()) {
                status.setBackgroundResource(R.drawable.background_button_red_normal);
            } else {
                status.setBackgroundResource(R.color.gray_99);
            }
            status.setText(GuessUtil.getStatusDesc(bean));
            // Start and rest times are numeric strings parsed with Integer.valueOf, and a
            // non-numeric value throws NumberFormatException. For a match in progress, the rest
            // time is formatted and followed by text meaning it ends after that time.
            if (bean.getStatus() != GuessStatus.PROCESS.getCode()) {
                time.setText(TimeUtil.getFullDataFormat(Integer.valueOf(bean.getStartTime())));
            } else {
                time.setText(TimeUtil.getDeadLineFormat(Integer.valueOf(bean.getRestTime())) + "后截止");
            }
            team1Name.setText(bean.getTeam1().getName());
            team2Name.setText(bean.getTeam2().getName());
            // The winner is matched against each team's id with equals; when it matches neither
            // id, both marks are hidden. A null winner throws NullPointerException.
            if (bean.getWinner().equals(bean.getTeam1().getId())) {
                team1Win.setVisibility(View.VISIBLE);
                team2Win.setVisibility(View.INVISIBLE);
            } else if (bean.getWinner().equals(bean.getTeam2().getId())) {
                team1Win.setVisibility(View.INVISIBLE);
                team2Win.setVisibility(View.VISIBLE);
            } else {
                team1Win.setVisibility(View.INVISIBLE);
                team2Win.setVisibility(View.INVISIBLE);
            }

            // Both logos go through the shared ImageLoader's avatar loading on each bind.
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getTeam1().getLogo(), team1Logo);
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getTeam2().getLogo(), team2Logo);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Replaces any earlier listener; passing null makes row clicks do nothing.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
