/*
 * Lists the current user's bets on one match as a paged list inside the detail pager. The first
 * page is requested when the fragment is created while visible, and again each time its tab
 * becomes visible. Further pages are requested with the last id from the previous response. Both
 * refresh and load-more responses store that id in mLastId and pass it to isHasMore before the
 * list goes to the base class. getTestData builds a random response of the same shape.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessDetailMyBetListAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.Random;

import rx.Observable;

public class GuessDetailMyBetListFragment extends BaseListFragment<GuessDetailMyBetBean> implements TestDataInterface<GuessDetailMyBetBean> {

    private static final String BUNDLE_MATCH_ID = "match_id";
    private static final String TAG = GuessDetailMyBetListFragment.class.getName();
    private String mMatchId;
    /**
     * Cursor from the latest response; loadMoreData sends it back to ask for the next page.
     */
    private String mLastId;
    private GuessDetailMyBetListAdapter mAdapter;
    /**
     * Created with the field, so the adapter and the isEmpty check in loadRefreshData never see
     * null.
     */
    private ArrayList<GuessDetailMyBetBean.MyBet> mListBean = new ArrayList<>();

    /**
     * Only the match id travels in the arguments; the bets themselves are always fetched.
     */
    public static Bundle getStartBundle(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MATCH_ID, matchId);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();
        mMatchId = getArguments().getString(BUNDLE_MATCH_ID);
        // setUserVisibleHint treats a non-null mAdapter as the sign that init has run.
        mAdapter = new GuessDetailMyBetListAdapter(getActivity(), mListBean);
        initRefreshAndLoadMore(mAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);
        // The pager may mark this page visible before it is attached (opened on this tab).
        if (getUserVisibleHint()) {
            loadRefreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before init, mAdapter is null and the load is skipped; init then loads if the tab is
        // already visible. After that, a refresh runs each time the tab becomes visible again.
        if (getUserVisibleHint() && mAdapter != null) {
            loadRefreshData();
        }
    }

    @Override
    public void refreshResultSuccessCallback(GuessDetailMyBetBean resultBean) {
        // mLastId is updated before isHasMore so that the next loadMoreData uses this page's
        // cursor.
        mLastId = resultBean.getLastId();
        isHasMore(mLastId);
        onRefreshSuccess(resultBean.getList());
    }

    @Override
    public void moreResultSuccessCallback(GuessDetailMyBetBean resultBean) {
        mLastId = resultBean.getLastId();
        isHasMore(mLastId);
        // Same cursor bookkeeping as a refresh, but the list goes to onMoreSuccess.
        onMoreSuccess(resultBean.getList());
    }

    @Override
    protected void loadRefreshData() {
        // The loading view covers the screen only while nothing is listed yet.
        if (mListBean.isEmpty()) {
            getLoadingHelper().showLoadingView();
        }
        // A refresh always sends an empty last id rather than mLastId.
        Observable<Result<GuessDetailMyBetBean>> netSource = RetrofitManager.getInstance
                (getActivity()).getGuessAPIService().requestGuessDetailMyBet(mMatchId, "");
        // Its own tag: the all-guess tab refreshes under the shared "tag" at the same time, and a
        // second request under one tag cancels the first.
        netSourceCallback(netSource, "bet/myBets", true);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<GuessDetailMyBetBean>> netSource = RetrofitManager.getInstance
                (getActivity()).getGuessAPIService().requestGuessDetailMyBet(mMatchId, mLastId);
        // Uses the same tag as the refresh, with false marking it as a load-more request.
        netSourceCallback(netSource, "bet/myBets", false);
    }

    @Override
    public GuessDetailMyBetBean getTestData() {
        GuessDetailMyBetBean guessDetailMyBetBean = new GuessDetailMyBetBean();
        guessDetailMyBetBean.setLastId("0");
        ArrayList<GuessDetailMyBetBean.MyBet> myBetArrayList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GuessDetailMyBetBean.MyBet myBet = new GuessDetailMyBetBean.MyBet();
            myBet.setSubject("subject" + i);
            myBet.setItemName("item" + i);
            myBet.setPrice(new Random().nextFloat());
            myBet.setStatus(new Random().nextInt(4));
            // Bet time is five minutes before now, in seconds: currentTimeMillis divided by 1000,
            // minus 300.
            myBet.setTime("" + (System.currentTimeMillis()/1000 - 5 * 60));

            ArrayList<GuessDetailMyBetBean.MyBet.Bet> betArrayList = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                GuessDetailMyBetBean.MyBet.Bet bet = new GuessDetailMyBetBean.MyBet.Bet();
                bet.setThumbnail("http://static.example/img/dota2/hero/66.png");
                // Rounds to two decimals in [0, 1]: 0.4567 becomes 45.67, rounds to 46, then gives
                // 0.46.
                bet.setPrice(Math.round(new Random().nextFloat() * 100)/100f);
                betArrayList.add(bet);
            }
            myBet.setBetList(betArrayList);

            GuessDetailMyBetBean.MyBet.SettleResult settleResult = new GuessDetailMyBetBean.MyBet.SettleResult();
            // The settle result is "0", "1" or "2".
            settleResult.setResult(""+new Random().nextInt(3));
            GuessDetailMyBetBean.MyBet.SettleResult.Reward reward = new GuessDetailMyBetBean.MyBet.SettleResult.Reward();
            reward.setPrice(new Random().nextFloat()*10);
            ArrayList<GuessDetailMyBetBean.MyBet.Bet> rewardbetArrayList = new ArrayList<>();
            for (int h = 0; h < 10; h++) {
                GuessDetailMyBetBean.MyBet.Bet bet = new GuessDetailMyBetBean.MyBet.Bet();
                bet.setThumbnail("http://static.example/img/dota2/hero/14.png");
                bet.setPrice(Math.round(new Random().nextFloat() * 100)/100f);
                rewardbetArrayList.add(bet);
            }
            reward.setList(rewardbetArrayList);
            settleResult.setReward(reward);
            myBet.setSettleResult(settleResult);
            myBetArrayList.add(myBet);
        }
        guessDetailMyBetBean.setList(myBetArrayList);
        return guessDetailMyBetBean;
    }
}
