/*
 * Backs the search result list with a flat copy of result rows, each carrying a typeId, and draws
 * them with three row layouts under sticky headers. Each header's id is the typeId and its title
 * is the row's type name. initData replaces the rows and clearData empties them, and both notify
 * the list. getView routes each row by typeId to a setter that reuses a recycled view only when
 * its tag holds a matching holder, and otherwise inflates a layout and tags it with a new holder.
 * For each type to get a single header, the rows of that type must be next to each other.
 */
package com.tortatix.esports.ui.data.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SearchExpandableAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;

    /**
     * Null until the first initData. getCount, getItem and getHeaderId treat null as no rows.
     */
    private List<ComplexSearchModel.ComplexSearchBean.DataBean> mSearchResultBeans;

    public SearchExpandableAdapter(Context context) {
        mContext = context;
    }

    public void initData(List<ComplexSearchModel.ComplexSearchBean.DataBean> searchResultBeans) {
        // A new list is made on each call, so later changes to the caller's list do not reach the
        // adapter.
        mSearchResultBeans = new ArrayList<>();
        mSearchResultBeans.addAll(searchResultBeans);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Before any initData there is nothing to clear, and no notification is sent.
        if (mSearchResultBeans != null) {
            mSearchResultBeans.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置英雄和装备的子视图
     *
     * @param position
     * @param convertView
     * @return
     */
    private View setHeroOrItemChildView(int position, View convertView) {
        // BaseAdapter reports one view type by default, so the list may pass in a view built for
        // any kind of row, which is why every setter checks the holder class before reuse.
        HeroOrItemChildHolder childHolder;
        // A recycled view is reused only if its holder matches this row kind and typeId. Otherwise a
        // new view is inflated.
        if (convertView != null && convertView.getTag() instanceof HeroOrItemChildHolder
                && ((HeroOrItemChildHolder) convertView.getTag()).typeId == mSearchResultBeans.get(position).getTypeId()) {
            childHolder = (HeroOrItemChildHolder) convertView.getTag();
        } else {
            // The layout is chosen only when inflating. Types 4 and 5 share HeroOrItemChildHolder,
            // so the holder records which typeId its layout was inflated for.
            int layoutId = 0;
            // getView sends only types 4 and 5 here, so one of the two cases always sets layoutId.
            switch (mSearchResultBeans.get(position).getTypeId()) {
                case 4:
                    layoutId = R.layout.search_expand_hero;
                    break;
                case 5:
                    layoutId = R.layout.search_expand_item;
                    break;
                default:
                    break;
            }

            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            childHolder = new HeroOrItemChildHolder();
            childHolder.typeId = mSearchResultBeans.get(position).getTypeId();
            childHolder.avatarImage = (ImageView)convertView.findViewById(R.id.avatar_image);
            childHolder.nameText = (TextView)convertView.findViewById(R.id.name_text);
            convertView.setTag(childHolder);
        }

        ComplexSearchModel.ComplexSearchBean.DataBean dataBean = mSearchResultBeans.get(position);
        childHolder.nameText.setText(dataBean.getName());
        // 英雄头像做特殊处理
        if (mSearchResultBeans.get(position).getTypeId() == 4) {
            // Hero icons go through loadAvatar, while item icons use the plain image loader.
            ImageLoader.getInstance(mContext).loadAvatar(mContext, dataBean.getIcon(), childHolder.avatarImage);
        } else {
            ImageLoader.getInstance(mContext).loadImageToView(mContext, dataBean.getIcon(), childHolder.avatarImage);
        }
        return convertView;
    }

    /**
     * 设置战队子视图
     * @param position
     * @param convertView
     * @return
     */
    private View setTeamChildView(int position, View convertView) {
        TeamChildHolder childHolder;
        // All teams use one layout, so matching the holder class is enough to reuse a view.
        if (convertView != null && convertView.getTag() instanceof TeamChildHolder) {
            childHolder = (TeamChildHolder) convertView.getTag();
        } else {
            int layoutId = R.layout.search_expand_team;
            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            childHolder = new TeamChildHolder();
            childHolder.avatarImage = (ImageView)convertView.findViewById(R.id.avatar_image);
            childHolder.nameText = (TextView)convertView.findViewById(R.id.name_text);
            childHolder.areaImage = (ImageView)convertView.findViewById(R.id.area_image);
            childHolder.idText = (TextView)convertView.findViewById(R.id.id_text);
            convertView.setTag(childHolder);
        }
        ComplexSearchModel.ComplexSearchBean.DataBean dataBean = mSearchResultBeans.get(position);
        childHolder.nameText.setText(dataBean.getName());
        // The id line is formatted through the R.string.id resource with the row's id.
        childHolder.idText.setText(mContext.getString(R.string.id, dataBean.getId()));
        ImageLoader.getInstance(mContext).loadImageToView(mContext, dataBean.getIcon(), childHolder.avatarImage);
        // extAttr1 is loaded as the area image. The fragment passes the same value to
        // TeamHomeActivity.
        ImageLoader.getInstance(mContext).loadImageToView(mContext, dataBean.getExtAttr1(), childHolder.areaImage);
        return convertView;
    }

    /**
     * 设置选手或者职业选手
     * @param position
     * @param convertView
     * @return
     */
    private View setPlayerOrGamerChildView(int position, View convertView) {
        PlayerChildHolder childHolder;
        // Types 2 and 6 share this layout and holder, so a view built for one type may be reused
        // for the other.
        if (convertView != null && convertView.getTag() instanceof PlayerChildHolder) {
            childHolder = (PlayerChildHolder) convertView.getTag();
        } else {
            int layoutId = R.layout.search_expand_player;
            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            childHolder = new PlayerChildHolder();
            childHolder.avatarImage = (ImageView)convertView.findViewById(R.id.avatar_image);
            childHolder.nameText = (TextView)convertView.findViewById(R.id.name_text);
            childHolder.teamImage = (ImageView)convertView.findViewById(R.id.team_image);
            childHolder.idText = (TextView)convertView.findViewById(R.id.id_text);
            convertView.setTag(childHolder);
        }
        ComplexSearchModel.ComplexSearchBean.DataBean dataBean = mSearchResultBeans.get(position);
        childHolder.nameText.setText(dataBean.getName());
        childHolder.idText.setText(mContext.getString(R.string.id, dataBean.getId()));
        ImageLoader.getInstance(mContext).loadAvatar(mContext, dataBean.getIcon(), childHolder.avatarImage);
        // Visibility is set on both branches because a reused view may come from a type 2 row with
        // its team image shown. Only type 2 loads extAttr1 into that image.
        if (mSearchResultBeans.get(position).getTypeId() == 2) {
            ImageLoader.getInstance(mContext).loadImageToView(mContext, dataBean.getExtAttr1(), childHolder.teamImage);
            childHolder.teamImage.setVisibility(View.VISIBLE);
        } else {
            childHolder.teamImage.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplexSearchModel.ComplexSearchBean.DataBean complexSearchBean = mSearchResultBeans.get(position);
        View view = null;
        // Rows are routed by typeId to the three setters. Types 2 and 6 share one setter, as do 4
        // and 5.
        switch (complexSearchBean.getTypeId()) {
            case 1:
                view = setTeamChildView(position, convertView);
                break;
            case 2:
            case 6:
                view = setPlayerOrGamerChildView(position, convertView);
                break;
            case 4:
            case 5:
                view = setHeroOrItemChildView(position, convertView);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public int getCount() {
        return mSearchResultBeans == null ? 0 : mSearchResultBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchResultBeans == null ? null : mSearchResultBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different row after initData replaces
        // the rows.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            // All headers use one layout, so any recycled header view can be reused as it is.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_expand_group, null);
            groupHolder = new GroupHolder();
            groupHolder.titleText = (TextView)convertView.findViewById(R.id.title);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The title is the group's type name, which onSearch copied onto every row.
        groupHolder.titleText.setText(new StringBuilder(mSearchResultBeans.get(position).getType()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // With typeId as the header id, neighbouring rows of one type share a header, and the
        // fragment can fold a whole type by this id.
        return mSearchResultBeans == null ? 0 : mSearchResultBeans.get(position).getTypeId();
    }

    public static class PlayerChildHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public ImageView teamImage;
        public TextView idText;
    }

    public static class TeamChildHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public ImageView areaImage;
        public TextView idText;
    }

    public static class HeroOrItemChildHolder {
        /**
         * The typeId whose layout this holder's view was inflated from, compared before the view
         * is reused.
         */
        public int typeId;
        public ImageView avatarImage;
        public TextView nameText;
    }

    public static class GroupHolder {
        public TextView titleText;
    }
}
