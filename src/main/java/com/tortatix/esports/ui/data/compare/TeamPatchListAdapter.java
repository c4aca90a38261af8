/*
 * RecyclerView adapter that lists teams with a check box per row, keeping the selection in a
 * SparseIntArray keyed by adapter position with each key mapped to itself. Tapping the row or the
 * box toggles that position and passes the live array to the OnCheckedChangedListener, while
 * selectAll and clear reset it in bulk. Nothing here limits how many rows are checked or writes to
 * TeamBean storage.
 */
package com.tortatix.esports.ui.data.compare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.compare.bean.TeamBean;

import java.util.List;

public class TeamPatchListAdapter extends BaseRecyclerViewAdapter<TeamBean> {
    /**
     * Checked positions in listData, stored as position to position; get with default -1 reports a
     * missing key.
     */
    private SparseIntArray deleteArray;
    private OnCheckedChangedListener onCheckedListener;

    public TeamPatchListAdapter(Context context, List<TeamBean> list) {
        super(context, list);

        deleteArray = new SparseIntArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamGridViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_team_patch_list, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates TeamGridViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((TeamGridViewHolder) viewholder).setData(position);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.onCheckedListener = listener;
    }

    class TeamGridViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;
        private TextView name;
        private ImageView avatar;
        private CheckBox checkBox;

        public View getItemView() {
            return itemView;
        }

        public TeamGridViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        private void setData(final int position) {
            // The position is captured final so both listeners below act on the row bound here.
            final TeamBean bean = listData.get(position);
            name.setText(bean.getName());
            ImageLoader.getInstance(mContext).loadImageToView(mContext, bean.getIcon(), avatar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setChecked then fires the box's own listener, which applies the same put or
                    // delete again and reports the array a second time.
                    if (deleteArray.get(position, -1) >= 0) {
                        deleteArray.delete(position);
                        checkBox.setChecked(false);
                    } else {
                        deleteArray.put(position, position);
                        checkBox.setChecked(true);
                    }

                    if (onCheckedListener != null) {
                        onCheckedListener.onCheckedChanged(deleteArray);
                    }
                }
            });

            // The box is always shown; only its checked state follows the selection.
            checkBox.setVisibility(View.VISIBLE);
            // Drop the listener of a recycled holder so restoring the state does not touch its old position
            checkBox.setOnCheckedChangeListener(null);
            // Restores the check from the selection before the new listener is attached, so this
            // call never changes deleteArray.
            checkBox.setChecked(deleteArray.get(position, -1) >= 0);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Handles taps on the box itself, keeping the selection in step with what the
                    // user sees.
                    if (isChecked) {
                        deleteArray.put(position, position);
                    } else {
                        deleteArray.delete(position);
                    }

                    if (onCheckedListener != null) {
                        onCheckedListener.onCheckedChanged(deleteArray);
                    }
                }
            });
        }
    }

    public TeamBean getItem(int pos) {
        // Returns null instead of throwing when pos is past the end or there is no list.
        if (listData == null || listData.size() <= pos) {
            return null;
        }
        return listData.get(pos);
    }

    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            // Selecting all rebuilds the array, e.g. four rows give {0:0, 1:1, 2:2, 3:3}; the rows
            // are redrawn before the listener hears of it.
            deleteArray.clear();
            for (int i = 0; i < listData.size(); i++) {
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
     * Empties the data and selection without redrawing or notifying the listener; the caller must
     * refresh the view.
     */
    public void clear() {
        if (listData != null && listData.size() > 0) {
            listData.clear();
        }

        if (deleteArray != null && deleteArray.size() > 0) {
            deleteArray.clear();
        }
    }
}
