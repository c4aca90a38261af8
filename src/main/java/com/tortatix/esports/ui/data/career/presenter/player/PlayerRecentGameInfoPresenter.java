/*
 * Supplies the player-specific requests for a recent-match list whose paging logic lives in
 * BaseGameInfoPresenter. All three observables call the same career game-info endpoint for the
 * stored player id with 20 as the third argument. They differ only in the date string (empty, or
 * mPreDateStr or mNextDateStr from the base class) and in the final argument, which is 0, -1 or 1.
 */
package com.tortatix.esports.ui.data.career.presenter.player;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.data.base.presenter.BaseGameInfoPresenter;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;

import rx.Observable;

public class PlayerRecentGameInfoPresenter extends BaseGameInfoPresenter {

    private String mPlayerId;

    public PlayerRecentGameInfoPresenter(BaseGameInfoView view, String teamId) {
        super(view);
        mPlayerId = teamId;
    }


    @Override
    public Observable<Result<MatchWrapper>> getInitDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerPlayerGameInfo(mPlayerId, "", 20, 0);
    }

    @Override
    public Observable<Result<MatchWrapper>> getPreDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerPlayerGameInfo(mPlayerId, mPreDateStr, 20, -1);
    }

    @Override
    public Observable<Result<MatchWrapper>> getNextDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerPlayerGameInfo(mPlayerId, mNextDateStr, 20, 1);
    }

    @Override
    public String getTag() {
        return "comp/player/recentMatch/{id}";
    }
}
