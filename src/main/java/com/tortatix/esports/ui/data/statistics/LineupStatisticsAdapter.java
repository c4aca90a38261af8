/*
 * Binds lineup statistics records into RecyclerView rows, each showing a category label, a rate
 * and game count, a grid of heroes and a list of recommended matches. The outer adapter inflates
 * one row layout per item and passes each record and its position to the view holder. The holder
 * sets text, colors and backgrounds from the record's category and type codes. Each bind builds a
 * new hero grid adapter, plus a match list adapter when matches exist; tapping a hero opens the
 * hero detail screen and tapping a match opens the game detail screen. Even-numbered rows display
 * the shared update time, so it must be set before rows bind.
 */
package com.tortatix.esports.ui.data.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;
import com.tortatix.esports.ui.widget.ScrollGridView;
import com.tortatix.esports.ui.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class LineupStatisticsAdapter extends BaseRecyclerViewAdapter<LineupStatisticsBean> {
    /**
     * One value shared by every row, shown in the banner of each even-positioned row; call
     * setUpdateTime before notifying the adapter so rows format the new value.
     */
    private long updateTime;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public LineupStatisticsAdapter(Context context, List<LineupStatisticsBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        return new LineupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lineup_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LineupViewHolder lineupViewHolder = (LineupViewHolder)holder;
        // The position is passed along because the holder uses it to decide whether this row
        // carries the update banner.
        lineupViewHolder.setData(listData.get(position), position);
    }

    class LineupViewHolder extends RecyclerView.ViewHolder {
        private TextView category;
        private TextView type;
        private TextView rate;
        private TextView round;
        private TextView noCompetition;
        private ScrollGridView heroGrid;
        private ScrollListView competitionList;
        private LinearLayout mLineupLayout;
        private RelativeLayout mUpdateLayout;
        private TextView updateText;

        public LineupViewHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.category_text);
            type = (TextView) itemView.findViewById(R.id.type_text);
            rate = (TextView) itemView.findViewById(R.id.rate_text);
            round = (TextView) itemView.findViewById(R.id.round_text);
            noCompetition = (TextView)itemView.findViewById(R.id.no_competition_text);
            heroGrid = (ScrollGridView) itemView.findViewById(R.id.hero_grid);
            competitionList = (ScrollListView) itemView.findViewById(R.id.competition_list);
            mLineupLayout = (LinearLayout)itemView.findViewById(R.id.lineup_layout);
            mUpdateLayout = (RelativeLayout)itemView.findViewById(R.id.update_layout);
            updateText = (TextView)itemView.findViewById(R.id.update_text);
        }

        private void setData(LineupStatisticsBean bean, int position) {
            // Positions 0, 2, 4 show the banner and 1, 3, 5 hide it; both branches set visibility
            // explicitly because holders are recycled and would otherwise keep a previous row's
            // state.
            if (position % 2 == 0) {
                updateText.setText(mContext.getString(R.string.update_time, TimeUtil.getFullDataFormat(updateTime)));
                mUpdateLayout.setVisibility(View.VISIBLE);
            } else {
                mUpdateLayout.setVisibility(View.GONE);
            }
            category.setText(bean.getCategoryName());
            // Category code 2 selects the win-rate labels, the green category color and a high or
            // low background by type; category code 1 selects the hottest or lowest lineup labels.
            if (bean.getCategory() == 2) {
                if (bean.getType() == 1) {
                    type.setText(mContext.getString(R.string.win_rate_highest));
                    mLineupLayout.setBackgroundResource(R.drawable.lineup_rate_high_bg);
                } else if (bean.getType() == 2) {
                    type.setText(mContext.getString(R.string.win_rate_lowest));
                    mLineupLayout.setBackgroundResource(R.drawable.lineup_rate_low_bg);
                }
                category.setTextColor(mContext.getResources().getColor(R.color.green_00ff02));
                // Here the rate view shows "label: rate" and the round view shows the game count
                // through the round_number format string.
                rate.setText(mContext.getString(R.string.win_rate) + ": " + PwrdUtil.formatToRate2(bean.getWinRate()));
                round.setText(mContext.getString(R.string.round_number, PwrdUtil.numToW2(bean.getGames())));
            } else if (bean.getCategory() == 1) {
                if (bean.getType() == 1) {
                    type.setText(mContext.getString(R.string.hottest_lineup));
                    category.setTextColor(mContext.getResources().getColor(R.color.red_ff2e2f));
                    mLineupLayout.setBackgroundResource(R.drawable.lineup_hot_bg);
                } else if (bean.getType() == 2){
                    type.setText(mContext.getString(R.string.lowest_lineup));
                }
                // In this branch the two views swap roles: the rate view shows the game count with
                // a round suffix, and the round view shows the win rate in parentheses.
                rate.setText(PwrdUtil.numToW2(bean.getGames()) + mContext.getString(R.string.round));
                round.setText("(" + mContext.getString(R.string.win_rate) + PwrdUtil.formatToRate2(bean.getWinRate()) + ")");
            }
            // A new grid adapter on every bind means a recycled row never shows the hero list of
            // the record it held before.
            HeroGridAdapter heroGridAdapter = new HeroGridAdapter(mContext);
            heroGridAdapter.setList(bean.getHeros());
            heroGrid.setAdapter(heroGridAdapter);
            heroGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked hero is read back from the grid's own adapter by position, then
                    // copied into a HeroModel whose id becomes a string by concatenating it with
                    // an empty string.
                    LineupStatisticsBean.HerosBean herosBean = (LineupStatisticsBean.HerosBean) parent.getAdapter().getItem(position);
                    HeroModel heroModel = new HeroModel();
                    heroModel.id = herosBean.getId() + "";
                    heroModel.icon = herosBean.getIcon();
                    heroModel.name = herosBean.getName();
                    HeroDetailActivity.start(mContext, heroModel);
                }
            });

            // A null or empty recommend list shows the no-competition text instead; both
            // visibilities are set in each branch so recycled rows stay consistent.
            if (bean.getRecommend() != null && bean.getRecommend().size() > 0) {
                noCompetition.setVisibility(View.GONE);
                competitionList.setVisibility(View.VISIBLE);
                CompetitionListAdapter competitionListAdapter = new CompetitionListAdapter(mContext);
                competitionListAdapter.setList(bean.getRecommend());
                competitionList.setAdapter(competitionListAdapter);
                competitionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the clicked match's id is passed to the game detail screen, with
                        // null as the last argument.
                        GameDetailAct.start(mContext, ((LineupStatisticsBean.RecommendBean) parent.getAdapter().getItem(position)).getMatchId(), null);
                    }
                });
            } else {
                noCompetition.setVisibility(View.VISIBLE);
                competitionList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Backs the hero grid of one row; its list is created in the constructor and only refilled
     * through setList, so it is not null.
     */
    public class HeroGridAdapter extends BaseAdapter {
        private Context context;
        private List<LineupStatisticsBean.HerosBean> mHerosBeanList;

        public HeroGridAdapter(Context context){
            this.context = context;
            this.mHerosBeanList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mHerosBeanList == null ? 0 : mHerosBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mHerosBeanList == null ? null : mHerosBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, since the grid needs no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call without reusing convertView, so no state
            // carries over between cells.
            View view = LayoutInflater.from(context).inflate(R.layout.grid_item_hero_grid, parent, false);
            if (mHerosBeanList != null && mHerosBeanList.size() > 0) {
                TextView name = (TextView) view.findViewById(R.id.name_text);
                name.setText(mHerosBeanList.get(position).getName());
                // The image loader is given the outer adapter's mContext rather than this
                // adapter's context field.
                ImageLoader.getInstance(mContext).loadAvatar(mContext, mHerosBeanList.get(position).getIcon(), (ImageView) view.findViewById(R.id.avatar_image));
            }
            return view;
        }

        /**
         * Copies the given list into the internal one: clear and then addAll, so the caller's list
         * is not kept. The argument must not be null, because ArrayList.addAll throws on null.
         */
        public void setList(List<LineupStatisticsBean.HerosBean> list){
            mHerosBeanList.clear();
            mHerosBeanList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
