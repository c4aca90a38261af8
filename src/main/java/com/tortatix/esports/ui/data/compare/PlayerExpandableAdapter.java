/*
 * Shows players as list rows under sticky headers grouped by type, and lets the user mark or
 * unmark each one as saved. Each time a row is bound, its saved state is read from PlayerBean
 * storage and copied into deleteArray, and the checkbox icon follows that state. A row click flips
 * the row's mark and its stored state through refreshData, then hands deleteArray to the
 * registered OnCheckedChangedListener. Call initData before the list is shown, because getView and
 * getHeaderView read the player list without a null check.
 */
package com.tortatix.esports.ui.data.compare;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Description: 选手的分类、选中的adapter
 */

public class PlayerExpandableAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    /**
     * Null until initData runs; getCount, getItem and getHeaderId treat null as an empty list.
     */
    private List<PlayerBean> mPlayerBeanList;

    private OnCheckedChangedListener onCheckedListener;
    /**
     * Keys are the positions of marked rows and each value equals its key, so get(position, -1) >=
     * 0 is the membership test used in getView and in the click handler.
     */
    private SparseIntArray deleteArray;

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public PlayerExpandableAdapter(Context context) {
        mContext = context;
        deleteArray = new SparseIntArray();
    }

    public void initData(List<PlayerBean> playerBeans) {
        // A new ArrayList is built each time, so later changes to the caller's list do not reach
        // the adapter.
        mPlayerBeanList = new ArrayList<>();
        mPlayerBeanList.addAll(playerBeans);
        notifyDataSetChanged();
    }

    /**
     * Unlike clear, this redraws the list but leaves deleteArray as it is.
     */
    public void clearData() {
        if (null != mPlayerBeanList) {
            mPlayerBeanList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mPlayerBeanList != null ? mPlayerBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPlayerBeanList != null ? mPlayerBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout params are not applied
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.player_expand_item, null);

            holder = new ChildHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_image);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.idText = (TextView) convertView.findViewById(R.id.id_text);
            holder.teamImage = (ImageView) convertView.findViewById(R.id.team_image);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final PlayerBean playerBean = mPlayerBeanList.get(position);
        holder.nameText.setText(playerBean.getName());
        holder.idText.setText("ID: " + playerBean.getSteamId());

        ImageLoader.getInstance(mContext).loadAvatar(mContext, playerBean.getIcon(), holder.avatarImage);

        // INVISIBLE rather than GONE keeps the team icon's space, so names line up whether or not
        // a team icon is present.
        if (TextUtils.isEmpty(playerBean.getTeamIcon())) {
            holder.teamImage.setVisibility(View.INVISIBLE);
        } else {
            holder.teamImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(mContext).loadAvatar(mContext, playerBean.getTeamIcon(), holder.teamImage);
        }

        // The mark is rebuilt from storage on every bind, so a recycled view never carries another
        // row's checkbox state.
        if (PlayerBean.isSaved(playerBean.getSteamId())) {
            deleteArray.put(position, position);
        } else {
            // 删除某项
            deleteArray.delete(position);
        }

        holder.checkbox.setVisibility(deleteArray.get(position, -1) >= 0 ? View.VISIBLE : View.GONE);

        // The listener captures this position, player and holder. It is replaced on each bind, so
        // it always matches the row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteArray.get(position, -1) >= 0) {
                    // 删除某项
                    deleteArray.delete(position);
                    holder.checkbox.setVisibility(View.GONE);
                } else {
                    // 添加某项
                    deleteArray.put(position, position);
                    holder.checkbox.setVisibility(View.VISIBLE);
                }
                // The mark was flipped just above, and refreshData flips the stored state to
                // match. Its notifyDataSetChanged then rebinds the rows from storage.
                refreshData(playerBean);

                if (onCheckedListener != null) {
                    // The listener receives this adapter's own deleteArray instance, so later
                    // binds and clicks change what the listener holds.
                    onCheckedListener.onCheckedChanged(deleteArray);
                }
            }
        });
        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.player_expand_group, null);

            holder = new GroupHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The header takes its text from the row at this position. The sticky list groups
        // neighbouring rows that share the id returned by getHeaderId.
        holder.titleText.setText(mPlayerBeanList.get(position).getType());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The player's type id is the grouping key, so rows with the same type id share one
        // header.
        return mPlayerBeanList != null ? mPlayerBeanList.get(position).getTypeId() : 0;
    }

    public static class ChildHolder {
        public ImageView avatarImage, teamImage;
        public ImageView checkbox;
        public TextView nameText, idText;
    }

    public static class GroupHolder {
        public TextView titleText;
        public View divider;
    }


    /**
     * Empties both the players and the marks without notifying the list, so a caller must trigger
     * the redraw itself.
     */
    public void clear() {
        if (null != mPlayerBeanList && mPlayerBeanList.size() > 0) {
            mPlayerBeanList.clear();
        }

        if (null != deleteArray && deleteArray.size() > 0) {
            deleteArray.clear();
        }
    }

    /**
     * 刷新数据
     *
     * @param playerBean
     */
    public void refreshData(PlayerBean playerBean) {
        // If the player is saved, it is deleted by steam id; otherwise it is saved or updated. A
        // click therefore flips the stored state.
        if (mPlayerBeanList == null || playerBean == null) return;

        if (PlayerBean.isSaved(playerBean.getSteamId())) {
            PlayerBean.delete(playerBean.getSteamId());
        } else {
            PlayerBean.saveOrUpdate(playerBean);
        }

        notifyDataSetChanged();

    }
}
