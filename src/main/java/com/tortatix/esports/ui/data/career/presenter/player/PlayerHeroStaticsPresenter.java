/*
 * Loads a player's hero statistics from the server and lets the user re-sort them locally by
 * games, win rate, KDA or pick rate. The presenter owns one list that it shares with its
 * CareerPlayerHeroListAdapter, and refreshData refills that list in place. Each sort method
 * records a key, sets the direction from the radio button state, sorts the same list with a static
 * comparator and notifies the adapter. The current key and direction are also passed to the server
 * request on each refresh.
 */
package com.tortatix.esports.ui.data.career.presenter.player;

import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.PlayerHeroModel;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;

public class PlayerHeroStaticsPresenter extends RxPresenter implements CareerContract.PlayerHeroPresenter {

    /**
     * Static, so one comparator is shared by every presenter instance; sort calls setParams right
     * before Collections.sort so that it uses this presenter's key and direction.
     */
    private static HeroComparator comparator = new HeroComparator();

    /**
     * Until a sort button is used, requests ask for pickNumber with orderType 1.
     */
    private String orderKey = "pickNumber";
    private int orderType = 1;
    /**
     * Never reassigned, because the adapter holds this exact list; refreshData must clear and
     * addAll rather than assign a new list.
     */
    private List<PlayerHeroModel> models = new ArrayList<>();

    private CareerContract.PlayerHeroView view;
    private CareerPlayerHeroListAdapter adapter;
    private String playId;

    public PlayerHeroStaticsPresenter(CareerContract.PlayerHeroView view, String playId) {
        this.view = view;
        this.playId = playId;
        // getView returns the field set just above, so that assignment must come before the
        // adapter is built.
        adapter = new CareerPlayerHeroListAdapter(getView().getContext(), models, playId);
    }

    @Override
    public void start() {
        super.start();
        // The adapter is attached before the first request, so the empty list is bound and later
        // notifyDataSetChanged calls reach it.
        getView().getRecycler().setAdapter(adapter);
        getView().loading();
        refreshData();
    }

    @Override
    public void sortGames(CRadioButton.CheckState status) {
        orderKey = "pickNumber";
        sort(status);
    }

    @Override
    public void sortWinRate(CRadioButton.CheckState status) {
        orderKey = "pickWinRate";
        sort(status);
    }

    @Override
    public void sortKDA(CRadioButton.CheckState status) {
        orderKey = "kda";
        sort(status);
    }

    @Override
    public void sortPickRate(CRadioButton.CheckState status) {
        orderKey = "pickRate";
        sort(status);
    }

    private void sort(CRadioButton.CheckState status) {
        // ASC_CHECKED maps to -1 and any other state maps to 1; the value goes both to the
        // comparator and to the next refresh request.
        orderType = status == CRadioButton.CheckState.ASC_CHECKED ? -1 : 1;
        comparator.setParams(orderKey, orderType);
        Collections.sort(models, comparator);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext()).getCareerPlayerHeroList(playId, orderKey, orderType)
                .subscribe(new SimpleListNetSubscriber<PlayerHeroModel>(getView(), "comp/player/heroBpList/{id}") {
                    @Override
                    protected void success(List<PlayerHeroModel> t, String msg, int totalPage, String lastId, boolean hasMore) {
                        super.success(t, msg, totalPage, lastId, hasMore);
                        // Replaces the contents rather than the list so the adapter sees the new
                        // rows; the server's order is kept as delivered, and the local comparator
                        // is not applied again.
                        models.clear();
                        models.addAll(t);
                        adapter.notifyDataSetChanged();
                        getView().loadSuc();
                        getView().refreshComplete();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // With rows already on screen, a failed refresh only calls
                        // refreshComplete; the full error state appears only when there is nothing
                        // to show.
                        if (!PwrdUtil.isCollectionEmpty(models)) {
                            getView().refreshComplete();
                        } else {
                            getView().loadFail(msg);
                        }
                    }
                });

        addSubscription(subscription);
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void consumeObservable(RxEvent rxEvent) {

    }

    @Override
    public void finish() {

    }

    @Override
    public CareerContract.PlayerHeroView getView() {
        return view;
    }

    private static class HeroComparator implements Comparator<PlayerHeroModel> {

        private String orderKey;
        private int orderType;

        public void setParams(String orderKey, int orderType) {
            this.orderKey = orderKey;
            this.orderType = orderType;
        }

        @Override
        public int compare(PlayerHeroModel o1, PlayerHeroModel o2) {
            // Each branch passes the selected field first, then two other fields, for both models,
            // together with the direction; any key other than the first three, pickRate included,
            // takes the last branch.
            int ret = 0;
            if ("pickWinRate".equals(orderKey)) {
                ret = PwrdUtil.sortAttr(orderType, o1.pickWinRate, o1.pickNumber, o1.kda, o2.pickWinRate, o2.pickNumber, o2.kda);
            } else if ("pickNumber".equals(orderKey)) {
                ret = PwrdUtil.sortAttr(orderType, o1.pickNumber, o1.pickWinRate, o1.kda, o2.pickNumber, o2.pickWinRate, o2.kda);
            } else if ("kda".equals(orderKey)) {
                ret = PwrdUtil.sortAttr(orderType, o1.kda, o1.pickWinRate, o1.pickNumber, o2.kda, o2.pickWinRate, o2.pickNumber);
            }else{
                ret = PwrdUtil.sortAttr(orderType, o1.pickRate, o1.pickWinRate, o1.pickNumber, o2.pickRate, o2.pickWinRate, o2.pickNumber);

            }
            return ret;
        }
    }
}
