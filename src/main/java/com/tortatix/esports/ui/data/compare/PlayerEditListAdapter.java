/*
 * Shows cached players as checkable rows and records which row positions are checked in a
 * SparseIntArray that maps each checked position to itself. Tapping a row toggles its entry and
 * then passes that same array to the listener, so the listener holds a live reference rather than
 * a snapshot. Outside patch edit mode, a tap that would make a third check is refused with a
 * dialog; selectAll checks every row regardless. setList replaces the rows, and refreshData
 * toggles whether a bean is stored in PlayerBean's storage.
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
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerEditListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlayerBean> mPlayerBeanList;
    /**
     * Checked rows, stored as position to position. Checks belong to positions, not players, so
     * replacing the list without clearCheck leaves them on whichever rows now hold those
     * positions.
     */
    private SparseIntArray deleteArray;
    private OnCheckedChangedListener onCheckedListener;
    private boolean isPatchEdit = false;

    public PlayerEditListAdapter(Context context) {
        this.mContext = context;
        mPlayerBeanList = new ArrayList<>();
        deleteArray = new SparseIntArray();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    @Override
    public int getCount() {
        return mPlayerBeanList == null ? 0 : mPlayerBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayerBeanList == null ? null : mPlayerBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; no stable ids are provided.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_player_edit_list, null);
            holder = new ViewHolder();
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name_text);
            holder.id = (TextView) convertView.findViewById(R.id.id_text);
            holder.relation = (TextView) convertView.findViewById(R.id.relation);
            holder.teamAvatar = (ImageView) convertView.findViewById(R.id.team_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row is bound only when the list has data; with an empty list the view is returned
        // without any content.
        if (mPlayerBeanList != null && mPlayerBeanList.size() > 0) {
            PlayerBean bean = mPlayerBeanList.get(position);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getIcon(), holder.avatar);
            // Shows the team icon when there is one, and a no-team placeholder otherwise; the view
            // is made visible in both cases.
            if (!TextUtils.isEmpty(bean.getTeamIcon())){
                holder.teamAvatar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getTeamIcon(), holder.teamAvatar);
            } else {
                holder.teamAvatar.setVisibility(View.VISIBLE);
                holder.teamAvatar.setImageResource(R.drawable.icon_no_team);
            }

            final ViewHolder vh = holder;
            holder.name.setText(bean.getName());
            holder.id.setText(bean.getSteamId());
            // A default of -1 marks "not checked", because every stored value is a position of 0
            // or more.
            holder.checkBox.setImageResource(deleteArray.get(position, -1) >= 0 ? (R.drawable.select_icon) : R.drawable.unselect_icon);
            // The click handler is rebuilt on every bind so it captures this row's position, and
            // it updates the icon directly through vh without notifying the adapter.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteArray.get(position, -1) >= 0) {
                        deleteArray.delete(position);
                        vh.checkBox.setImageResource(R.drawable.unselect_icon);
                    } else {
                        // outside patch edit only two players can be compared
                        if(!isPatchEdit && deleteArray.size() >= 2){
                            CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                            dialog.hideTitleTv();
                            dialog.setMessage(R.string.compare_only_2_person);
                            dialog.setSureBtn(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            dialog.showDialog();
                        } else {
                            deleteArray.put(position, position);
                            vh.checkBox.setImageResource(R.drawable.select_icon);
                        }
                    }
                    // Called after every tap, refused ones included, so listeners recompute from
                    // the current array each time.
                    if (onCheckedListener != null) {
                        onCheckedListener.onCheckedChanged(deleteArray);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Deletes the bean from storage when it is already saved, and otherwise saves it and redraws;
     * the delete path does not redraw.
     */
    public void refreshData(PlayerBean playerBean) {
        if (mPlayerBeanList != null && playerBean != null) {
            if(PlayerBean.isSaved(playerBean.getSteamId())) {
                PlayerBean.delete(playerBean.getSteamId());
            } else {
                PlayerBean.saveOrUpdate(playerBean);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties both rows and checks without notifying, so the caller must refresh or set a new
     * list.
     */
    public void clear() {
        if (mPlayerBeanList != null && mPlayerBeanList.size() > 0) {
            mPlayerBeanList.clear();
        }
        if (deleteArray != null && deleteArray.size() > 0) {
            deleteArray.clear();
        }
    }

    /**
     * Selecting all puts every position 0..size-1 into the array and ignores the two-check limit;
     * either way the list redraws and the listener is told.
     */
    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            deleteArray.clear();
            for (int i = 0; i < mPlayerBeanList.size(); i++) {
                deleteArray.put(i, i);
            }
        } else {
            deleteArray.clear();
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            onCheckedListener.onCheckedChanged(deleteArray);
        }
    }

    /**
     * Unlike selectAll, this neither redraws nor calls the listener.
     */
    public void clearCheck() {
        if (deleteArray != null && deleteArray.size() > 0) {
            deleteArray.clear();
        }
    }

    /**
     * Copies the entries into the adapter's own list. Existing checks are kept, and a null list
     * would make addAll throw.
     */
    public void setList(List<PlayerBean> list) {
        mPlayerBeanList.clear();
        mPlayerBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setPatchEdit(boolean isPatchEdit){
        this.isPatchEdit = isPatchEdit;
    }

    /**
     * Caches the row's child views on the row through setTag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private ImageView checkBox;
        public ImageView avatar;
        public TextView name;
        public TextView id;
        public TextView relation;
        public ImageView teamAvatar;
    }
}
