/*
 * Supplies the series match-list requests that BaseGameInfoPresenter runs for one series. There is
 * one request each for the first page, the page before and the page after, all of 20 items. They
 * use directions 0, -1 and 1 and the inherited date cursors.
 */
package com.tortatix.esports.ui.data.match.presenter;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.data.base.presenter.BaseGameInfoPresenter;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;

import rx.Observable;

public class MatchDetailGameInfoPresenter extends BaseGameInfoPresenter {
    private String seriesId;

    public MatchDetailGameInfoPresenter(BaseGameInfoView view, String seriesId) {
        super(view);
        this.seriesId = seriesId;
    }

    @Override
    public String getTag() {
        return "comp/tour/matchList/{id}";
    }

    @Override
    public Observable<Result<MatchWrapper>> getInitDataObservable() {
        // An empty date with direction 0 fetches the first 20 matches.
        return DataNetHelper.getSafeInstance(getView().getContext()).
                getSeriesMatchList(seriesId, "", 20, 0);
    }

    @Override
    public Observable<Result<MatchWrapper>> getPreDataObservable() {
        // mPreDateStr and mNextDateStr are fields of the base presenter, which sets them.
        return DataNetHelper.getSafeInstance(getView().getContext()).
                getSeriesMatchList(seriesId, mPreDateStr, 20, -1);
    }

    @Override
    public Observable<Result<MatchWrapper>> getNextDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext()).
                getSeriesMatchList(seriesId, mNextDateStr, 20, 1);
    }
}
