/*
 * Lists a team's matches by extending BaseGameInfoView, which supplies the recycler, the floating
 * buttons and the adapter field. The team id comes from the "id" argument and is used to create a
 * TeamGameInfoPresenter once. The adapter shows the presenter's series list and opens the live
 * match screen when a match is tapped. Scrolling the list shows or hides the two floating "today"
 * buttons.
 */
package com.tortatix.esports.ui.data.career.view.team;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;
import com.tortatix.esports.ui.data.career.presenter.team.TeamGameInfoPresenter;

/**
 * 战队信息
 */

public class TeamGameInfoFragment extends BaseGameInfoView<TeamGameInfoPresenter> {

    private String mTeamId;

    public static Fragment init(Context context, String id) {
        Bundle arg = new Bundle();
        arg.putString("id", id);
        String clsName = TeamGameInfoFragment.class.getCanonicalName();
        return Fragment.instantiate(context, clsName, arg);
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            mTeamId = getArguments().getString("id");
        }
        // Creating the presenter here, after the id is read, means getAdapter can later read
        // getSeriesList from a non-null presenter.
        initPresenter();
    }

    @Override
    protected void doAfterInitView() {

    }

    @Override
    protected void doAfterInitRecycler() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The up button is visible only while isFuture() and canShowToday() both hold, the
                // down button only while isPast() and canShowToday() hold. Both are checked again
                // on every scroll callback.
                mUpToadyFloating.setVisibility(isFuture() && canShowToday() ? View.VISIBLE : View.GONE);
                mDownTodayFloating.setVisibility(isPast() && canShowToday() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public TeamGameInfoPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public GameInfoAdapter getAdapter() {
        // Built on first use and then reused; it wraps the presenter's own series list, so changes
        // the presenter makes to that list reach the adapter.
        if (mAdapter == null) {
            mAdapter = new GameInfoAdapter(getActivity()
                    , getPresenter().getSeriesList()
                    , false
                    , new GameInfoAdapter.OnMatchClickListener() {
                @Override
                public void clickMatch(String seriesId, Match item) {
                    MatchLiveActivity.start(getActivity(), item);}});
        }
        return mAdapter;
    }

    private void initPresenter() {
        // The guard keeps an existing presenter, and the data it holds, if initVariable runs
        // again.
        if (mPresenter == null) {
            mPresenter = new TeamGameInfoPresenter(this, mTeamId);
        }
    }
}
