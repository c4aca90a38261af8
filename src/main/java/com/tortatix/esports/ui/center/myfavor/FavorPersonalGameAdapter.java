/*
 * Binds favorited personal games into rows and tracks which rows are checked for deletion. The
 * selection is a SparseIntArray that maps each checked position to itself. Each row's checkbox
 * listener updates it and passes the same object to the OnCheckedChangedListener on every change.
 * Outside delete mode a row tap opens the game detail screen; inside it the tap toggles the
 * checkbox, which feeds back into the same selection path. setDeleteMode clears the selection on
 * every call but rebinds all rows only when the mode actually changes.
 */
package com.tortatix.esports.ui.center.myfavor;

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
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.data.FavorPersonalGameResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;

import java.util.List;

/**
 * 收藏的个人比赛列表
 */
public class FavorPersonalGameAdapter extends BaseRecyclerViewAdapter<FavorPersonalGameResult.FavorPersonalGameBean> {

    /**
     * Read at bind time for checkbox visibility and at click time to choose between toggling and
     * opening details.
     */
    private boolean isDeleteMode;
    private OnCheckedChangedListener onCheckedListener;
    // 删除当前选择的所有的集合
    private SparseIntArray deleteArray = new SparseIntArray();

    public FavorPersonalGameAdapter(Context context, List<FavorPersonalGameResult.FavorPersonalGameBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHoder(LayoutInflater.from(mContext).inflate(R.layout.favor_game_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHoder viewHolder = (RecyclerViewHoder) holder;
        viewHolder.setData(position);
    }

    /**
     * The selection is cleared even when the mode is unchanged, and the listener is not told, so
     * callers reset their own button state.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        if (this.isDeleteMode != isDeleteMode) {
            this.isDeleteMode = isDeleteMode;
            notifyDataSetChanged();
        }
        deleteArray.clear();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.onCheckedListener = listener;
    }

    class RecyclerViewHoder extends RecyclerView.ViewHolder {
        private TextView level,
                time,
                mode,
                kdaScore,
                killCount,
                deathCount,
                assistCount;
        private ImageView result, hero;
        private CheckBox checkBox;

        private FavorPersonalGameResult.FavorPersonalGameBean bean;

        public RecyclerViewHoder(View itemView) {
            super(itemView);
            hero = (ImageView) itemView.findViewById(R.id.hero_icon);
            result = (ImageView) itemView.findViewById(R.id.competition_result);
            level = (TextView) itemView.findViewById(R.id.level);
            time = (TextView) itemView.findViewById(R.id.time);
            mode = (TextView) itemView.findViewById(R.id.game_mode);
            kdaScore = (TextView) itemView.findViewById(R.id.kda_score);
            killCount = (TextView) itemView.findViewById(R.id.kill_count);
            deathCount = (TextView) itemView.findViewById(R.id.death_count);
            assistCount = (TextView) itemView.findViewById(R.id.assist_count);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // Attached once per holder; it reads the bean field, which setData replaces on each
            // bind, so a recycled view acts on its current row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDeleteMode) {
                        // Toggling here fires the checkbox's change listener, so a row tap and a
                        // checkbox tap update the selection the same way.
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        // The detail screen needs the game id plus the signed-in user's steam id
                        // from UserManager.
                        GameDetailAct.start(mContext, bean.getGameId(), UserManager.getInstance(mContext).getUserInfo().getSteamId());
                    }
                }
            });
        }

        public void setData(final int position) {
            bean = listData.get(position);
            // Only result "1" shows the win icon; any other value, including null, shows the fail
            // icon.
            if ("1".equals(bean.getResult())) {
                result.setBackgroundResource(R.drawable.win_icon);
            } else {
                result.setBackgroundResource(R.drawable.fail_icon);
            }

            // Skill "1" and "2" map to fixed labels; any other value, including null, falls
            // through to very high.
            if ("1".equals(bean.getSkill())) {
                level.setText("normal");
            } else if ("2".equals(bean.getSkill())) {
                level.setText("high");
            } else {
                level.setText("very high");
            }
            time.setText(TimeUtil.getFormatTime(bean.getStartTime()));
            mode.setText(bean.getGameMode());
            kdaScore.setText(PwrdUtil.decimalCommonFormat(bean.getKda()));
            killCount.setText(bean.getKill());
            deathCount.setText(bean.getDeath());
            assistCount.setText(bean.getAssist());

            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getHeroIcon(), hero);

            // The old listener is removed first so that restoring the checked state on a recycled
            // view does not fire the previous row's callback and alter the selection.
            checkBox.setOnCheckedChangeListener(null);
            if (isDeleteMode) {
                checkBox.setVisibility(View.VISIBLE);
                // Stored values equal their positions and so are never negative, while a missing
                // key returns -1; the row is checked only if its position is in the selection.
                checkBox.setChecked(deleteArray.get(position, -1) >= 0);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The listener captures the position from this bind, so the selection key is the list
            // index as of this bind.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Key and value are both the position; the fragments read the value as the
                        // list index.
                        deleteArray.put(position, position);
                    } else {
                        deleteArray.delete(position);
                    }
                    if (null != onCheckedListener) {
                        onCheckedListener.onCheckedChanged(deleteArray);
                    }
                }
            });
        }
    }
}
