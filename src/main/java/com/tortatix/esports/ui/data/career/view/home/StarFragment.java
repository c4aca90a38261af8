/*
 * Shows a list of well-known players, reusing the player page layout with the position selector
 * hidden and a different score column title. CareerStarPresenter, created in initVariable and held
 * only as BasePresenter, receives refreshData from a pull or from the retry button and
 * loadMoreData at the list end. Pulls are allowed whenever the list is at its top. The fragment
 * overrides refreshComplete to jump the list to its first item, and overrides refresh to also call
 * loadMoreComplete after the base refresh.
 */
package com.tortatix.esports.ui.data.career.view.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.SimpleLoadMoreListener;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.SimpleFragment;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.presenter.home.CareerStarPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class StarFragment extends SimpleFragment implements CareerContract.PlayerView {

    private PtrRefreshFrameLayout ptrFrameLayout;

    private ImageView fab;

    private LoadMoreRecyclerView recyclerView;

    /**
     * Held as BasePresenter, which offers no setPosition, so this page never filters by position.
     */
    private CareerContract.BasePresenter presenter;

    private LoadingHelper loadingHelper;

    private TextView scoreTitleTv;

    /**
     * The selector exists in the shared layout; this page only hides it.
     */
    private View playerPosLayout;

    public static final String TAG = StarFragment.class.getSimpleName();

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Uses the same layout as CareerPlayerFragment, so the widget ids found in initView match
        // that page's ids.
        return inflater.inflate(R.layout.fragment_career_player, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        presenter = new CareerStarPresenter(this);
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        // The widgets must be found before the loading helper is attached to the content view
        // below.
        initView(view);

        loadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches to the loading state first and then requests fresh data.
                loading();
                presenter.refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        loadingHelper.onCreateView(inflater, view.findViewById(R.id.content));
    }

    private void initView(View view) {
        playerPosLayout = view.findViewById(R.id.playerPosLayout);
        scoreTitleTv = (TextView) view.findViewById(R.id.scoreTitleTv);
        ptrFrameLayout = (PtrRefreshFrameLayout) view.findViewById(R.id.ptrLayout);
        fab = (ImageView) view.findViewById(R.id.fab);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler);

        // Uses GONE rather than INVISIBLE so the hidden selector takes up no space in the header.
        initPosLayout();

        scoreTitleTv.setText(R.string.single_rank_score);

        // A 300 ms throttle keeps a burst of taps from starting more than one scroll to the top.
        RxView.clicks(fab)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });

        // Horizontal drags go to the parent ViewPager, so swiping between tabs still works.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // This class extends SimpleFragment rather than ScrollableFragment, so there is no
                // header state to check and only the list position decides.
                return recyclerView.isAtTop();
            }
        });
        ptrFrameLayout.setDataTheme();

        // Unlike the team and player pages, no divider decoration is added to this list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setLoadMoreListener(new SimpleLoadMoreListener() {
            @Override
            public void loadMore() {
                presenter.loadMoreData();
            }
        });
    }

    private void initPosLayout() {
        playerPosLayout.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView getRecycler() {
        return recyclerView;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return recyclerView;
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        return ptrFrameLayout;
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // After a refresh completes the list jumps to its first item without animation.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs the base refresh and then calls loadMoreComplete, so the load-more call always
        // follows the refresh.
        loadMoreComplete();
    }
}
