/*
 * Player statistics page for one hero: a pull-to-refresh frame around a load-more list, a loading
 * overlay with retry, and a button that scrolls back to the top. The id and version string travel
 * in the fragment arguments under "id" and "type", and initVariable builds the presenter from
 * them. Refresh, retry and load-more all forward to that presenter, which drives the views exposed
 * through the getters.
 */
package com.tortatix.esports.ui.data.hero.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.SimpleLoadMoreListener;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleFragment;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.hero.HeroContract;
import com.tortatix.esports.ui.data.hero.presenter.HeroPlayerStaticsPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

public class HeroPlayerStaticsFragment extends SimpleFragment implements HeroContract.StaticView {
    private LoadMoreRecyclerView loadMoreRecycler;
    private LoadingHelper loadingHelper;
    private PtrRefreshFrameLayout ptrRefreshFrameLayout;

    private HeroContract.StaticPresenter presenter;

    /**
     * The version is also stored in the arguments, which is where initVariable later reads it
     * from.
     */
    public static Fragment init(Context context, String playerId, String versionId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", playerId);
        bundle.putString("type", versionId);
        HeroPlayerStaticsFragment heroPlayerStaticsFragment = (HeroPlayerStaticsFragment) Fragment.instantiate(context, HeroPlayerStaticsFragment.class.getCanonicalName(), bundle);
        heroPlayerStaticsFragment.setVersionId(versionId);
        return heroPlayerStaticsFragment;
    }

    /**
     * Forwards only when a presenter exists. Before initVariable has run, the version comes solely
     * from the arguments.
     */
    public void setVersionId(String versionId) {
        if (presenter != null) {
            presenter.setVersionId(versionId);
        }
    }

    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_hero_player_statics, container, false);
    }

    protected void initVariable(Bundle saveInstanceState) {
        this.initVariable();
    }

    private void initVariable() {
        // Both values default to empty strings when the fragment has no arguments.
        String id = "";
        String versionId = "";
        if (this.getArguments() != null) {
            id = this.getArguments().getString("id");
            versionId = this.getArguments().getString("type");
        }

        presenter = new HeroPlayerStaticsPresenter(this, id, versionId);
    }

    protected void initView(LayoutInflater inflater, View view) {
        // The list and refresh frame are wired first; the loading overlay is then placed over
        // R.id.content.
        this.initView(view);
        // Retry shows loading again and asks the presenter for a full refresh.
        loadingHelper = new LoadingHelper(new View.OnClickListener() {
            public void onClick(View v) {
                loading();
                presenter.refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        loadingHelper.onCreateView(inflater, view.findViewById(R.id.content));
    }

    private void initView(View view) {
        ptrRefreshFrameLayout = view.findViewById(R.id.ptrLayout);
        ptrRefreshFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().refreshData();
            }

            // A pull starts a refresh only when the list is at its top; anywhere else the gesture
            // scrolls the list. The list field is assigned below, before any touch can reach this
            // check.
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return loadMoreRecycler.isAtTop();
            }
        });
        ptrRefreshFrameLayout.setDataTheme();
        loadMoreRecycler = view.findViewById(R.id.recycler);
        loadMoreRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        loadMoreRecycler.addItemDecoration(PwrdUtil.getCommonDataDivider(this.getActivity()));
        // Reaching the end of the list asks the presenter for the next page.
        loadMoreRecycler.setLoadMoreListener(new SimpleLoadMoreListener() {
            public void loadMore() {
                presenter.loadMoreData();
            }
        });
        // The floating button scrolls the list back to position 0.
        view.findViewById(R.id.fab).setOnClickListener(new RxSafeOnClickListener() {
            public void doOnClick(View v) {
                PwrdUtil.scrollToRecyclerPosition(HeroPlayerStaticsFragment.this.getActivity(), loadMoreRecycler, 0);
            }
        });
    }

    /**
     * These getters expose the loading overlay, refresh frame and list so the presenter side can
     * drive their states.
     */
    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    public PtrFrameLayout getRefreshLayout() {
        return ptrRefreshFrameLayout;
    }

    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return loadMoreRecycler;
    }

    public HeroContract.StaticPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns the same list as getLoadMoreRecycler.
     */
    public LoadMoreRecyclerView getRecycler() {
        return loadMoreRecycler;
    }

}
