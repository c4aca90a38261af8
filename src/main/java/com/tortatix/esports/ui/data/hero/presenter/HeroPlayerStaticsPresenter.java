/*
 * Loads a paged list of players for the hero statistics screen into a load-more RecyclerView.
 * start builds the adapter over the shared mModels list, attaches it, shows loading and calls
 * refreshData. refreshData replaces the list with page 1, and loadMoreData appends page mCurPage +
 * 1, so mCurPage tracks the last page loaded and refresh must succeed before load-more. The
 * adapter reads the same list instance the presenter mutates, so each change is followed by a
 * notify call. Tapping a row opens a career page for players with a team and a plain player page
 * otherwise.
 */
package com.tortatix.esports.ui.data.hero.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.hero.HeroContract;
import com.tortatix.esports.ui.data.hero.model.PlayerModel;
import com.tortatix.esports.ui.data.player.PlayerActivity;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HeroPlayerStaticsPresenter extends RxPresenter implements HeroContract.StaticPresenter {
    private HeroContract.StaticView mView;
    /**
     * mAdapter is created in start, so refreshData and loadMoreData require start to have run
     * first.
     */
    private PlayerStaticsAdapter mAdapter;
    private int mCurPage;
    /**
     * This list is created once and shared with the adapter. It must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<PlayerModel> mModels;
    private String mPlayerId;
    private String mVersionId;

    public HeroPlayerStaticsPresenter(HeroContract.StaticView view,String playerId,String versionId) {
        mPlayerId = playerId;
        mView = view;
        this.mVersionId = versionId;
        mModels = new ArrayList<>();
    }

    @Override
    public void start() {
        super.start();
        // The adapter is attached before the first request so the results can be inserted into it.
        mAdapter = new PlayerStaticsAdapter(mModels);
        getView().getRecycler().setAdapter(mAdapter);
        RecyclerUtils.setDataRecyclerLoadMore(getView().getRecycler());

        getView().loading();
        refreshData();
    }

    @Override
    public void consumeObservable(RxEvent event) {

    }

    @Override
    public void finish() {

    }

    @Override
    public HeroContract.StaticView getView() {
        return mView;
    }

    @Override
    public void refreshData() {
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext())
                .getPlayerStatics(mPlayerId, 1, PAGE_SIZE)
                .subscribe(new SimpleListNetSubscriber<PlayerModel>(getView(),
                        "self/rank/heroRank") {
                    @Override
                    protected void success(List<PlayerModel> t, String serverTime,
                                           int totalPage, String nextPage,
                                           boolean hasNext) {
                        super.success(t, serverTime, totalPage, nextPage, hasNext);
                        // The page counter resets to 1 even when the page comes back empty.
                        mCurPage =1;
                        // An empty first page shows the empty state and leaves the previously
                        // shown rows untouched.
                        if(PwrdUtil.isCollectionEmpty(t)) {
                            HeroPlayerStaticsPresenter.this.getView().loadEmpty();
                            return;
                        }
                        // The list is cleared and refilled in place to keep the adapter's
                        // reference valid.
                        mModels.clear();
                        mModels.addAll(t);
                        mAdapter.notifyDataSetChanged();
                        HeroPlayerStaticsPresenter.this.getView().loadSuc();
                        HeroPlayerStaticsPresenter.this.getView().refreshComplete();
                        // A server total of zero pages, for example, stops further load-more
                        // requests.
                        if(totalPage < 1) {
                            HeroPlayerStaticsPresenter.this.getView().loadNoMore();
                        }
                    }

                    @Override
                    protected void fail(int code, String error) {
                        super.fail(code, error);
                        // A failed refresh replaces the content with the error state.
                        HeroPlayerStaticsPresenter.this.getView().loadFail(error);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void loadMoreData() {
        // mCurPage is the last page already loaded
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext())
                .getPlayerStatics(mPlayerId,mCurPage + 1,PAGE_SIZE)
                .subscribe(new SimpleListNetSubscriber<PlayerModel>(getView(), "self/rank/heroRank") {
                    @Override
                    protected void success(List<PlayerModel> t, String serverTime,
                                           int totalPage,
                                           String nextPage, boolean hasNext) {
                        super.success(t, serverTime, totalPage, nextPage, hasNext);
                        // The counter advances only on success, so a failed load-more requests the
                        // same page again on the next attempt.
                        ++mCurPage;
                        // The size is taken before addAll so the insert notification starts at the
                        // right index; with 20 rows loaded and 20 new ones, the range starts at 20
                        // and covers 20 rows.
                        int oldSize = PwrdUtil.getCollectionSize(mModels);
                        int insertSize = PwrdUtil.getCollectionSize(t);
                        mModels.addAll(t);
                        mAdapter.notifyItemRangeInserted(oldSize,insertSize);
                        HeroPlayerStaticsPresenter.this.getView().refreshComplete();
                        // A short page ends paging; for example, 7 rows against a page size of 20
                        // means no next page is requested.
                        if(insertSize < PAGE_SIZE) {
                            HeroPlayerStaticsPresenter.this.getView().loadNoMore();
                        }
                    }

                    @Override
                    protected void fail(int code, String error) {
                        super.fail(code, error);
                        // A failed load-more only stops the loading indicator, and the rows
                        // already loaded stay visible.
                        HeroPlayerStaticsPresenter.this.getView().refreshComplete();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void setVersionId(String versionId) {
        this.mVersionId = versionId;
    }

    /**
     * Renders the presenter's player list, reading rows by adapter position. The list reference is
     * shared, not copied.
     */
    static class PlayerStaticsAdapter extends RecyclerView.Adapter<PlayerStaticsAdapter.PlayerStaticsViewHolder> {
        private List<PlayerModel> models;

        public PlayerStaticsAdapter(List<PlayerModel> models) {
            this.models = models;
        }

        @Override
        public PlayerStaticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayerStaticsViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_player_statics_list_item,
                                    parent,
                                    false));
        }

        @Override
        public void onBindViewHolder(PlayerStaticsViewHolder holder, int position) {
            final Context context = holder.itemView.getContext();

            PlayerModel model = models.get(position);
            // The rank shown is one-based, so the first row shows 1.
            holder.idTv.setText(PwrdUtil.int2Str(position + 1));
            holder.nameTv.setText(model.name);
            // Visibility is set in both branches because recycled holders keep the state left by
            // their previous row.
            if (TextUtils.isEmpty(model.teamIcon)) {
                holder.teamIcon.setVisibility(View.GONE);
            } else {
                holder.teamIcon.setVisibility(View.VISIBLE);
                ImageLoader
                        .getUnSafeInstance()
                        .loadCenterCropImage(
                                context,
                                model.teamIcon,
                                holder.teamIcon,
                                R.drawable.icon_data_placeholder);
            }
            ImageLoader.getUnSafeInstance().loadCenterCropImageCircle(context,model.avatar,
                    holder.avatar,R.drawable.data_default_img);
            // The cast truncates toward zero, so 4321.9 shows as 4321.
            holder.scoreTv.setText(PwrdUtil.int2Str((int)model.mmr));
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        class PlayerStaticsViewHolder extends RecyclerView.ViewHolder {
            public ImageView teamIcon;
            public ImageView avatar;
            public TextView idTv;
            public TextView nameTv;
            public TextView scoreTv;

            public PlayerStaticsViewHolder(View itemView) {
                super(itemView);
                // The context is captured once for the click handler, which needs it to start
                // activities.
                final Context context = itemView.getContext();
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
                nameTv = (TextView) itemView.findViewById(R.id.nameTv);
                idTv = (TextView) itemView.findViewById(R.id.idTv);
                scoreTv = (TextView) itemView.findViewById(R.id.scoreTv);
                teamIcon = (ImageView) itemView.findViewById(R.id.teamIcon);
                itemView.setOnClickListener(new RxSafeOnClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        // The position is read at click time; NO_POSITION occurs while the row is
                        // being removed or a layout is pending, and such clicks are ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        PlayerModel playerModel = models.get(position);
                        // A missing team id or "0" opens PlayerActivity with the id, avatar and
                        // name. Any other team id opens CareerPlayerActivity with only the id.
                        if(TextUtils.isEmpty(playerModel.teamId) ||"0".equals(playerModel.teamId)) {
                            PlayerActivity.start(context,playerModel.id,playerModel.avatar,playerModel.name);
                        } else {
                            CareerPlayerActivity.start(context,playerModel.id);
                        }
                    }
                });
            }
        }
    }
}
