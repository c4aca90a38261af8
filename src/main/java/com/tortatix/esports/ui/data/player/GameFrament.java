/*
 * Shows a paged list of a player's game history, optionally filtered by hero and date, on top of
 * the shared list fragment base. init reads the arguments, builds the adapter over listBeans,
 * wires refresh and load-more, then starts the first request. loadRefreshData always asks for page
 * "1" and its success callback resets page to 1, while loadMoreData asks for page+1 and its
 * callback increments page only after the response arrives, so page tracks the last page actually
 * loaded. After each response isHasMore compares that page with the server's total page count.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.UserGameResult;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GameFrament extends BaseListFragment<UserGameResult>{

    /**
     * Backing list shared with the adapter; the base class success handlers fill it, and its size
     * decides whether the full loading view is shown.
     */
    private List<UserGameResult.UserGameBean> listBeans;
    private GameAdapter adapter;
    private ScrollableHeader mHeader;
    /**
     * Last page successfully loaded; stays 0 until the first refresh returns.
     */
    private int page;
    private int totalPage;
    private String steamId;
    private String date;
    private String heroId;
    private View upToFirstView;
    private boolean isShowTitle;
    private final String TAG = "GameFrament";

    /**
     * Packs the arguments into a Bundle so the framework can recreate the fragment; the keys must
     * match the ones read in init. Any of the strings may be null and is forwarded to the request
     * as is.
     */
    public static Fragment init(Context context,String playerId,String date,String useHero,boolean isShowTitle){
        Bundle bundle = new Bundle();
        bundle.putString("id",playerId);
        bundle.putString("date",date);
        bundle.putString("use_hero",useHero);
        bundle.putBoolean("isShowTitle",isShowTitle);
        return Fragment.instantiate(context,GameFrament.class.getName(),bundle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.game_list_layout;
    }

    private void initView(){
        upToFirstView = findViewById(R.id.fab);
        upToFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

    }

    @Override
    protected void init() {
        // The header is taken only when the hosting activity implements ScrollableHeader;
        // otherwise it stays null.
        if(getActivity() instanceof ScrollableHeader){
            mHeader = (ScrollableHeader) getActivity();
        }
        steamId = getArguments().getString("id");
        date = getArguments().getString("date");
        heroId = getArguments().getString("use_hero");
        isShowTitle = getArguments().getBoolean("isShowTitle");
        // Hidden when embedded in another screen; standalone use shows the statistics title
        // instead.
        if(!isShowTitle){
            hideTitleBar();
        }else{
            setTitleStr(R.string.competition_statistics);
        }

        listBeans = new ArrayList<>();
        adapter = new GameAdapter(getActivity(),listBeans,steamId);
        // Runs after the layout exists because it looks up the scroll-to-top button by id.
        initView();
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));

        loadRefreshData();
    }

    @Override
    protected void loadRefreshData() {
        // The full loading view appears only for an empty list, so a refresh over existing rows
        // leaves them visible.
        if(listBeans.size() == 0){
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        }
        Observable<Result<UserGameResult>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService()
                .getGameList(steamId,heroId,date,"1");
        // The true flag marks this as a refresh, so success is routed to
        // refreshResultSuccessCallback.
        netSourceCallback(netSource,"self/game/history",true);
    }

    @Override
    public void refreshResultSuccessCallback(UserGameResult resultBean) {
        page = 1;
        totalPage = resultBean.getTotalPage();
        onRefreshSuccess(resultBean.getList());
        isHasMore(page,totalPage);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<UserGameResult>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService()
                .getGameList(steamId,heroId,date,(page+1)+"");
        // false routes success to moreResultSuccessCallback, which appends instead of replacing.
        netSourceCallback(netSource,"self/game/history",false);
    }

    @Override
    public void moreResultSuccessCallback(UserGameResult resultBean) {
        page ++;
        totalPage = resultBean.getTotalPage();
        onMoreSuccess(resultBean.getList());
        isHasMore(page,totalPage);

    }
}
