/*
 * Supplies the base game-info presenter with the matches the user has set reminders for, with no
 * earlier or later page sources. When the page is visible and nobody is logged in, it opens the
 * login screen and reports a not-logged-in failure instead of starting. Bus events of type 1
 * restart the load, and events of type 10 run a pull-to-refresh through the remind manager. A
 * successful refresh replaces the shared series list and redraws the adapter, while failures close
 * the refresh header and route login errors to the login screen.
 */
package com.tortatix.esports.ui.data.match.presenter;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.manager.MatchRemindManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.MatchSeries;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.data.base.presenter.BaseGameInfoPresenter;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;

import java.util.List;

import rx.Observable;

/**
 * 我的预约比赛
 */
public class MyRemindMatchPresenter extends BaseGameInfoPresenter {

    public MyRemindMatchPresenter(BaseGameInfoView view) {
        super(view);
    }

    @Override
    protected boolean doPreStart() {
        // The login check only runs for a visible page, and it returns true after reporting the
        // failure instead of the base result; a hidden page always falls through to the base
        // pre-start check.
        if (getView().isUserVisible()) {
            if (!UserManager.getInstance(getContext()).isLogin()) {
                LoginActivity.start(getView().getContext());
                getView().loadFail(getContext().getString(R.string.nim_status_unlogin));
                return true;
            }
        }
        return super.doPreStart();
    }

    @Override
    public Observable<Result<MatchWrapper>> getInitDataObservable() {
        return NetWorkHelper.getInstance().getMyRemindMatch();
    }

    @Override
    public Observable<Result<MatchWrapper>> getPreDataObservable() {
        // Returns null because this list has no earlier page source.
        return null;
    }

    @Override
    public Observable<Result<MatchWrapper>> getNextDataObservable() {
        return null;
    }

    @Override
    public String getTag() {
        return "remind/my_competition";
    }

    @Override
    public void consumeObservable(RxEvent event) {
        if (event instanceof RxEvent) {
            super.consumeObservable(event);
            // The base handler runs first; type 1 goes through start(), so the login check in
            // doPreStart applies again, while type 10 shows the header before refreshing because
            // both callbacks close it.
            if (event.getEventType() == 1) {
                start();
            } else if (event.getEventType() == 10) {
                getView().showRefreshHeader();
                refreshData();
            }
        }
    }

    @Override
    public void refreshData() {
        MatchRemindManager.getInstance(getView().getContext()).asyn(new MatchRemindManager.RemindCallback() {
            @Override
            public void doAfterSuc(String msg, List<MatchSeries> series) {
                int count = PwrdUtil.getCollectionSize(series);
                // The series are filtered and then swapped into mSeriesList after a clear, so a
                // refresh replaces the list rather than appending to it; a count of zero shows the
                // empty state instead.
                if (count > 0) {
                    filterSeries(series);
                    mSeriesList.clear();
                    mSeriesList.addAll(series);
                    getView().loadSuc();
                    getView().refreshComplete();
                    getView().getAdapter().notifyDataChanged();
                } else {
                    getView().loadEmpty();
                    getView().refreshComplete();
                }
            }

            @Override
            public void doAfterFail(int code, String msg) {
                getView().toast(msg);
                getView().refreshComplete();
                // Both login errors open the login screen only when the page is visible; the
                // no-login code shows the local not-logged-in text, while 1001 shows the server
                // message and also clears the stored user info.
                if (code == ResultCode.Android.Error_no_login.code) {
                    if (getView().isUserVisible()) {
                        LoginActivity.start(getContext());
                    }
                    getView().loadFail(getContext().getString(R.string.nim_status_unlogin));
                } else if (code == 1001) {
                    if (getView().isUserVisible()) {
                        LoginActivity.start(getContext());
                    }
                    getView().loadFail(msg);
                    UserManager.getInstance(getView().getContext()).clearUserInfo();
                } else {
                    getView().loadFail(msg);
                }
            }
        });
    }
}
