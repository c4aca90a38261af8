/*
 * Lists the heroes a player has used, sortable by games played, win rate or KDA, with paging
 * through the shared list fragment base. init reads the arguments, sets the default sort, looks up
 * views, builds the adapter over listBeans and registers listeners before the first load. Changing
 * the sort control updates orderKey and orderType and reloads from page 1, while load-more asks
 * for page+1 with the same sort and advances page only when that response succeeds. After each
 * response isHasMore compares the current page with the server's total page count.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.HeroListResult;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class HeroListFragment extends BaseListFragment<HeroListResult> {

    private static final String TAG = "HeroListFragment";

    private ScrollableHeader mHeader;
    private List<HeroListResult.HeroListBean> listBeans;
    private HeroListAdapter adapter;
    private CRadioGroup cRadioGroup;
    private String steamId;
    /**
     * Sort field sent to the server: "games", "winRate" or "kda", starting as "games".
     */
    private String orderKey;
    /**
     * Sort direction: "-1" when the control is ascending and "1" otherwise, which is also the
     * starting value.
     */
    private String orderType;
    private int page;
    private int totalPage;
    private boolean isCareer;
    private View upToFirstView;

    public static Fragment init(Context context, String playerId, boolean isCareer) {
        Bundle bundle = new Bundle();
        bundle.putString("id", playerId);
        bundle.putBoolean("isCareer", isCareer);
        // Uses the canonical class name, which for this top-level class is the same as getName.
        return Fragment.instantiate(context, HeroListFragment.class.getCanonicalName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hero_list_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();
        steamId = getArguments().getString("id");
        isCareer = getArguments().getBoolean("isCareer", false);
        page = 1;
        orderKey = "games";
        orderType = "1";
        // Views must be looked up before setListeners runs, since it dereferences the radio group
        // and the scroll-to-top button.
        initView();

        listBeans = new ArrayList<>();
        adapter = new HeroListAdapter(getActivity(), listBeans, steamId);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));

        initPtr();
        setListeners();
        loadRefreshData();

    }

    private void initView() {
        cRadioGroup = (CRadioGroup) findViewById(R.id.hero_cradio_group);

        // Assigns the base class's pull-to-refresh and recycler view fields from this layout's
        // ids.
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        upToFirstView = findViewById(R.id.fab);
    }

    private void initPtr() {
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
    }

    private void setListeners() {

        cRadioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int viewId, CRadioButton.CheckState checkState) {
                // An id outside the three sort buttons leaves orderKey unchanged, but the
                // direction is still updated and the list reloaded.
                switch (viewId) {
                    case R.id.game_count_sort:
                        orderKey = "games";
                        break;
                    case R.id.win_rate_sort:
                        orderKey = "winRate";
                        break;
                    case R.id.kda_sort:
                        orderKey = "kda";
                        break;
                }
                if (checkState == CRadioButton.CheckState.ASC_CHECKED) {
                    orderType = "-1";
                } else {
                    orderType = "1";
                }

                // A new sort always reloads from the first page, so rows in the old order are
                // replaced rather than appended to.
                loadRefreshData();
            }
        });

        upToFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    protected void loadRefreshData() {

        // When rows are already shown, autoRefresh is called instead of the full loading view, so
        // the existing rows stay on screen while the new sort is fetched.
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        } else {
            autoRefresh();
        }
        Observable<Result<HeroListResult>> netSource = RetrofitManager.getInstance(getActivity())
                .getDataAPIService().getHeroList(steamId, orderKey, orderType, "1");
        netSourceCallback(netSource, "self/hero/playerUsed", true);

    }

    @Override
    public void refreshResultSuccessCallback(HeroListResult resultBean) {
        // Resets paging because a refresh always fetches page 1; for example, re-sorting with
        // three pages loaded brings page from 3 back to 1.
        page = 1;
        totalPage = resultBean.getTotalPage();
        onRefreshSuccess(resultBean.getList());
        isHasMore(page, totalPage);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<HeroListResult>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService()
                .getHeroList(steamId, orderKey, orderType, (page + 1) + "");
        netSourceCallback(netSource, "self/hero/playerUsed", false);

    }

    @Override
    public void moreResultSuccessCallback(HeroListResult resultBean) {
        // page advances only here, after a successful response, so a failed load-more asks for the
        // same page next time.
        page++;
        totalPage = resultBean.getTotalPage();
        onMoreSuccess(resultBean.getList());
        isHasMore(page, totalPage);
    }

    private void test(){

    }
}
