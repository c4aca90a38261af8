/*
 * Binds each team row of a tournament ranking, including a win-rate bar, and lets at most one row
 * at a time show its detail section. As in the player list, selected holds the expanded row's
 * position or -1. Each bind shows or hides the bottom layout by comparing it with the row
 * position, and expanding a row rebinds all rows so a previously expanded one collapses. Tapping
 * the team icon or name opens the team's home page with its id, name, icon and area flag.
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
import com.tortatix.esports.bean.data.MatchTeamBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;

import java.util.List;

public class TeamListAdapter extends BaseRecyclerViewAdapter<MatchTeamBean> {
    /**
     * -1 means no row is expanded. Any other value is the adapter position of the single expanded
     * row.
     */
    private int selected = -1;
    /**
     * This context is used for inflating rows, loading icons and starting the team page.
     */
    private Context mContext;

    public TeamListAdapter(Context context, List<MatchTeamBean> listData) {
        super(context, listData);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.team_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHolder)holder).setData(this, position);
    }

    /**
     * Collapses every row by clearing the selection and rebinding all rows.
     */
    public void resetAdapter(){
        selected = -1;
        notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private ImageView teamImage;
        private TextView textNum;
        private TextView textTeam;
        private TextView winRate;
        private TextView gameCount;
        private TextView kdaScore;
        private TextView textkda;
        private TextView textGPM;
        private TextView textSWP;
        private TextView textOWP;
        private TextView textTP;
        private ProgressBar winRateBar;
        private LinearLayout layoutTop;
        private LinearLayout layoutBottom;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            layoutTop = (LinearLayout) itemView.findViewById(R.id.layout_top);
            layoutBottom = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
            teamImage = (ImageView) itemView.findViewById(R.id.image_avatar);
            textNum = (TextView) itemView.findViewById(R.id.text_num);
            textTeam = (TextView) itemView.findViewById(R.id.text_team);
            winRate = (TextView) itemView.findViewById(R.id.win_rate);
            gameCount = (TextView) itemView.findViewById(R.id.game_count);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            textkda = (TextView) itemView.findViewById(R.id.text_kda);
            textGPM = (TextView) itemView.findViewById(R.id.text_gpm);
            textSWP = (TextView) itemView.findViewById(R.id.text_swp);
            textOWP = (TextView) itemView.findViewById(R.id.text_owp);
            textTP = (TextView) itemView.findViewById(R.id.text_tp);
            winRateBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }

        public void setData(final TeamListAdapter adapter, final int position){
            // listData is the list shared with MatchTeamFragment, so it reflects any local sort
            // already applied.
            final MatchTeamBean bean = listData.get(position);
            ImageLoader.getInstance(mContext).loadImageToView(mContext,bean.icon,teamImage);
            // Rank is one-based and follows the current list order, so position 0 shows 1.
            textNum.setText(""+(position+1));
            textTeam.setText(bean.name);
            winRate.setText(PwrdUtil.formatToRate(bean.winRate));
            // The win rate is scaled by 100 and then truncated by the int cast. For example, 0.456
            // becomes 45.6 and sets progress 45.
            double process=bean.winRate*100;
            winRateBar.setProgress((int)process);
            gameCount.setText(""+bean.gameCount);
            kdaScore.setText(""+bean.kda);
            kdaScore.setText(PwrdUtil.formatNum2(bean.kda));
            textkda.setText(PwrdUtil.getKDAStr(mContext,PwrdUtil.formatNum1(bean.killHero) ,PwrdUtil.formatNum1(bean.death)
                    ,PwrdUtil.formatNum1(bean.assist)));
            textGPM.setText(PwrdUtil.formatNum1(bean.moneyPerMin));
            textSWP.setText(PwrdUtil.formatNum1(bean.senWardPlaced));
            textOWP.setText(PwrdUtil.formatNum1(bean.obsWardPlaced));
            textTP.setText(PwrdUtil.formatNum1(bean.tpUsed));

            // Visibility is set on every bind because holders are recycled. Without both branches,
            // a reused view could keep the previous row's expanded state.
            if (adapter.selected != position) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                layoutBottom.setVisibility(View.VISIBLE);
            }

            // Both the icon and the name listeners capture the bean bound here, so a recycled
            // holder opens the team it currently shows.
            teamImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamHomeActivity.start(mContext,String.valueOf(bean.id),bean.name,bean.icon,bean.areaFlag);
                }
            });

            textTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamHomeActivity.start(mContext,String.valueOf(bean.id),bean.name,bean.icon,bean.areaFlag);
                }
            });

            layoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing only hides this row and clears selected. Expanding records the
                    // position and rebinds all rows, so any other expanded row no longer matches
                    // selected and is hidden.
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
