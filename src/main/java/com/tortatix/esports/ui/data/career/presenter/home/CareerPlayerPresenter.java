/*
 * Drives a paged, ranked player list. start builds the adapter over the shared mModels list, turns
 * on load-more for the recycler and triggers the first refresh, so it must run before either load
 * call. refreshData fetches page 1 of 20 for the current position and replaces the list.
 * loadMoreData appends page mCurPage + 1, and mCurPage counts the pages already shown. setPosition
 * switches the filter and fetches again from page 1, and tapping a row opens that player's career
 * home by id.
 */
package com.tortatix.esports.ui.data.career.presenter.home;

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

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CareerPlayerPresenter extends RxPresenter implements CareerContract.PlayerPresenter {

    /**
     * Initial first argument to getCareerPlayers, used until setPosition changes it.
     */
    private static final int POSITION_DEFAULT = 1;

    private CareerContract.PlayerView mView;
    private PlayerAdapter mPlayerAdapter;
    private List<PlayerCareerModel> mModels;

    /**
     * Pages held in mModels: 0 before the first successful refresh, 1 after it, and plus one for
     * each non-empty load-more page.
     */
    private int mCurPage;

    private int position = POSITION_DEFAULT;

    /**
     * Kept so that refreshData can cancel a load-more that is still running.
     */
    private Subscription mLoadMoreSub;

    public CareerPlayerPresenter(CareerContract.PlayerView view) {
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
                gotoCareerPlayerHome(playModel.id);
            }
        });
        mView.getRecycler().setAdapter(mPlayerAdapter);
        RecyclerUtils.setDataRecyclerLoadMore((LoadMoreRecyclerView) mView.getRecycler());
        mView.loading();
        refreshData();
    }

    private void gotoCareerPlayerHome(String playerId) {
        CareerPlayerActivity.start(getView().getContext(), playerId);
    }

    @Override
    public void refreshData() {
        // Cancelling first stops a late load-more page from being appended to the list that this
        // refresh is about to replace.
        if (mLoadMoreSub != null) {
            mLoadMoreSub.unsubscribe();
        }
        Subscription sub = DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerPlayers(position, 1, 20)
                .subscribe(new SimpleListNetSubscriber<PlayerCareerModel>(mView, "comp/player/ranklist", true) {
                    @Override
                    protected void success(List<PlayerCareerModel> playerCareerModels, String msg, int totalPage, String lastId, boolean hasMore) {
                        super.success(playerCareerModels, msg, totalPage, lastId, hasMore);
                        // An empty first page shows the empty state and leaves both the old rows
                        // and mCurPage untouched.
                        if (PwrdUtil.isCollectionEmpty(playerCareerModels)) {
                            mView.loadEmpty();
                        } else {
                            mModels.clear();
                            mModels.addAll(playerCareerModels);
                            mPlayerAdapter.notifyDataSetChanged();
                            mView.refreshComplete();
                            mView.loadSuc();
                            // Reset to 1 so the next loadMoreData asks for page 2.
                            mCurPage = 1;
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // The full failure screen appears only when nothing is on screen; with
                        // rows already shown, only the refresh indicator stops and the old rows
                        // stay.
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
                .getCareerPlayers(position, mCurPage + 1, 20)
                .subscribe(new SimpleListNetSubscriber<PlayerCareerModel>(mView, "comp/player/ranklist") {
                    @Override
                    protected void success(List<PlayerCareerModel> playerCareerModels, String msg, int totalPage, String lastId, boolean hasMore) {
                        super.success(playerCareerModels, msg, totalPage, lastId, hasMore);
                        // Example: with 40 rows and mCurPage 2, a full page of 20 is inserted at
                        // positions 40 to 59, sets mCurPage to 3 and keeps load-more open. A page
                        // of 7 is also inserted but reports no more data, and so does an empty or
                        // null page.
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

    @Override
    public void setPosition(int pos) {
        // Shows the refresh header before fetching, so the switch is visible while page 1 of the
        // new position loads and replaces the list.
        position = pos;
        mView.showRefreshHeader();
        refreshData();
    }

}
