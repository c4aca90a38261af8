/*
 * Backs a grid of team tiles whose selection is kept in a SparseIntArray keyed by list position,
 * with each key mapped to itself. In choose mode the grid shows names, and each bind copies the
 * team's saved state from TeamBean storage into the selection. A tap there also toggles saving
 * through refreshData; outside choose mode a tap only toggles the selection. Unless patch edit is
 * set, a tap cannot add a selection while two or more are already selected. Each tap that changes
 * the selection, and each selectAll, passes the live array to the OnCheckedChangedListener, so the
 * listener holds the same object the adapter keeps changing.
 */
package com.tortatix.esports.ui.data.compare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.tortatix.esports.ui.data.compare.bean.TeamBean;

import java.util.ArrayList;
import java.util.List;

public class TeamEditGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list the grid shows, possibly narrowed by filter; its indexes are the keys stored in
     * deleteArray.
     */
    private List<TeamBean> mTeamBeanList;
    /**
     * Unfiltered source that filter reads from; setList does not touch it, so it must be filled
     * through setAllTeamBeanList.
     */
    private List<TeamBean> mAllTeamBeanList;
    /**
     * Selected positions in mTeamBeanList, stored as position to position; any change to that
     * list's order or content makes the keys stale.
     */
    private SparseIntArray deleteArray;
    /**
     * Choose mode shows names and ties each tap to saving or deleting the team in TeamBean
     * storage.
     */
    private boolean isChoose = false;
    /**
     * When true, the limit on taps once two tiles are selected is lifted.
     */
    private boolean isPatchEdit = false;
    private OnCheckedChangedListener onCheckedListener;

    public TeamEditGridAdapter(Context context, boolean isChoose) {
        this.mContext = context;
        mTeamBeanList = new ArrayList<>();
        mAllTeamBeanList = new ArrayList<>();
        this.isChoose = isChoose;
        deleteArray = new SparseIntArray();
    }

    @Override
    public int getCount() {
        return mTeamBeanList == null ? 0 : mTeamBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTeamBeanList == null ? null : mTeamBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<TeamBean> getTeamBeanList() {
        return mTeamBeanList;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show; the current selection is kept.
     */
    public void setList(List<TeamBean> list) {
        mTeamBeanList.clear();
        mTeamBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setAllTeamBeanList(List<TeamBean> list) {
        mAllTeamBeanList.clear();
        mAllTeamBeanList.addAll(list);
    }

    /**
     * After this the adapter writes into the caller's array, so both sides see the same selection.
     */
    public void setDeleteArray(SparseIntArray deleteArray) {
        this.deleteArray = deleteArray;
    }

    /**
     * Selecting all rebuilds the array from scratch, e.g. three teams give {0:0, 1:1, 2:2}; the
     * grid is redrawn before the listener hears of it.
     */
    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            deleteArray.clear();
            for (int i = 0; i < mTeamBeanList.size(); i++) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamGridViewHolder holder;
        // Inflates a tile only when no recycled view is offered and keeps its holder in the tag so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_compare_grid, parent, false);
            holder = new TeamGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeamGridViewHolder) convertView.getTag();
        }

        holder.setData(position);
        return convertView;
    }

    /**
     * Flips the team's saved state keyed by its id: a saved team is deleted, an unsaved one is
     * saved; a null bean or list does nothing.
     */
    public void refreshData(TeamBean bean) {
        if (mTeamBeanList == null || bean == null) {
            return;
        }

        if (TeamBean.isSaved(bean.getId())) {
            TeamBean.delete(bean.getId());
        } else {
            TeamBean.saveOrUpdate(bean);

            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the shown list from the unfiltered list, keeping teams whose tag contains the given
     * text; with no source data it returns and leaves the list and selection as they were.
     */
    public void filter(String tag) {
        if (mAllTeamBeanList == null || mAllTeamBeanList.size() <= 0) {
            return;
        }
        if (mTeamBeanList != null && mTeamBeanList.size() > 0) {
            mTeamBeanList.clear();
        }

        // Positions are about to shift, so the old selection keys would point at the wrong teams.
        if (deleteArray != null && deleteArray.size() > 0) {
            deleteArray.clear();
        }
        for (TeamBean bean : mAllTeamBeanList) {
            if (bean.getTag().contains(tag)) {
                mTeamBeanList.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    class TeamGridViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;
        private TextView name;
        private ImageView avatar;
        private ImageView checkBox;

        public TeamGridViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
        }

        public View getItemView() {
            return itemView;
        }

        private void setData(final int position) {
            // The position is captured final so the click listener below acts on the position
            // bound here, not one read later.
            final TeamBean bean = mTeamBeanList.get(position);
            name.setText(bean.getName());
            ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getIcon(), avatar);

            if (isChoose) {
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }

            // In choose mode the stored saved state overrides the selection at bind time, so a
            // redraw shows what TeamBean storage holds.
            if (isChoose) {
                if (TeamBean.isSaved(bean.getId())) {
                    deleteArray.put(position, position);
                } else {
                    deleteArray.delete(position);
                }
            }
            // The default -1 marks a missing key, since stored values are positions and never
            // negative.
            checkBox.setVisibility(deleteArray.get(position, -1) >= 0 ? View.VISIBLE : View.INVISIBLE);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteArray.get(position, -1) >= 0) {
                        deleteArray.delete(position);
                        checkBox.setVisibility(View.GONE);
                    } else {
                        // Adding is blocked once two are selected; the dialog only informs, and
                        // the early return skips saving and the listener call.
                        if (!isPatchEdit && deleteArray.size() >= 2) {
                            CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                            dialog.hideTitleTv();
                            dialog.setMessage(R.string.compare_only_2_team);
                            dialog.setSureBtn(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            dialog.showDialog();
                            return;
                        } else {
                            deleteArray.put(position, position);
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after the selection changed, so the saved state follows the tap:
                    // selecting saves the team, deselecting deletes it.
                    if (isChoose) {
                        refreshData(bean);
                    }

                    if (onCheckedListener != null) {
                        onCheckedListener.onCheckedChanged(deleteArray);
                    }
                }
            });
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.onCheckedListener = listener;
    }

    /**
     * Empties both lists and the selection without redrawing or notifying the listener; the caller
     * must refresh the grid.
     */
    public void clear() {
        if (mAllTeamBeanList != null && mAllTeamBeanList.size() > 0) {
            mAllTeamBeanList.clear();
        }
        if (mTeamBeanList != null && mTeamBeanList.size() > 0) {
            mTeamBeanList.clear();
        }
        if (deleteArray != null && deleteArray.size() > 0) {
            deleteArray.clear();
        }
    }

    /**
     * Clears the selection only; the check marks stay until the next redraw and the listener is
     * not told.
     */
    public void clearCheck(){
        if (deleteArray != null && deleteArray.size() > 0){
            deleteArray.clear();
        }
    }

    public void setPatchEdit(boolean isPatchEdit) {
        this.isPatchEdit = isPatchEdit;
    }
}
