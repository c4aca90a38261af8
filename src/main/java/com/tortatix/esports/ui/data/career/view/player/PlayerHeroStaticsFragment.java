/*
 * Shows a player's per-hero statistics in a pull-to-refresh RecyclerView with four sortable column
 * buttons. initVariable builds a PlayerHeroStaticsPresenter from this view and the player id, so
 * it must run before any presenter call made from initView's listeners. initView wires the refresh
 * layout, the sort radio group and a LoadingHelper whose retry reloads through the presenter. The
 * accessors expose these widgets to the presenter through the CareerContract.PlayerHeroView
 * contract, and no load-more list is used.
 */
package com.tortatix.esports.ui.data.career.view.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleFragment;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.presenter.player.PlayerHeroStaticsPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

public class PlayerHeroStaticsFragment extends SimpleFragment implements CareerContract.PlayerHeroView {
    /**
     * Stays null until initView runs, so getLoadingHelper returns null before that.
     */
    private LoadingHelper loadingHelper;
    private RecyclerView recyclerView;
    private CareerContract.PlayerHeroPresenter presenter;

    private String playerId;
    private PtrRefreshFrameLayout ptrFrameLayout;

    private CRadioGroup cRadioGroup;

    public static Fragment init(Context context, String id) {
        Bundle args = new Bundle();
        args.putString("id",id);
        return Fragment.instantiate(context, PlayerHeroStaticsFragment.class.getCanonicalName(), args);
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
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        // This screen has no load-more list, so any caller of this accessor receives null.
        return null;
    }


    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_career_player_hero_list, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        // Without arguments playerId stays null and the presenter is still created with that null
        // id.
        if (getArguments() != null) {
            playerId = getArguments().getString("id");
        }
        presenter = new PlayerHeroStaticsPresenter(this,playerId);
    }


    @Override
    protected void initView(LayoutInflater inflater, View view) {
        cRadioGroup = (CRadioGroup)view.findViewById(R.id.hero_cradio_group);

        ptrFrameLayout = (PtrRefreshFrameLayout) view.findViewById(R.id.ptr_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is allowed only when the list is scrolled to its top, so a downward drag
        // in the middle of the list scrolls instead of refreshing.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return RecyclerUtils.isAtTop(recyclerView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().refreshData();
            }
        });
        ptrFrameLayout.setDataTheme();


        // Each of the four header buttons maps to one presenter sort, and checkState passes the
        // button's current check state; any other id is ignored.
        cRadioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, CRadioButton.CheckState checkState) {
                switch (checkedId){
                    case R.id.game_count_sort:
                        getPresenter().sortGames(checkState);
                        break;
                    case R.id.win_rate_sort:
                        getPresenter().sortWinRate(checkState);
                        break;
                    case R.id.kda_sort:
                        getPresenter().sortKDA(checkState);
                        break;
                    case R.id.pick_rate_sort:
                        getPresenter().sortPickRate(checkState);
                        break;
                }
            }
        });

        // The retry click first shows the loading view, then asks the presenter to reload the
        // data.
        loadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                getPresenter().refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        // Attaches the loading views to ptrFrameLayout, so this must come after that field is
        // assigned above.
        loadingHelper.onCreateView(inflater, ptrFrameLayout);
    }

    @Override
    public CareerContract.PlayerHeroPresenter getPresenter() {
        return presenter;
    }

    @Override
    public RecyclerView getRecycler() {
        return recyclerView;
    }
}
