/*
 * Shows a player's recent games as a paged list with pull-to-refresh and load-more, built on
 * BaseListFragment. init reads the player id, binds an adapter over listData into the base list
 * machinery and starts the first refresh. Refresh always asks for page "1" while load-more asks
 * for currPage + 1, and the two success callbacks keep currPage and totalePage in step before
 * reporting to isHasMore.
 */
package com.tortatix.esports.ui.data.career.view.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.data.career.model.NewRecentPlayerGameModel;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class NewPlayerRecentGameInfoFragment extends BaseListFragment<NewRecentPlayerGameModel> {

    private String playerId;
    private List<NewRecentPlayerGameModel.RecentGameBean> listData;
    private NewPlayerRecentGameAdapter gameAdapter;
    private int currPage;
    private int totalePage;

    /**
     * Stores the player id under the "id" key, which init reads back, so the two keys must stay
     * identical.
     */
    public static Fragment init(Context context, String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        return Fragment.instantiate(context, NewPlayerRecentGameInfoFragment.class.getName(), b);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_recent_game_fragment;
    }

    @Override
    protected void init() {
        // Relies on the arguments Bundle set by the init factory; there is no null check here.
        playerId = getArguments().getString("id");
        hideTitleBar();

        // The same list instance goes to the adapter, and loadRefreshData tests its size to decide
        // whether to show the full-screen loading view.
        listData = new ArrayList<>();
        gameAdapter = new NewPlayerRecentGameAdapter(getActivity(), listData);
        initRefreshAndLoadMore(gameAdapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));
        loadRefreshData();
    }

    @Override
    protected void loadRefreshData() {
        // The loading view appears only while nothing is shown yet, so a pull-to-refresh over
        // existing rows keeps those rows visible.
        if (listData.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        }
        Observable<Result<NewRecentPlayerGameModel>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService().getPlayerRecentGameList(playerId, "1");
        netSourceCallback(netSource, "comp/player/recentGame/{id}", true);
    }

    @Override
    protected void loadMoreData() {
        // Pages are 1-based and sent as strings: right after a refresh currPage is 1, so this
        // requests "2".
        Observable<Result<NewRecentPlayerGameModel>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService().getPlayerRecentGameList(playerId, (currPage + 1) + "");
        netSourceCallback(netSource, "self/game/history", false);
    }

    @Override
    public void refreshResultSuccessCallback(NewRecentPlayerGameModel resultBean) {
        // A refresh resets the page counter, so the next load-more resumes from page 2 instead of
        // continuing an older count.
        currPage = 1;
        totalePage = resultBean.getTotalPage();
        onRefreshSuccess(resultBean.getList());
        // Passes the page just loaded and the server's page total, for example 1 and 3 after the
        // first refresh.
        isHasMore(currPage, totalePage);
    }

    @Override
    public void moreResultSuccessCallback(NewRecentPlayerGameModel resultBean) {
        // The counter moves only on success, so a failed load-more asks for the same page again.
        currPage++;
        totalePage = resultBean.getTotalPage();
        onMoreSuccess(resultBean.getList());
        isHasMore(currPage, totalePage);
    }

    /**
     * Builds twenty sample rows whose result alternates between "1" and "0" and hands them to
     * onRefreshSuccess as if they were a refresh.
     */
    private void test() {
        List<NewRecentPlayerGameModel.RecentGameBean> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            NewRecentPlayerGameModel.RecentGameBean bean = new NewRecentPlayerGameModel.RecentGameBean();
            bean.setAssist("3");
            bean.setDeath("5");
            if(i %2 == 0){
                bean.setResult("1");
            }else{
                bean.setResult("0");
            }
            bean.setKda(3.6);
            bean.setKillHero("8");
            bean.setOppoTeamName("haha");
            bean.setTourName("ti6比赛");
            bean.setSequence("小组第二场比赛");
            list.add(bean);
        }
        onRefreshSuccess(list);
    }
}
