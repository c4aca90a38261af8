/*
 * Shows a player ranking list with a header that holds a position selector and a score column
 * title. CareerPlayerPresenter, created in initVariable, receives every user request:
 * pull-to-refresh and the loading-error retry call refreshData, reaching the list end calls
 * loadMoreData, and a radio change calls setPosition. The PlayerView getters expose the same
 * recycler, loading helper and refresh layout that initView builds. ScrollableFragment receives
 * the header through getHeader, and a pull only starts a refresh when that header is fully
 * expanded and the list is at its top.
 */
package com.tortatix.esports.ui.data.career.view.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.SimpleLoadMoreListener;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.ScrollableFragment;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.presenter.home.CareerPlayerPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CareerPlayerFragment extends ScrollableFragment implements
        CareerContract.PlayerView {

    private PtrRefreshFrameLayout ptrFrameLayout;

    private ImageView fab;

    private LoadMoreRecyclerView recyclerView;

    private CareerContract.PlayerPresenter presenter;

    private RadioGroup radioGroup;

    private LoadingHelper loadingHelper;

    private View playerPosLayout;

    private TextView scoreTitleTv;

    private View header;

    public static final String TAG = CareerPlayerFragment.class.getSimpleName();

    /**
     * Typed as PlayerPresenter, not IPresenter, so the radio listener can call setPosition through
     * it.
     */
    @Override
    public CareerContract.PlayerPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected View getHeader() {
        return header;
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // This layout is shared with StarFragment, which hides the position selector that this
        // page shows.
        return inflater.inflate(R.layout.fragment_career_player, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        // The refresh, retry and load-more callbacks read presenter only when they fire, so it
        // must be set before any of them can run.
        presenter = new CareerPlayerPresenter(this);
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        playerPosLayout = view.findViewById(R.id.playerPosLayout);
        scoreTitleTv = (TextView) view.findViewById(R.id.scoreTitleTv);
        ptrFrameLayout = (PtrRefreshFrameLayout) view.findViewById(R.id.ptrLayout);
        fab = (ImageView) view.findViewById(R.id.fab);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        header = view.findViewById(R.id.scrollableHeader);

        // Must come after playerPosLayout and radioGroup are looked up, because initPosRadio uses
        // both.
        initPosRadio();

        scoreTitleTv.setText(R.string.score_766);

        // throttleFirst drops any tap within 300 ms of an accepted one, so rapid taps start only
        // one smooth scroll to the top.
        RxView.clicks(fab)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });

        // Horizontal drags are left alone so the parent ViewPager can still swipe between tabs.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both conditions must hold; for example, if the list is at its top but the header
                // is partly collapsed, the pull scrolls the header open instead of starting a
                // refresh.
                return isHeadExpandAll() && recyclerView.isAtTop();
            }
        });
        ptrFrameLayout.setDataTheme();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));

        recyclerView.setLoadMoreListener(new SimpleLoadMoreListener() {
            @Override
            public void loadMore() {
                presenter.loadMoreData();
            }
        });

        // Retry from the loading helper first switches the view to its loading state and then asks
        // for a full refresh.
        loadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                presenter.refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        // The loading helper is attached to the content view so its loading and error states
        // appear over the list area.
        loadingHelper.onCreateView(inflater, view.findViewById(R.id.content));
    }

    private void initPosRadio() {
        playerPosLayout.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int position;
                if (checkedId == R.id.radio2) {
                    position = 2;
                } else if (checkedId == R.id.radio3) {
                    position = 3;
                } else if (checkedId == R.id.radio4) {
                    position = 4;
                } else if (checkedId == R.id.radio5) {
                    position = 5;
                } else {
                    position = 1;
                }
                getPresenter().setPosition(position);
            }
        });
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
        // After a refresh the list jumps to its first item without animation, so the new data is
        // shown from the top.
        recyclerView.scrollToPosition(0);
    }
}
