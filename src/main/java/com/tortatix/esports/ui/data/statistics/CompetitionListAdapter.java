/*
 * Feeds a list view with one row per recommended match, read from an internal list that setList
 * fills. getView inflates item_competition_recommend only when no row is offered for reuse, and it
 * caches the row's six views in a ViewHolder stored as the row's tag so later binds skip the
 * lookups. Each bind maps the slot number to a team label and background, and the result number to
 * a win or lose icon. It then copies skill, formatted start time, mode name and match id into the
 * texts. The list starts empty, so getCount is zero until setList receives a non-empty list.
 */
package com.tortatix.esports.ui.data.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CompetitionListAdapter extends BaseAdapter
{
    /**
     * Holds a row's views, found once at inflation; it travels with the row view as its tag.
     */
    public static class ViewHolder
    {
        public ImageView resultImage;

        public TextView teamText;

        public TextView skillText;

        public TextView timeText;

        public TextView modeText;

        public TextView idText;
    }

    /**
     * Created empty in the constructor and only changed in place by setList, so it is never null
     * in the code shown.
     */
    private List<LineupStatisticsBean.RecommendBean> mRecommendBeanList;

    private Context mContext;

    public CompetitionListAdapter(Context mContext)
    {
        this.mContext = mContext;
        mRecommendBeanList = new ArrayList<>();
    }

    @Override
    public int getCount()
    {
        return mRecommendBeanList == null ? 0 : mRecommendBeanList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mRecommendBeanList == null ? null : mRecommendBeanList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder built; otherwise the holder attached earlier is read back from the tag.
        if (convertView == null)
        {
            // Inflated with a null parent, so any layout parameters declared on the layout's root
            // are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_competition_recommend, null);

            viewHolder = new ViewHolder();
            viewHolder.resultImage = (ImageView) convertView.findViewById(R.id.result_image);
            viewHolder.teamText = (TextView) convertView.findViewById(R.id.team_text);
            viewHolder.skillText = (TextView) convertView.findViewById(R.id.skill_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.modeText = (TextView) convertView.findViewById(R.id.mode_text);
            viewHolder.idText = (TextView) convertView.findViewById(R.id.id_text);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mRecommendBeanList != null && mRecommendBeanList.size() > 0)
        {
            LineupStatisticsBean.RecommendBean bean = mRecommendBeanList.get(position);
            // Slot 2 shows the dire label on the darker background and slot 1 the radiant label;
            // any other value leaves the text and background a reused row already had.
            if (bean.getSlot() == 2)
            {
                viewHolder.teamText.setText(mContext.getString(R.string.dire));
                viewHolder.teamText.setBackgroundResource(R.drawable.circle_black_1c1c1c_solid);
            }
            else if (bean.getSlot() == 1)
            {
                viewHolder.teamText.setText(mContext.getString(R.string.radiant));
                viewHolder.teamText.setBackgroundResource(R.drawable.circle_black_3e3e3e_solid);
            }

            // Result 1 picks the win icon and 0 the lose icon; any other value keeps the reused
            // row's previous image.
            if (bean.getResult() == 1)
            {
                viewHolder.resultImage.setImageResource(R.drawable.win_icon);
            }
            else if (bean.getResult() == 0)
            {
                viewHolder.resultImage.setImageResource(R.drawable.lose_icon);
            }

            viewHolder.skillText.setText(bean.getSkill());
            viewHolder.timeText.setText(TimeUtil.getFormatTime(bean.getStartTime()));
            viewHolder.modeText.setText(bean.getGameModeName());
            // The match id is passed as a format argument to the id string resource.
            viewHolder.idText.setText(mContext.getString(R.string.id, bean.getMatchId()));
        }

        return convertView;
    }

    /**
     * A null or empty list is ignored, so the rows shown before stay; otherwise the contents are
     * replaced in place and the view is told to redraw.
     */
    public void setList(List<LineupStatisticsBean.RecommendBean> list)
    {
        if (list != null && list.size() > 0)
        {
            mRecommendBeanList.clear();
            mRecommendBeanList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
