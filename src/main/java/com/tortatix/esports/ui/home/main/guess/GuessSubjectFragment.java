/*
 * Shows one betting subject with a header, a live countdown and a list of recent bets on it. init
 * reads the serialized subject, joins the countdown timer shared through
 * GuessDetailAllGuessListAdapter, builds the views and loads the bets, and onDestroy leaves the
 * timer. GuessUtil.setItemData fills the header and this class then adjusts it. Each tick takes
 * one off the subject's rest time and redraws the deadline, and the bet list loads in a single
 * request.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.view.View;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessDetailAllGuessListAdapter;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessSubjectRecentBetListAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessSubjectRecentBetListBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.Random;

import rx.Observable;

/**
 * 赛事数-详情页--赛事变量明细
 */
public class GuessSubjectFragment extends BaseListFragment<GuessSubjectRecentBetListBean> implements GuessCountDownTimer.OnTickListener, TestDataInterface<GuessSubjectRecentBetListBean> {
    private static final String TAG = GuessSubjectFragment.class.getName();
    private ArrayList<GuessSubjectRecentBetListBean.RecentBet> mListBean = new ArrayList<>();

    private GuessSubjectRecentBetListAdapter mAdapter;
    private GuessDetailSummaryAndAllGuessBean.Subject mSubject;
    private GuessCountDownTimer mCountDownTimer;
    private TextView mDeadline;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_subject;
    }

    @Override
    protected void init() {
        // mSubject must be set before initView and loadRefreshData, because both read it.
        mSubject = (GuessDetailSummaryAndAllGuessBean.Subject) getArguments().getSerializable("subject");
        // The timer is shared, not owned: this fragment only adds itself as a listener and removes
        // itself in onDestroy.
        mCountDownTimer = GuessDetailAllGuessListAdapter.getCountDownTimer();
        mCountDownTimer.setListener(this);
        initView();
        loadRefreshData();
    }

    private void initView() {
        setTitleStr(getArguments().getString("matchName"));
        mAdapter = new GuessSubjectRecentBetListAdapter(getActivity(), mListBean);
        initRefreshAndLoadMore(mAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);

        // Fills the header from the subject; the next two lines then hide both winner markers,
        // whatever setItemData chose, while keeping their space.
        GuessUtil.setItemData(getActivity(), getArguments().getString("matchName"), mSubject, findViewById(R.id.top));
        (findViewById(R.id.item1_win)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.item2_win)).setVisibility(View.INVISIBLE);

        findViewById(R.id.approvalRating).setVisibility(View.VISIBLE);
        TextView item1ApprovalRating = (TextView) findViewById(R.id.item1_approvalRating);
        // Each approval rating is shown with a percent sign after it, so 62 becomes "62%".
        item1ApprovalRating.setText(mSubject.getItem1().getApprovalRating() + "%");
        TextView item2ApprovalRating = (TextView) findViewById(R.id.item2_approvalRating);
        item2ApprovalRating.setText(mSubject.getItem2().getApprovalRating() + "%");
        mDeadline = (TextView) findViewById(R.id.deadline);
    }

    @Override
    protected void loadRefreshData() {
        if (mListBean.isEmpty()) {
            getLoadingHelper().showLoadingView();
        }
        // Recent bets are requested by subject id alone, with no cursor, so the list arrives as
        // one page.
        Observable<Result<GuessSubjectRecentBetListBean>> netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().requestGuessRecentBet(mSubject.getId());
        this.netSourceCallback(netSource, true);
    }

    @Override
    public void refreshResultSuccessCallback(GuessSubjectRecentBetListBean resultBean) {
        onRefreshSuccess(resultBean.getList());
        // An empty id goes to isHasMore because this endpoint returns no cursor.
        isHasMore("");
    }

    @Override
    public void moreResultSuccessCallback(GuessSubjectRecentBetListBean resultBean) {
        // Load-more results are only logged and are never added to the list.
        LogUtils.d(TAG, "moreResultSuccessCallback");
    }

    @Override
    public GuessSubjectRecentBetListBean getTestData() {
        GuessSubjectRecentBetListBean bean = new GuessSubjectRecentBetListBean();

        ArrayList<GuessSubjectRecentBetListBean.RecentBet> list = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            GuessSubjectRecentBetListBean.RecentBet recentBet = new GuessSubjectRecentBetListBean.RecentBet();
            recentBet.setAvatar("http://static.esports.example/img/dota2/hero/14.png");
            recentBet.setName("name" + i);
            recentBet.setPrice(new Random().nextFloat() * 10);
            recentBet.setTime(System.currentTimeMillis() / 1000 - new Random().nextInt(60 * 60));
            ArrayList<GuessDetailMyBetBean.MyBet.Bet> betArrayList = new ArrayList<>();
            // The i-th sample entry gets i + 1 inner bets, so the counts run from 1 to 10.
            for (int j = 0; j < i + 1; j++) {
                GuessDetailMyBetBean.MyBet.Bet bet = new GuessDetailMyBetBean.MyBet.Bet();
                bet.setThumbnail("http://static.esports.example/img/dota2/hero/14.png");
                bet.setPrice(new Random().nextFloat() * 10);
                betArrayList.add(bet);
            }
            recentBet.setBetList(betArrayList);

            list.add(recentBet);
        }
        bean.setList(list);

        return bean;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The rest time is parsed from a string on every tick, so it must hold a decimal integer
        // or Integer.valueOf throws NumberFormatException.
        int restTime = Integer.valueOf(mSubject.getRestTime());
        // Each tick writes the value back one lower, so "5" becomes "4" and the deadline shows the
        // format of 4; at 0 nothing changes.
        if (restTime > 0) {
            mSubject.setRestTime("" + (--restTime));
            mDeadline.setText(TimeUtil.getCountDownFormat(Integer.valueOf(mSubject.getRestTime())));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the shared timer from calling onTick on this destroyed
        // fragment.
        mCountDownTimer.removeListener(this);
    }
}
