/*
 * A RecyclerView adapter lists per-player rows of a match ranking, where a single type value picks
 * the statistic shown on every row. getItemViewType returns that same type for each position, so
 * onCreateViewHolder builds one kind of holder: type 1 shows kill and soldier counts, types 2 to 6
 * show a progress bar (green for 2 and 3, yellow for 4 to 6), and any other value shows kills,
 * deaths and assists. For types 3 to 6, countMax finds the leader's value so that each bar is
 * drawn relative to it; setType recomputes that value and rebinds every row. All holders share a
 * base bind that colours the row by side and fills in the avatar and names.
 */
package com.tortatix.esports.ui.data.match.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.match.model.MatchDataRankModel;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.BasicViewHolder> {
    /**
     * The caller's list, kept as given; countMax reads it in the constructor and in setType.
     */
    List<MatchDataRankModel> models;
    /**
     * One view type for all rows; it selects both the holder layout and the statistic used by
     * countMax.
     */
    int type;
    private final int color_blue;
    private final int color_red;
    /**
     * Largest value of the current statistic for types 3 to 6, used as the 100 mark of the
     * progress bars. It is only set by countMax, which the constructor and setType call.
     */
    int max;

    public RankAdapter(Context context, int type, List<MatchDataRankModel> models) {
        this.type = type;
        this.models = models;
        // countMax iterates models for types 3 to 6, so the list must be non-null before this
        // call.
        countMax();
        color_blue = context.getResources().getColor(R.color.blue_10afcc);
        color_red = context.getResources().getColor(R.color.red_ff2e2f);
    }

    public void setType(int type) {
        this.type = type;
        countMax();
        notifyDataSetChanged();
    }

    private void countMax() {
        // Starting at Integer.MIN_VALUE lets any first value replace it. For example, expPerMin
        // values 300, 450 and 600 give max = 600. For types 1, 2 and any other value it stays at
        // MIN_VALUE, and those holders never read it.
        int max = Integer.MIN_VALUE;

        switch (type) {
            case 3:
                for (MatchDataRankModel model : models) {
                    if (model.expPerMin > max) {
                        max = model.expPerMin;
                    }
                }
                break;
            case 4:
                for (MatchDataRankModel model : models) {
                    if (model.goldPerMin > max) {
                        max = model.goldPerMin;
                    }
                }
                break;
            case 5:
                for (MatchDataRankModel model : models) {
                    if (model.goldLeft > max) {
                        max = model.goldLeft;
                    }
                }
                break;
            case 6:
                for (MatchDataRankModel model : models) {
                    if (model.gold > max) {
                        max = model.gold;
                    }
                }
        }

        this.max = max;
    }

    @Override
    public BasicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BasicViewHolder viewHolder;
        // The viewType is always the adapter's type, so this switch chooses the layout for every
        // row at once.
        switch (viewType) {
            case 1:
                viewHolder = new KillSoldierHolder(
                        inflater.inflate(R.layout.layout_rank_kill_soldier, parent, false));
                break;
            case 2:
            case 3:
                viewHolder = new ProgressViewHolder(inflater.inflate(R.layout.layout_rank_green_progress, parent, false), viewType);
                break;
            case 4:
            case 5:
            case 6:
                viewHolder = new ProgressViewHolder(inflater.inflate(R.layout.layout_rank_yellow_progress, parent, false), viewType);
                break;
            default:
                viewHolder = new KdaViewHolder(
                        inflater.inflate(R.layout.layout_rank_kda, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BasicViewHolder holder, int position) {
        holder.onBind(position, models.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so after setType the notifyDataSetChanged call
        // rebuilds the rows with the new holder kind.
        return type;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class BasicViewHolder extends RecyclerView.ViewHolder {

        public View startLine;
        public ImageView avatarImg;
        public TextView nameTv;
        public TextView heroNameTv;
        Context context;
        private View itemView;

        public BasicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.context = itemView.getContext();
            this.startLine = itemView.findViewById(R.id.startLine);
            this.avatarImg = (ImageView) itemView.findViewById(R.id.avatar);
            this.nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            this.heroNameTv = (TextView) itemView.findViewById(R.id.heroNameTv);
        }

        public void onBind(int position, MatchDataRankModel model) {
            // Side 0 gets the blue line and background, and any other side value gets red.
            if (model.side == 0) {
                startLine.setBackgroundColor(color_blue);
                itemView.setBackgroundResource(R.drawable.background_live_blue);
            } else {
                startLine.setBackgroundColor(color_red);
                itemView.setBackgroundResource(R.drawable.background_live_red);
            }
            // Loads the hero avatar as a centre-cropped circle, with a default image as
            // placeholder.
            ImageLoader.getInstance(context).loadCenterCropImageCircle(context, model.heroAvatar, avatarImg, R.drawable.data_default_img);
            nameTv.setText(model.playerName);
            heroNameTv.setText(model.heroName);
        }
    }

    class KdaViewHolder extends BasicViewHolder {
        public TextView firstTv;
        public TextView secondTv;
        public TextView thirdTv;

        public KdaViewHolder(View itemView) {
            super(itemView);
            this.firstTv = (TextView) itemView.findViewById(R.id.firstTv);
            this.secondTv = (TextView) itemView.findViewById(R.id.secondTv);
            this.thirdTv = (TextView) itemView.findViewById(R.id.thirdTv);
        }

        @Override
        public void onBind(int position, MatchDataRankModel model) {
            super.onBind(position, model);
            // The counts go through int2Str because setText with a bare int would be read as a
            // string resource id.
            firstTv.setText(PwrdUtil.int2Str(model.killHero));
            secondTv.setText(PwrdUtil.int2Str(model.death));
            thirdTv.setText(PwrdUtil.int2Str(model.assist));
        }
    }

    class KillSoldierHolder extends BasicViewHolder {
        public TextView firstTv;
        public TextView secondTv;

        public KillSoldierHolder(View itemView) {
            super(itemView);
            this.firstTv = (TextView) itemView.findViewById(R.id.firstTv);
            this.secondTv = (TextView) itemView.findViewById(R.id.secondTv);
        }

        @Override
        public void onBind(int position, MatchDataRankModel model) {
            super.onBind(position, model);
            firstTv.setText(PwrdUtil.int2Str(model.killSoldiers));
            secondTv.setText(PwrdUtil.int2Str(model.killUs));
        }
    }

    class ProgressViewHolder extends BasicViewHolder {
        public TextView progressTv;
        public ProgressBar progressBar;
        /**
         * Set once from the viewType at creation, so it matches the adapter type the holder was
         * built for.
         */
        private int type;

        public ProgressViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            this.progressTv = (TextView) itemView.findViewById(R.id.progressTv);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }

        @Override
        public void onBind(int position, MatchDataRankModel model) {
            super.onBind(position, model);
            String text = "";
            // Both values are replaced in each of cases 2 to 6, and only those types create this
            // holder.
            int progress = 1;
            switch (type) {
                case 2:
                    text = "Lv." + model.level;
                    // The bar is level times 4, so level 25 fills it; for example, level 18 gives
                    // 72.
                    progress = (int) (4f * model.level);//25级对应满
                    break;
                case 3:
                    text = "" + model.expPerMin;
                    // The scaling is done in float and then truncated. For example, expPerMin 450
                    // against a max of 600 gives 75, and 449 gives 74.83, which becomes 74. The
                    // top row always reaches 100.
                    progress = (int) (100f * model.expPerMin / max);
                    break;
                case 4:
                    text = "" + model.goldPerMin;
                    progress = (int) (100f * model.goldPerMin / max);
                    break;
                case 5:
                    text = "" + model.goldLeft;
                    progress = (int) (100f * model.goldLeft / max);
                    break;
                case 6:
                    text = "" + model.gold;
                    progress = (int) (100f * model.gold / max);
            }
            progressTv.setText(text);
            progressBar.setProgress(progress);
        }
    }
}
