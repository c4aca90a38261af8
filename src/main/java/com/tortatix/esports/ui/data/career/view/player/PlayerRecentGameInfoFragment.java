/*
 * Lists a player's recent matches on top of BaseGameInfoView, which supplies mRecycler, mHeader,
 * mAdapter, the two "today" floating views and the hook methods overridden here. initVariable
 * reads the player id and creates the presenter once. The hooks limit loading earlier items and
 * update the floating views' visibility while scrolling, and getAdapter builds the adapter once
 * over the presenter's series list.
 */
package com.tortatix.esports.ui.data.career.view.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tools.customview.widget.recycler.loadmore.LoadPreAndMoreRecyclerView;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;
import com.tortatix.esports.ui.data.career.presenter.player.PlayerRecentGameInfoPresenter;
import com.tortatix.esports.ui.data.career.view.team.GameInfoAdapter;

public class PlayerRecentGameInfoFragment extends BaseGameInfoView<PlayerRecentGameInfoPresenter> {
    private String mPlayerId;


    public static Fragment init(Context context, String id) {
        Bundle args = new Bundle();
        args.putString("id",id);
        return Fragment.instantiate(context, PlayerRecentGameInfoFragment.class.getCanonicalName(), args);
    }

    @Override
    protected void initVariable() {
        // Without arguments mPlayerId stays null and is passed to the presenter as is.
        if (getArguments() != null) {
            mPlayerId = getArguments().getString("id");
        }
        initPresenter();
    }


    private void initPresenter() {
        // Creates the presenter only once, so a repeated initVariable keeps the existing presenter
        // and its data.
        if (mPresenter == null) {
            mPresenter = new PlayerRecentGameInfoPresenter(this,mPlayerId);
        }
    }

    @Override
    protected void doAfterInitView() {
        // Earlier items may load only when there is no header or the header is fully expanded.
        mRecycler.setCheckLoadPreListener(new LoadPreAndMoreRecyclerView.CheckLoadPreListener() {
            @Override
            public boolean canLoadPre() {
                return mHeader == null || mHeader.isHeadExpandAll();
            }
        });
    }

    @Override
    protected void doAfterInitRecycler() {
        // On every scroll event the two floating views are re-evaluated: the up view needs
        // isFuture and canShowToday to be true, and the down view needs isPast and canShowToday.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mUpToadyFloating.setVisibility(isFuture() && canShowToday() ? View.VISIBLE : View.GONE);
                mDownTodayFloating.setVisibility(isPast() && canShowToday() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public PlayerRecentGameInfoPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public GameInfoAdapter getAdapter() {
        // The adapter is created once over the presenter's series list; a match click opens
        // MatchLiveActivity for that match, and the scheme id argument is not used.
        if (mAdapter == null) {
            mAdapter = new GameInfoAdapter(getActivity(), getPresenter().getSeriesList(), false, new GameInfoAdapter.OnMatchClickListener() {
                @Override
                public void clickMatch(String sechemeId,Match match) {
                    MatchLiveActivity.start(getActivity(), match);
                }
            });
        }
        return mAdapter;
    }
}
