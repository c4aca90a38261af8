/*
 * Lists career matches in the base view's recycler, with a presenter and an adapter that are both
 * created on first request, so getAdapter works even before initVariable. Scrolling toggles the
 * two floating today indicators, and becoming visible redraws the adapter.
 */
package com.tortatix.esports.ui.data.match.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;
import com.tortatix.esports.ui.data.career.view.team.GameInfoAdapter;
import com.tortatix.esports.ui.data.match.presenter.RecentCareerMatchPresenter;

/**
 * 生涯对局Fragment
 */
public class RecentCareerMatchFragment extends BaseGameInfoView<RecentCareerMatchPresenter> {

    public static Fragment init(Context context) {
        return Fragment.instantiate(context, RecentCareerMatchFragment.class.getCanonicalName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mIsUserVisible is read before super.setUserVisibleHint runs, so the adapter is redrawn
        // only on a hidden-to-visible change; getAdapter here also builds the adapter if it does
        // not exist yet.
        if (!mIsUserVisible && isVisibleToUser && getAdapter() != null) {
            getAdapter().notifyDataChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initVariable() {
        initPresenter();
    }

    private void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new RecentCareerMatchPresenter(this);
        }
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
                // Both indicators are recomputed on every scroll step. The up indicator shows only
                // when isFuture and canShowToday both hold, the down indicator only when isPast
                // and canShowToday hold, and each is hidden otherwise.
                mUpToadyFloating.setVisibility(isFuture() && canShowToday() ? View.VISIBLE : View.GONE);
                mDownTodayFloating.setVisibility(isPast() && canShowToday() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public RecentCareerMatchPresenter getPresenter() {
        // Creates the presenter on demand, since getAdapter, and through it this method, may run
        // from setUserVisibleHint before initVariable.
        initPresenter();
        return mPresenter;
    }

    @Override
    public GameInfoAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new GameInfoAdapter(getActivity(), getPresenter().getSeriesList(), false, new GameInfoAdapter.OnMatchClickListener() {
                @Override
                public void clickMatch(String seriesId, Match bean) {
                    MatchLiveActivity.start(getActivity(), bean);
                }
            });
        }
        return mAdapter;
    }
}
