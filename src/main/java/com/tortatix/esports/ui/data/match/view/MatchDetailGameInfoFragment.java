/*
 * Lists the games of one match series, building on BaseGameInfoView, which supplies mRecycler,
 * mHeader, mAdapter, the floating buttons and the init hooks. The series id comes from the "id"
 * argument. The presenter is created lazily with that id by whichever of initVariable or
 * getPresenter runs first. The adapter is built over the presenter's series list, and tapping a
 * match opens its live screen. Scrolling shows or hides the two "today" floating buttons, and
 * earlier entries can be loaded only while the header is fully expanded.
 */
package com.tortatix.esports.ui.data.match.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tools.customview.widget.recycler.loadmore.LoadPreAndMoreRecyclerView;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;
import com.tortatix.esports.ui.data.career.view.team.GameInfoAdapter;
import com.tortatix.esports.ui.data.match.presenter.MatchDetailGameInfoPresenter;

public class MatchDetailGameInfoFragment extends BaseGameInfoView<MatchDetailGameInfoPresenter> {
    private String matchId;

    /**
     * The series id is stored in the arguments bundle under "id", so the framework restores it
     * when it recreates the fragment.
     */
    public static Fragment init(Context context,String seriesId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", seriesId);
        return Fragment.instantiate(context, MatchDetailGameInfoFragment.class.getCanonicalName(),bundle);
    }

    @Override
    protected void initVariable() {
        initPresenter();
    }

    /**
     * Both initVariable and getPresenter call this method. The null check keeps later calls from
     * replacing the presenter, so only the first matchId that is read reaches it.
     */
    private void initPresenter() {
        if(getArguments()!=null){
            matchId=getArguments().getString("id");
        }
        if (mPresenter == null) {
            mPresenter = new MatchDetailGameInfoPresenter(this,matchId);
        }
    }

    @Override
    protected void doAfterInitView() {
    }

    @Override
    protected void doAfterInitRecycler() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The up button shows only when isFuture() and canShowToday() both hold. The down
                // button shows only when isPast() and canShowToday() both hold. Otherwise each
                // button is gone.
                mUpToadyFloating.setVisibility(isFuture()&&canShowToday() ?
                        View.VISIBLE : View.GONE);
                mDownTodayFloating.setVisibility(isPast()&& canShowToday() ?
                        View.VISIBLE : View.GONE);
            }
        });

        mRecycler.setCheckLoadPreListener(new LoadPreAndMoreRecyclerView.CheckLoadPreListener() {
            @Override
            public boolean canLoadPre() {
                // Earlier items may be loaded only while the header reports that it is fully
                // expanded.
                return mHeader.isHeadExpandAll();
            }
        });
    }

    @Override
    public MatchDetailGameInfoPresenter getPresenter() {
        initPresenter();
        return mPresenter;
    }

    @Override
    public GameInfoAdapter getAdapter() {
        // The adapter is built once. It takes the list through getPresenter(), so the presenter
        // exists even if the adapter is requested first.
        if (mAdapter == null) {
            mAdapter = new GameInfoAdapter(getActivity(), getPresenter().getSeriesList(), false, new GameInfoAdapter.OnMatchClickListener() {
                @Override
                public void clickMatch(String seriesId, Match match) {//进入赛事直播
                    MatchLiveActivity.start(getActivity(), match);
                }
            });
        }
        return mAdapter;
    }

}
