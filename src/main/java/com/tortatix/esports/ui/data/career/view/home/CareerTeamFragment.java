/*
 * Shows the team ranking list as a pull-to-refresh layout wrapping a load-more recycler, with no
 * header. CareerTeamPresenter, created in initVariable, receives refreshData from a pull or from
 * the loading-error retry and loadMoreData when the list reaches its end. The BaseView getters
 * expose the recycler, loading helper and refresh layout. Unlike the player page, a pull is
 * allowed whenever the list is at its top.
 */
package com.tortatix.esports.ui.data.career.view.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.SimpleLoadMoreListener;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.SimpleFragment;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.presenter.home.CareerTeamPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CareerTeamFragment extends SimpleFragment implements CareerContract.BaseView {

    private PtrRefreshFrameLayout ptrFrameLayout;

    private ImageView fab;

    private LoadMoreRecyclerView recyclerView;

    /**
     * Held as the concrete CareerTeamPresenter; callers of getPresenter see it only as IPresenter.
     */
    private CareerTeamPresenter presenter;

    private LoadingHelper loadingHelper;

    public static final String TAG = CareerTeamFragment.class.getSimpleName();

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_career_team, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        presenter = new CareerTeamPresenter(this);
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        // Calls the private one-argument overload of initView; it must run first because the
        // loading helper below attaches to the view that contains the widgets found there.
        initView(view);

        // Retry shows the loading state before asking the presenter for fresh data.
        loadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                presenter.refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        loadingHelper.onCreateView(inflater, view.findViewById(R.id.content));
    }

    private void initView(View view) {
        ptrFrameLayout = (PtrRefreshFrameLayout) view.findViewById(R.id.ptrLayout);
        fab = (ImageView) view.findViewById(R.id.fab);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler);

        // Taps within 300 ms of an accepted one are dropped, so repeated taps produce a single
        // scroll to the top.
        RxView.clicks(fab)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });

        // Leaves horizontal drags to the parent ViewPager so tab swiping keeps working.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // There is no collapsible header here, so only the list position decides whether a
                // pull may refresh.
                return recyclerView.isAtTop();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadMoreListener(new SimpleLoadMoreListener() {
            @Override
            public void loadMore() {
                presenter.loadMoreData();
            }
        });
        // Adds the shared data-list divider from PwrdUtil; it is added after the load-more
        // listener, which does not affect the order of items.
        recyclerView.addItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));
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
}
