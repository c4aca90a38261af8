/*
 * Feeds the base game-info presenter with recent career matches in pages of 20. The first page is
 * requested with an empty date and direction 0, and earlier or later pages use the base's stored
 * date strings with directions -1 and 1. A bus event of type 9 refreshes the shown matches in
 * place: the adapter gives a map from match id to an index for getMatch, and the ids are joined
 * into one comma-separated batch request. The status, start minute and scores of each returned
 * match are then copied onto the adapter item before a single redraw. Failures of that batch are
 * ignored.
 */
package com.tortatix.esports.ui.data.match.presenter;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.data.base.presenter.BaseGameInfoPresenter;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;
import com.tortatix.esports.ui.data.career.view.team.GameInfoAdapter;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * 近期战绩
 */
public class RecentCareerMatchPresenter extends BaseGameInfoPresenter {

    public RecentCareerMatchPresenter(BaseGameInfoView view) {
        super(view);
    }

    @Override
    public Observable<Result<MatchWrapper>> getInitDataObservable() {
        return DataNetHelper.getSafeInstance(getContext()).getRecentCareerGame("", 20, 0);
    }

    @Override
    public Observable<Result<MatchWrapper>> getPreDataObservable() {
        // mPreDateStr and mNextDateStr come from the base presenter; -1 asks for matches before
        // that date and 1 for matches after it.
        return DataNetHelper.getSafeInstance(getContext()).getRecentCareerGame(mPreDateStr, 20, -1);
    }

    @Override
    public Observable<Result<MatchWrapper>> getNextDataObservable() {
        return DataNetHelper.getSafeInstance(getContext()).getRecentCareerGame(mNextDateStr, 20, 1);
    }

    @Override
    public String getTag() {
        return "comp/match/matchList";
    }

    @Override
    public void consumeObservable(RxEvent event) {
        if (event instanceof RxEvent) {
            super.consumeObservable(event);
            if (event.getEventType() == 9) {
                refreshMatch();
            }
        }
    }

    private void refreshMatch() {
        // Nothing is requested when there is no adapter or when it reports no map of matches to
        // update.
        final GameInfoAdapter adapter = getView().getAdapter();
        if (adapter != null) {
            final Map<String, Integer> needUpdate = adapter.getMatchNeedUpdateWrapper();
            if (needUpdate != null) {
                // The subscription is passed to addSubscription so it is tracked with the
                // presenter's other requests.
                Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext()).batchRefreshMatch(getUpdateMatchIds(needUpdate))
                        .subscribe(new SimpleListNetSubscriber<Match>(getView(),
                                "comp/match/batchRefreshMatch") {
                            @Override
                            protected void success(List<Match> matchList, String msg, int total, String lastId, boolean hasMore) {
                                // The base success handler runs first; an empty result then leaves
                                // the items untouched and skips the redraw.
                                super.success(matchList, msg, total, lastId, hasMore);
                                if (PwrdUtil.isCollectionEmpty(matchList)) {
                                    return;
                                }
                                for (Match match : matchList) {
                                    // Returned matches whose id is not in the map are skipped; for
                                    // the others, only the status, start minute and the two scores
                                    // are overwritten on the existing item.
                                    Integer value = needUpdate.get(match.id);
                                    if (value != null) {
                                        Match cur = adapter.getMatch(value);
                                        cur.status = match.status;
                                        cur.startMin = match.startMin;
                                        cur.team1Score = match.team1Score;
                                        cur.team2Score = match.team2Score;
                                    }
                                }
                                // One notify after all items are updated, rather than one per
                                // match.
                                adapter.notifyDataChanged();
                            }

                            @Override
                            protected void fail(int failCode, String failMsg) {
                            }
                        });
                addSubscription(subscription);
            }
        }
    }

    /**
     * Joins the map's keys with commas in the map's iteration order; for example, keys "a" and "b"
     * give "a,b". The index check stops a comma after the last key, and a null map gives an empty
     * string.
     */
    private String getUpdateMatchIds(Map<String, Integer> needUpdate) {
        StringBuilder sb;
        String matchIds = "";
        if (needUpdate != null) {
            sb = new StringBuilder();
            int index = 0;
            int size = needUpdate.size();
            for (String key : needUpdate.keySet()) {
                sb.append(key);
                if (index++ != size - 1) {
                    sb.append(",");
                }
            }
            matchIds = sb.toString();

        }
        return matchIds;
    }
}
