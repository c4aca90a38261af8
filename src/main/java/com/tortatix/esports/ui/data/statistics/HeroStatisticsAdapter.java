/*
 * Shows weekly hero statistics as recycler rows, each comparing the two heroes at positions 0 and
 * 1 of a HeroStatisticsBean's hero list. onBindViewHolder passes the bean to the holder's setData.
 * setData chooses the labels and the two numeric columns from the bean's category, loads both
 * icons, and makes each avatar and name open that hero's detail screen through jumpHeroDetail. The
 * single update time set by setUpdateTime is shown on every row.
 */
package com.tortatix.esports.ui.data.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;

import java.util.List;

public class HeroStatisticsAdapter extends BaseRecyclerViewAdapter<HeroStatisticsBean>
{
    /**
     * Timestamp shared by all rows; it stays zero until setUpdateTime is called.
     */
    private long updateTime;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Every bind reads heroes 0 and 1, so each bean's hero list needs at least two entries, or get
     * throws IndexOutOfBoundsException.
     */
    class LineupViewHolder extends RecyclerView.ViewHolder
    {
        private TextView category;

        private TextView type1;

        private TextView name1;

        private TextView round1;

        private TextView rate1;

        private TextView type2;

        private TextView name2;

        private TextView round2;

        private TextView rate2;

        private TextView roundTitle;

        private TextView rateTitle;

        private ImageView avatar1;

        private ImageView avatar2;

        private TextView updateText;

        public LineupViewHolder(View itemView)
        {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.category_text);
            type1 = (TextView) itemView.findViewById(R.id.type_text1);
            name1 = (TextView) itemView.findViewById(R.id.name_text1);
            round1 = (TextView) itemView.findViewById(R.id.round_text1);
            rate1 = (TextView) itemView.findViewById(R.id.rate_text1);
            type2 = (TextView) itemView.findViewById(R.id.type_text2);
            name2 = (TextView) itemView.findViewById(R.id.name_text2);
            round2 = (TextView) itemView.findViewById(R.id.round_text2);
            rate2 = (TextView) itemView.findViewById(R.id.rate_text2);
            roundTitle = (TextView) itemView.findViewById(R.id.round_title);
            rateTitle = (TextView) itemView.findViewById(R.id.rate_title);
            avatar1 = (ImageView) itemView.findViewById(R.id.avatar_image1);
            avatar2 = (ImageView) itemView.findViewById(R.id.avatar_image2);
            updateText = (TextView) itemView.findViewById(R.id.update_text);
        }

        private void setData(final HeroStatisticsBean bean)
        {
            updateText.setText(mContext.getString(R.string.update_time, TimeUtil.getFullDataFormat(updateTime)));
            category.setText(bean.getCategoryName());

            // Category 1 labels the two heroes hottest and coldest; every other category uses
            // highest and lowest.
            if (bean.getCategory() == 1)
            {
                type1.setText(mContext.getString(R.string.hottest));
                type2.setText(mContext.getString(R.string.coldest));
            }
            else
            {
                type1.setText(mContext.getString(R.string.highest));
                type2.setText(mContext.getString(R.string.lowest));
            }


            // Categories 1 and 2 show games in the first column and win rate in the second.
            // Categories 3, 4 and 5 show kills, deaths or assists in the first column and games in
            // the second, with the category name as the first column's title. Any other category
            // sets neither column nor title, so a recycled holder keeps the previous bean's values
            // there.
            switch (bean.getCategory())
            {
                case 1:
                case 2:
                    roundTitle.setText(mContext.getString(R.string.round_number_statistics));
                    rateTitle.setText(mContext.getString(R.string.win_rate));
                    round1.setText(PwrdUtil.numToW2(bean.getHeros().get(0).getGames()));
                    round2.setText(PwrdUtil.numToW2(bean.getHeros().get(1).getGames()));
                    rate1.setText(PwrdUtil.formatToRate(bean.getHeros().get(0).getWinRate()));
                    rate2.setText(PwrdUtil.formatToRate(bean.getHeros().get(1).getWinRate()));
                    break;
                // categories 3 to 5 fall through to share the games column and titles
                case 3:
                    // Case 3 writes kills here and then runs on into cases 4 and 5. Their category
                    // checks skip the death and assist lines, so the kill values survive to the
                    // shared games lines.
                    round1.setText(PwrdUtil.numToW2(bean.getHeros().get(0).getKillHero()));
                    round2.setText(PwrdUtil.numToW2(bean.getHeros().get(1).getKillHero()));
                case 4:
                    // This check stops a run-on from case 3 from overwriting the kill values with
                    // deaths; entering directly at case 4 passes it.
                    if (bean.getCategory() == 4)
                    {
                        round1.setText(PwrdUtil.numToW2(bean.getHeros().get(0).getDeath()));
                        round2.setText(PwrdUtil.numToW2(bean.getHeros().get(1).getDeath()));
                    }
                case 5:
                    // Only category 5 writes assists; categories 3 and 4 arrive here from above
                    // and go straight to the shared lines below.
                    if (bean.getCategory() == 5)
                    {
                        round1.setText(PwrdUtil.numToW2(bean.getHeros().get(0).getAssist()));
                        round2.setText(PwrdUtil.numToW2(bean.getHeros().get(1).getAssist()));
                    }
                    // For example, in category 4 with heroes of 7 and 3 deaths over 120 and 80
                    // games, round1 and round2 get numToW2 of 7 and 3, and rate1 and rate2 get
                    // numToW2 of 120 and 80.
                    rate1.setText(PwrdUtil.numToW2(bean.getHeros().get(0).getGames()));
                    rate2.setText(PwrdUtil.numToW2(bean.getHeros().get(1).getGames()));
                    roundTitle.setText(bean.getCategoryName());
                    rateTitle.setText(mContext.getString(R.string.round_number_statistics));
                    break;
            }

            // Icons load for every category. A hero's avatar and name both lead to the same detail
            // screen.
            ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getHeros().get(0).getIcon(), avatar1);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getHeros().get(1).getIcon(), avatar2);

            // The listeners capture the final bean and are replaced on each bind, so a click opens
            // a hero from the bean most recently bound to this holder.
            avatar1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    jumpHeroDetail(bean.getHeros().get(0));
                }
            });

            avatar2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    jumpHeroDetail(bean.getHeros().get(1));
                }
            });

            name1.setText(bean.getHeros().get(0).getName());
            name1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    jumpHeroDetail(bean.getHeros().get(0));
                }
            });

            name2.setText(bean.getHeros().get(1).getName());
            name2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    jumpHeroDetail(bean.getHeros().get(1));
                }
            });
        }

        /**
         * Builds a HeroModel carrying only id, icon and name, with the numeric id made into a
         * string by concatenation, and opens HeroDetailActivity with it.
         */
        private void jumpHeroDetail(HeroStatisticsBean.HerosBean herosBean)
        {
            HeroModel heroModel = new HeroModel();
            heroModel.id = "" + herosBean.getId();
            heroModel.icon = herosBean.getIcon();
            heroModel.name = herosBean.getName();
            HeroDetailActivity.start(mContext, heroModel);
        }
    }

    public HeroStatisticsAdapter(Context mContext, List<HeroStatisticsBean> listData)
    {
        super(mContext, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new LineupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hero_statistics, parent, false));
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
