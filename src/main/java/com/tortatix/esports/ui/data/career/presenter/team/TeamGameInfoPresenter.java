/*
 * Supplies BaseGameInfoPresenter with a team's recent-match requests: an initial page, plus the
 * pages before and after the dates kept in the inherited mPreDateStr and mNextDateStr fields.
 */
package com.tortatix.esports.ui.data.career.presenter.team;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.data.base.presenter.BaseGameInfoPresenter;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;

import rx.Observable;

/**
 * 队伍的游戏信息presenter
 */
public class TeamGameInfoPresenter extends BaseGameInfoPresenter {

    private String mTeamId;

    /**
     * TeamGameInfoPresenter
     *
     * @param view IView对象
     * @param teamId 队伍Id
     */
    public TeamGameInfoPresenter(BaseGameInfoView view, String teamId) {
        super(view);
        this.mTeamId = teamId;
    }

    @Override
    public Observable<Result<MatchWrapper>> getInitDataObservable() {
        // The three requests differ only in the date string and the last argument: empty and 0 for
        // the initial load, mPreDateStr and -1 for the earlier page, mNextDateStr and 1 for the
        // later one. All of them pass the team id and 20.
        return DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerTeamGameInfo(mTeamId, "", 20, 0);
    }

    @Override
    public Observable<Result<MatchWrapper>> getPreDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerTeamGameInfo(mTeamId, mPreDateStr, 20, -1);
    }

    @Override
    public Observable<Result<MatchWrapper>> getNextDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerTeamGameInfo(mTeamId, mNextDateStr, 20, 1);
    }

    @Override
    public String getTag() {
        return "comp/team/recentMatch/{id}";
    }
}
