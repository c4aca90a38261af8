/*
 * Shows the logged-in user's reminded matches in a RecyclerView with sticky headers, backed by
 * MyRemindMatchPresenter, whose series list feeds GameInfoAdapter. initVariable must create the
 * presenter before initView runs, because initRecycler builds the adapter from
 * mPresenter.getSeriesList(). Pull-to-refresh and the loading retry area both go to the presenter.
 * The floating button scrolls the list back to its first item. refreshFragment reloads only for a
 * logged-in user.
 */
package com.tortatix.esports.ui.data.match.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.ui.data.base.view.BaseGameInfoView;
import com.tortatix.esports.ui.data.career.view.team.GameInfoAdapter;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.data.match.presenter.MyRemindMatchPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.recyclerview.stickyheader.StickyHeaderDecoration;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

/**
 * 我的预约Fragment
 */
public class MyRemindMatchFragment extends BaseGameInfoView<MyRemindMatchPresenter> {

    private PtrRefreshFrameLayout ptrRefreshFrameLayout;
    private RecyclerView recyclerView;

    public static Fragment init(Context context) {
        return Fragment.instantiate(context, MyRemindMatchFragment.class.getCanonicalName());
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_remind_my, container, false);
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        // mHeader is set only when the hosting activity implements ScrollableHeader; any other
        // host leaves it unchanged.
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }

        // The recycler is set up first so that recyclerView is non-null when the refresh handler's
        // checkCanDoRefresh reads it.
        initRecycler(view);

        ptrRefreshFrameLayout = (PtrRefreshFrameLayout) view.findViewById(R.id.content);
        ptrRefreshFrameLayout.setDataTheme();
        ptrRefreshFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top; otherwise the
                // gesture scrolls the list.
                return RecyclerUtils.isAtTop(recyclerView);
            }
        });

        mFab = (ImageView) view.findViewById(R.id.fab);
        mDownTodayFloating = view.findViewById(R.id.downTodayLayout);
        mUpToadyFloating = view.findViewById(R.id.upTodayLayout);

        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view's retry area calls start on the presenter, not
                // refreshData.
                mPresenter.start();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        mLoadingHelper.onCreateView(inflater, view.findViewById(R.id.content));// 加载view 需要知道加载到哪个view上

        mFab.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                if (recyclerView != null) {
                    PwrdUtil.scrollToRecyclerPosition(getActivity(), recyclerView, 0);
                }
            }
        });

        doAfterInitView();
    }

    private void initRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 设置recycleview的LayoutManager

        mAdapter = getAdapter();// 为recycleview 设置适配器时， 必须先调用getAdapter方法
        recyclerView.setAdapter(mAdapter);

        // The sticky headers read from the same adapter instance that is set on the list, so both
        // must be the object returned by getAdapter.
        recyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
    }

    @Override
    protected void initVariable() {
        initPresenter();
    }

    private void initPresenter() {
        // The guard makes a second initVariable call keep the existing presenter, and with it the
        // series list the adapter was built from.
        if (mPresenter == null) {
            mPresenter = new MyRemindMatchPresenter(this);
        }
    }

    @Override
    protected void doAfterInitView() {
        // do nothing
    }

    @Override
    protected void doAfterInitRecycler() {
    }

    @Override
    public MyRemindMatchPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public GameInfoAdapter getAdapter() {
        if (mAdapter == null) {
            // The adapter is built once and cached; the third argument is true here, where
            // RecentCareerMatchFragment passes false. A tapped match opens MatchLiveActivity with
            // that match, and seriesId is not used.
            mAdapter = new GameInfoAdapter(getActivity(), mPresenter.getSeriesList(), true, new GameInfoAdapter.OnMatchClickListener() {
                @Override
                public void clickMatch(String seriesId, Match bean) {
                    MatchLiveActivity.start(getActivity(), bean);
                }
            });
        }
        return mAdapter;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        // Returns null until initView has run.
        return ptrRefreshFrameLayout;
    }

    @Override
    public void refreshFragment() {
        // A logged-out user gets no reload, so the list keeps whatever it already showed.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            refresh();
        }
    }
}
