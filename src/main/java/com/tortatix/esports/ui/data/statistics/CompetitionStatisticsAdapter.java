/*
 * Shows weekly competition statistics as recycler rows, one per CompetitionStatisticsBean in the
 * list held by the base adapter. onCreateViewHolder inflates item_competition_statistics, and
 * onBindViewHolder hands the bean at that position to the holder's setData. setData fills the
 * header texts and builds a fresh CompetitionListAdapter for the embedded ScrollListView of
 * recommended matches. One update time is shared by every row and is set through setUpdateTime;
 * rows bound before that call format the default of zero.
 */
package com.tortatix.esports.ui.data.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;
import com.tortatix.esports.ui.widget.ScrollListView;

import java.util.List;

public class CompetitionStatisticsAdapter extends BaseRecyclerViewAdapter<CompetitionStatisticsBean>
{
    /**
     * Timestamp shown in every row's update line; it stays zero until setUpdateTime is called.
     */
    private long updateTime;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    class LineupViewHolder extends RecyclerView.ViewHolder
    {
        private TextView category;

        private TextView content;

        private TextView game;

        private ScrollListView competitionList;

        private TextView updateText;

        public LineupViewHolder(View itemView)
        {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.category_text);
            content = (TextView) itemView.findViewById(R.id.content_text);
            game = (TextView) itemView.findViewById(R.id.game_text);
            competitionList = (ScrollListView) itemView.findViewById(R.id.competition_list);
            updateText = (TextView) itemView.findViewById(R.id.update_text);
        }

        private void setData(CompetitionStatisticsBean bean)
        {
            // Every row repeats the same adapter-wide update time, formatted by TimeUtil into the
            // update_time string.
            updateText.setText(mContext.getString(R.string.update_time, TimeUtil.getFullDataFormat(updateTime)));
            category.setText(bean.getCategoryName());
            content.setText(bean.getContent());
            // The game count is a format argument of the count_round string.
            game.setText(mContext.getString(R.string.count_round, bean.getGames()));

            // A new inner adapter is built on every bind. Because it starts empty, a bean with no
            // recommendations shows no rows rather than the matches of the bean this holder showed
            // before.
            CompetitionListAdapter competitionListAdapter = new CompetitionListAdapter(mContext);
            competitionListAdapter.setList(bean.getRecommend());
            competitionList.setAdapter(competitionListAdapter);

            competitionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The clicked row's bean is read back from the list's adapter to get its match
                    // id, and the stored user's getSteamId value is passed along to open the match
                    // detail screen.
                    GameDetailAct.start(mContext, ((LineupStatisticsBean.RecommendBean) parent.getAdapter().getItem(position)).getMatchId(),
                            UserManager.getInstance(mContext).getUserInfo().getSteamId());
                }
            });
        }
    }

    public CompetitionStatisticsAdapter(Context mContext, List<CompetitionStatisticsBean> listData)
    {
        super(mContext, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new LineupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_competition_statistics, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates LineupViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((LineupViewHolder) holder).setData(listData.get(position));
    }
}
