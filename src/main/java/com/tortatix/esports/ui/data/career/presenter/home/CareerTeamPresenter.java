/*
 * Drives the paged team ranking list and renders its rows. start creates the mTeams list, gives
 * that same list to the inner adapter and calls refreshData. refreshData replaces the rows with
 * page 1 of 20, and loadMoreData appends page mCurPage + 1; both then notify the adapter. Each row
 * shows rank, rank change, name, icon, area flag, a colored win-draw-lose record and an integer
 * score. A throttled tap opens the team's home page with the row's id, name, icon and area flag.
 */
package com.tortatix.esports.ui.data.career.presenter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.TeamCareerModel;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class CareerTeamPresenter extends RxPresenter implements CareerContract.BasePresenter {

    private CareerContract.BaseView mView;
    private CareerTeamAdapter mAdapter;
    private List<TeamCareerModel> mTeams;

    /**
     * Pages held in mTeams: 0 until the first successful refresh, then 1, then plus one for each
     * non-empty appended page.
     */
    private int mCurPage;

    public CareerTeamPresenter(CareerContract.BaseView view) {
        this.mView = view;
    }

    @Override
    public void consumeObservable(RxEvent event) {

    }

    @Override
    public void start() {
        mCurPage = 0;
        mTeams = new ArrayList<>();
        mAdapter = new CareerTeamAdapter(mTeams);
        mView.getRecycler().setAdapter(mAdapter);
        RecyclerUtils.setDataRecyclerLoadMore((LoadMoreRecyclerView) mView.getRecycler());
        mView.loading();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Always asks for the first page of 20, whatever has been loaded before.
        Subscription sub = DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerTeam(1, 20)
                .subscribe(new SimpleListNetSubscriber<TeamCareerModel>(mView, "comp/team/ranklist") {
                    @Override
                    protected void success(List<TeamCareerModel> teamCareerModels, String msg, int totalPage, String lastId, boolean hasMore) {
                        super.success(teamCareerModels, msg, totalPage, lastId, hasMore);
                        // An empty first page shows the empty state without clearing rows that are
                        // already shown.
                        if (PwrdUtil.isCollectionEmpty(teamCareerModels)) {
                            mView.loadEmpty();
                        } else {
                            mTeams.clear();
                            mTeams.addAll(teamCareerModels);
                            mAdapter.notifyDataSetChanged();
                            mView.refreshComplete();
                            mView.loadSuc();
                            // Resetting to 1 makes the next loadMoreData request page 2.
                            mCurPage = 1;
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // The full failure view is used only when there is nothing to show;
                        // otherwise the refresh indicator stops and the current rows stay.
                        if (PwrdUtil.isCollectionEmpty(mTeams)) {
                            mView.loadFail(msg);
                        } else {
                            mView.refreshComplete();
                        }
                    }
                });
        addSubscription(sub);
    }

    @Override
    public void loadMoreData() {
        Subscription sub = DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerTeam(mCurPage + 1, 20)
                .subscribe(new SimpleListNetSubscriber<TeamCareerModel>(mView, "comp/team/ranklist") {
                    @Override
                    protected void success(List<TeamCareerModel> teamCareerModels, String msg, int totalPage, String lastId, boolean hasMore) {
                        super.success(teamCareerModels, msg, totalPage, lastId, hasMore);
                        // Example: with 20 rows and mCurPage 1, a full page of 20 is inserted at
                        // positions 20 to 39 and mCurPage becomes 2. A page of 5 is inserted but
                        // ends load-more, and an empty or null page ends it without inserting
                        // anything.
                        int size = PwrdUtil.getCollectionSize(teamCareerModels);
                        if (size > 0) {
                            int oSize = mTeams.size();
                            mTeams.addAll(teamCareerModels);
                            mAdapter.notifyItemRangeInserted(oSize, size);
                            mCurPage++;
                        }
                        if (size < 20) {
                            mView.loadNoMore();
                        } else {
                            mView.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        mView.loadMoreError();
                    }
                });
        addSubscription(sub);
    }

    @Override
    public void finish() {

    }

    @Override
    public IView getView() {
        return mView;
    }

    /**
     * Reads straight from the presenter's mTeams instance, so rows change only through the
     * presenter's notify calls after it changes that list.
     */
    private class CareerTeamAdapter extends RecyclerView.Adapter<CareerTeamAdapter.ViewHolder> {

        private List<TeamCareerModel> models;

        public CareerTeamAdapter(List<TeamCareerModel> models) {
            this.models = models;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself, while
            // parent still supplies the layout parameters.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_career_team_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TeamCareerModel model = models.get(position);
            Context context = holder.itemView.getContext();
            holder.rankTv.setText(PwrdUtil.int2Str(model.rank));
            // When apt is zero, the number and arrow are hidden and only the unchanged icon shows.
            // Both branches set every visibility because recycled holders keep their old state.
            if (model.apt == 0) {
                holder.rankChangeTv.setVisibility(View.GONE);
                holder.changeIcon.setVisibility(View.GONE);
                holder.unChangeIcon.setVisibility(View.VISIBLE);
            } else {
                // Only the size of the change is printed, and its direction comes from the color
                // and icon. For example, apt -3 shows 3 in the lose color with the down icon.
                holder.rankChangeTv.setText(PwrdUtil.int2Str(Math.abs(model.apt)));
                holder.rankChangeTv.setVisibility(View.VISIBLE);
                holder.changeIcon.setVisibility(View.VISIBLE);
                holder.unChangeIcon.setVisibility(View.GONE);
                if (model.apt > 0) {
                    holder.rankChangeTv.setTextColor(context.getResources().getColor(R.color.color_win));
                    holder.changeIcon.setImageResource(R.drawable.rank_up_icon);
                } else {
                    holder.rankChangeTv.setTextColor(context.getResources().getColor(R.color.color_lose));
                    holder.changeIcon.setImageResource(R.drawable.rank_down_icon);
                }
            }
            holder.teamNameTv.setText(model.name);
            // A missing icon gets the no-team drawable directly; otherwise the image is loaded
            // center-cropped with a placeholder while it arrives.
            if (TextUtils.isEmpty(model.icon)) {
                holder.teamIcon.setImageResource(R.drawable.icon_no_team);
            } else {
                ImageLoader.getUnSafeInstance().loadCenterCropImage(mView.getContext(), model.icon, holder.teamIcon, R.drawable.icon_data_placeholder);
            }

            // The flag view is hidden for an empty areaFlag and shown again otherwise, so a
            // recycled row does not keep an earlier team's visibility.
            if (TextUtils.isEmpty(model.areaFlag)) {
                holder.areaIcon.setVisibility(View.GONE);
            } else {
                holder.areaIcon.setVisibility(View.VISIBLE);
                ImageLoader.getUnSafeInstance().loadImageToViewCenterCrop(mView.getContext(), model.areaFlag, holder.areaIcon);
            }
            holder.recordTv.setText(getRecordStr(context, model.win, model.lose, model.draw));
            // The cast drops the fraction, so a score of 1532.8 shows as 1532.
            holder.scoreTv.setText(PwrdUtil.int2Str((int) model.score));
        }

        /**
         * Builds the record in win, draw, lose order, each number in its own color and joined by
         * white dashes, although the parameters arrive as win, lose, draw. For example, win 5,
         * lose 2, draw 1 gives 5-1-2.
         */
        private CharSequence getRecordStr(Context context, int win, int lose, int draw) {
            int winColor = context.getResources().getColor(R.color.color_win);
            int loseColor = context.getResources().getColor(R.color.color_lose);
            int drawColor = context.getResources().getColor(R.color.color_draw);
            int whiteColor = context.getResources().getColor(R.color.white_ff);
            SpannableString dividerSpan = new SpannableString("-");
            dividerSpan.setSpan(new ForegroundColorSpan(whiteColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();


            SpannableString winSpan = new SpannableString(win + "");
            winSpan.setSpan(new ForegroundColorSpan(winColor), 0, winSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(winSpan).append(dividerSpan);

            SpannableString drawSpan = new SpannableString(draw + "");
            drawSpan.setSpan(new ForegroundColorSpan(drawColor), 0, drawSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(drawSpan).append(dividerSpan);

            SpannableString loseSpan = new SpannableString(lose + "");
            loseSpan.setSpan(new ForegroundColorSpan(loseColor), 0, loseSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(loseSpan);

            return spannableStringBuilder;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View teamInfoLayout;
            ImageView teamIcon;
            TextView teamNameTv;
            ImageView areaIcon;
            TextView recordTv;
            TextView scoreTv;

            TextView rankTv;
            TextView rankChangeTv;
            ImageView changeIcon;
            View unChangeIcon;

            public ViewHolder(View itemView) {
                super(itemView);

                teamInfoLayout = itemView.findViewById(R.id.teamLayout);
                teamIcon = (ImageView) itemView.findViewById(R.id.teamIcon);
                teamNameTv = (TextView) itemView.findViewById(R.id.teamNameTv);
                areaIcon = (ImageView) itemView.findViewById(R.id.areaIcon);
                recordTv = (TextView) itemView.findViewById(R.id.gameRecordTv);
                scoreTv = (TextView) itemView.findViewById(R.id.gameScoreTv);

                rankTv = (TextView) itemView.findViewById(R.id.rankTv);
                rankChangeTv = (TextView) itemView.findViewById(R.id.rankChangeTv);
                changeIcon = (ImageView) itemView.findViewById(R.id.changeIcon);
                unChangeIcon = itemView.findViewById(R.id.unChangeIcon);

                // ignore repeated taps within 300 ms
                RxView.clicks(itemView)
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // getAdapterPosition gives NO_POSITION when the row is being
                                // removed or the data changed before the next layout, and
                                // returning then avoids reading a wrong or missing index.
                                int position = getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                TeamCareerModel model = models.get(position);
                                // Reads the model at click time rather than bind time, so the tap
                                // follows the row's current data.
                                TeamHomeActivity.start(mView.getContext(), model.id, model.name, model.icon, model.areaFlag);
                            }
                        });
            }
        }
    }

}
