/*
 * Binds each row of a tournament's player ranking and lets at most one row at a time show its
 * detail section. The selected field holds the expanded row's position, or -1 for none. Every bind
 * compares it with the row's position to show or hide the bottom layout, so an expanded row keeps
 * its state through view recycling and scrolling. Tapping the avatar, the player name or the real
 * name opens that player's career page by id.
 */
package com.tortatix.esports.ui.data.match;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.MatchPlayerBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;

import java.util.List;

public class PlayerListAdapter extends BaseRecyclerViewAdapter<MatchPlayerBean> {
    /**
     * -1 means no row is expanded. Any other value is the adapter position of the single expanded
     * row.
     */
    private int selected = -1;

    public PlayerListAdapter(Context context, List<MatchPlayerBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHoder(LayoutInflater.from(mContext).inflate(R.layout.player_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHoder)holder).setData(PlayerListAdapter.this, position);
    }

    /**
     * Collapses every row by clearing the selection and rebinding all rows.
     */
    public void resetAdapter(){
        selected = -1;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, so each bind only sets their content and listeners.
     */
    class RecyclerViewHoder extends RecyclerView.ViewHolder{
        private ImageView avatatImage;
        private ImageView teamImage;
        private TextView textNum;
        private TextView textName;
        private TextView textRealName;
        private TextView textPosition;
        private TextView kdaScore;
        private TextView textkda;
        private TextView textGPM;
        private TextView textXPM;
        private TextView textGameCount;
        private TextView textWinCount;
        private LinearLayout layoutTop;
        private LinearLayout layoutBottom;

        public RecyclerViewHoder(View itemView) {
            super(itemView);
            layoutTop = (LinearLayout) itemView.findViewById(R.id.layout_top);
            layoutBottom = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
            avatatImage = (ImageView) itemView.findViewById(R.id.image_avatar);
            teamImage = (ImageView) itemView.findViewById(R.id.image_team);
            textNum = (TextView) itemView.findViewById(R.id.text_num);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textRealName = (TextView) itemView.findViewById(R.id.text_realname);
            textPosition = (TextView) itemView.findViewById(R.id.text_position);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            textkda = (TextView) itemView.findViewById(R.id.text_kda);
            textGPM = (TextView) itemView.findViewById(R.id.text_gpm);
            textXPM = (TextView) itemView.findViewById(R.id.text_xpm);
            textGameCount = (TextView) itemView.findViewById(R.id.text_game_count);
            textWinCount = (TextView) itemView.findViewById(R.id.text_win_count);
        }

        public void setData(final PlayerListAdapter adapter, final int position){
            // listData belongs to the enclosing adapter. The position must be within its bounds.
            final MatchPlayerBean bean = listData.get(position);
            ImageLoader.getInstance(mContext).loadAvatar(mContext,bean.icon,avatatImage);
            ImageLoader.getInstance(mContext).loadImageToView(mContext,bean.teamIcon,teamImage);
            // Rank is one-based, so position 0 shows 1.
            textNum.setText(""+(position+1));
            textName.setText(bean.name);
            textRealName.setText(bean.realName);
            // Shows the position id followed by a fixed text suffix.
            textPosition.setText(bean.gamePositionId+"号位");
            kdaScore.setText(PwrdUtil.formatNum2(bean.kda));
            // The KDA text is built from kills, deaths and assists, each formatted with
            // formatNum1. The combined kda score above uses formatNum2.
            textkda.setText(PwrdUtil.getKDAStr(mContext,PwrdUtil.formatNum1(bean.killHero) ,PwrdUtil.formatNum1(bean.death)
                    ,PwrdUtil.formatNum1(bean.assist)));
            textGPM.setText(PwrdUtil.formatNum1(bean.moneyPerMin));
            textXPM.setText(PwrdUtil.formatNum1(bean.expPerMin));
            textGameCount.setText(""+bean.gameCount);
            textWinCount.setText(""+bean.win);

            // Visibility is set on every bind because holders are recycled. Without both branches,
            // a reused view could keep the previous row's expanded state.
            if (adapter.selected != position) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                layoutBottom.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on each bind and capture this bean, so a recycled holder
            // opens the player it currently shows.
            avatatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CareerPlayerActivity.start(mContext,String.valueOf(bean.id));
                }
            });

            textName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CareerPlayerActivity.start(mContext,String.valueOf(bean.id));
                }
            });

            textRealName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CareerPlayerActivity.start(mContext,String.valueOf(bean.id));
                }
            });

            layoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing only hides this row and clears selected, without rebinding.
                    // Expanding records the position and rebinds all rows, so the previously
                    // expanded row now fails the position check and collapses. For example, with
                    // row 2 open, tapping row 5 sets selected to 5 and the rebind hides row 2.
                    if(layoutBottom.isShown()){
                        layoutBottom.setVisibility(View.GONE);
                        adapter.selected = -1;
                    }else{
                        layoutBottom.setVisibility(View.VISIBLE);
                        adapter.selected = position;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
