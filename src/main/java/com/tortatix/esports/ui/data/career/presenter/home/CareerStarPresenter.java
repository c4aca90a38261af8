/*
 * Drives a paged list of well-known players from getPopPlayers, using the same refresh and
 * load-more scheme as the ranked player list. A refresh replaces the list with page 1 of 20 and
 * cancels any running load-more, and each non-empty later page is appended while mCurPage
 * advances. A row tap is routed by team id: a player with no team id, or team id "0", opens the
 * plain player page with avatar and name, and any other player opens the career player page. Both
 * routes use the common Steam id, and setPosition only stores the filter.
 */
package com.tortatix.esports.ui.data.career.presenter.home;

import android.text.TextUtils;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.PlayerCareerModel;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CareerStarPresenter extends RxPresenter implements CareerContract.BasePresenter {

    /**
     * Initial first argument to getPopPlayers, used until setPosition replaces it.
     */
    private static final int POSITION_DEFAULT = 1;

    private CareerContract.BaseView mView;
    private PlayerAdapter mPlayerAdapter;
    private List<PlayerCareerModel> mModels;

    /**
     * Pages currently shown: set to 1 by a successful refresh and raised by each non-empty
     * load-more page.
     */
    private int mCurPage;

    private int position = POSITION_DEFAULT;

    /**
     * Held so refreshData can unsubscribe a pending load-more before replacing the list.
     */
    private Subscription mLoadMoreSub;

    public CareerStarPresenter(CareerContract.BaseView view) {
        this.mView = view;
    }

    @Override
    public void consumeObservable(RxEvent event) {

    }

    @Override
    public void start() {
        mCurPage = 0;
        mModels = new ArrayList<>();
        mPlayerAdapter = new PlayerAdapter(mModels, new PlayerAdapter.OnPlayerClickListener() {
            @Override
            public void onClick(PlayerCareerModel playModel) {
                // An empty team id and the string "0" both count as having no team, and that
                // player goes to the plain player page instead of the career page.
                if (TextUtils.isEmpty(playModel.teamId) || "0".equals(playModel.teamId)) {
                    PlayerActivity.start(getView().getContext(), playModel.getCommonSteamId(), getSafeStr(playModel.avatar), getSafeStr(playModel.getName()));
                } else {
                    CareerPlayerActivity.start(getView().getContext(), playModel.getCommonSteamId());
                }
            }
        });
        mView.getRecycler().setAdapter(mPlayerAdapter);
        RecyclerUtils.setDataRecyclerLoadMore((LoadMoreRecyclerView) mView.getRecycler());
        mView.loading();
        refreshData();
    }

    private String getSafeStr(String str) {
        // Maps null and empty strings to "", so PlayerActivity gets an empty string instead of
        // null for avatar or name.
        if (TextUtils.isEmpty(str)) return "";
        return str;
    }

    @Override
    public void refreshData() {
        // Without this cancel, a late load-more result could be appended after this refresh has
        // reset the list and mCurPage.
        if (mLoadMoreSub != null) {
            mLoadMoreSub.unsubscribe();
        }
        Subscription sub = DataNetHelper.getSafeInstance(getView().getContext())
                .getPopPlayers(position, 1, 20)
                .subscribe(new SimpleListNetSubscriber<PlayerCareerModel>(mView, "self/famousList") {
                    @Override
                    protected void success(List<PlayerCareerModel> playerCareerModels, String msg, int totalPage, String lastId, boolean hasMore) {
                        super.success(playerCareerModels, msg, totalPage, lastId, hasMore);
                        // An empty first page shows the empty state but keeps any previous rows
                        // and page count.
                        if (PwrdUtil.isCollectionEmpty(playerCareerModels)) {
                            mView.loadEmpty();
                        } else {
                            mModels.clear();
                            mModels.addAll(playerCareerModels);
                            mPlayerAdapter.notifyDataSetChanged();
                            mView.refreshComplete();
                            mView.loadSuc();
                            mCurPage = 1;
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // The failure screen is used only when the list is empty; with rows
                        // present, only the refresh indicator stops.
                        if (PwrdUtil.isCollectionEmpty(mModels)) {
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
        mLoadMoreSub = DataNetHelper.getSafeInstance(getView().getContext())
                .getPopPlayers(position, mCurPage + 1, 20)
                .subscribe(new SimpleListNetSubscriber<PlayerCareerModel>(mView, "self/famousList") {
                    @Override
                    protected void success(List<PlayerCareerModel> playerCareerModels, String msg, int totalPage, String lastId, boolean hasMore) {
                        super.success(playerCareerModels, msg, totalPage, lastId, hasMore);
                        // A page shorter than 20 rows, including an empty or null one, marks the
                        // end of the list. For example, 12 rows are appended and then loadNoMore
                        // is called.
                        int size = PwrdUtil.getCollectionSize(playerCareerModels);
                        if (size > 0) {
                            int oSize = mModels.size();
                            mModels.addAll(playerCareerModels);
                            mPlayerAdapter.notifyItemRangeInserted(oSize, size);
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
        addSubscription(mLoadMoreSub);
    }

    @Override
    public void finish() {

    }

    @Override
    public IView getView() {
        return mView;
    }

    /**
     * Only stores the value: it neither shows the header nor fetches, so the new position takes
     * effect on the next refreshData or loadMoreData call.
     */
    public void setPosition(int pos) {
        position = pos;
    }

}
