/*
 * Shows every guess subject for one match inside the detail pager. It starts from the subject list
 * the parent passed in its arguments, so rows can appear before any request finishes. It then
 * refreshes from the guess-detail endpoint and hands the returned subject list to the base list
 * fragment's onRefreshSuccess. The arguments must be built with getStartBundle, because init reads
 * the list, match id and match name from them without checks. getTestData builds a random sample
 * of subjects in the same shape as a server response.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.os.Bundle;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessDetailAllGuessListAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import rx.Observable;

public class GuessDetailAllGuessListFragment extends BaseListFragment<GuessDetailSummaryAndAllGuessBean> implements TestDataInterface<ArrayList<GuessDetailSummaryAndAllGuessBean.Subject>> {

    private static final String TAG = GuessDetailAllGuessListFragment.class.getName();
    private GuessDetailAllGuessListAdapter mAdapter;

    private static final String BUNDLE_LIST = "list";
    public static final String BUNDLE_MATCH_NAME = "matchName";

    private static final String BUNDLE_MATCH_ID = "matchId";
    /**
     * Subject list taken from the arguments; it is given to the adapter, and whether it is empty
     * decides if loadRefreshData shows the loading view.
     */
    private ArrayList<GuessDetailSummaryAndAllGuessBean.Subject> mListBean;
    private String mMatchId;

    /**
     * Packs the three values init reads back; the list is stored as Serializable, so each Subject
     * in it must be serializable for the bundle to be saved.
     */
    public static Bundle getStartBundle(String matchName, String matchId, ArrayList<GuessDetailSummaryAndAllGuessBean.Subject> list) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MATCH_NAME, matchName);
        bundle.putString(BUNDLE_MATCH_ID, matchId);
        bundle.putSerializable(BUNDLE_LIST, list);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();
        // Unchecked cast; a bundle not made by getStartBundle leaves mListBean null, and
        // loadRefreshData then throws on isEmpty.
        mListBean = (ArrayList<GuessDetailSummaryAndAllGuessBean.Subject>) getArguments().getSerializable(BUNDLE_LIST);
        mMatchId = getArguments().getString(BUNDLE_MATCH_ID);
        String matchName = getArguments().getString(BUNDLE_MATCH_NAME);
        // The adapter is assigned before initRefreshAndLoadMore because that override reads the
        // mAdapter field rather than its parameter.
        mAdapter = new GuessDetailAllGuessListAdapter(getActivity(),matchName,mListBean);
        initRefreshAndLoadMore(mAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);
        loadRefreshData();
    }

    @Override
    protected void loadRefreshData() {
        // The loading view only appears over an empty list; when subjects from the parent are
        // already shown, the refresh runs behind them.
        if (mListBean.isEmpty()) {
            getLoadingHelper().showLoadingView();
        }
        // Concatenation turns the user id into a String before it is sent with the match id.
        Observable<Result<GuessDetailSummaryAndAllGuessBean>> netSource = RetrofitManager.getInstance
                (getActivity()).getGuessAPIService().requestGuessDetail(mMatchId, "" +
                UserManager.getInstance(getActivity()).getUserInfo().getUserId());
        netSourceCallback(netSource, true);

    }

    @Override
    public void refreshResultSuccessCallback(GuessDetailSummaryAndAllGuessBean resultBean) {
        // Only the subject list of the response is used; the match summary in the same bean is
        // ignored here.
        onRefreshSuccess(resultBean.getList());
    }

    @Override
    public void moreResultSuccessCallback(GuessDetailSummaryAndAllGuessBean resultBean) {
        LogUtils.d(TAG, "moreResultSuccessCallback");
    }

    @Override
    protected <T> void initRefreshAndLoadMore(BaseRecyclerViewAdapter<T> adapter, LoadingHelper.THEME_TYPE type) {
        super.initRefreshAndLoadMore(adapter, type);
        // Runs after the base setup and uses the mAdapter field, so init must assign mAdapter
        // before calling this.
        mAdapter.setRecyclerView(mRecyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before init created the adapter.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    @Override
    public ArrayList<GuessDetailSummaryAndAllGuessBean.Subject> getTestData() {
        ArrayList<GuessDetailSummaryAndAllGuessBean.Subject> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GuessDetailSummaryAndAllGuessBean.Subject subject = new GuessDetailSummaryAndAllGuessBean
                    .Subject();
            // Remaining time grows by 10000 per row: 10000 for the first subject, 100000 for the
            // tenth.
            subject.setRestTime("" + (i + 1) * 10000);
            subject.setId("" + i);
            subject.setName("竞猜主题" + i);
            // Bets placed is 0 to 20 against a fixed total of 20.
            subject.setBettingTimes("" + new Random().nextInt(21));
            subject.setBettingTotal("20");
            subject.setStatus(new Random().nextInt(4));
            subject.setWinner("" + new Random().nextInt(2));
            GuessDetailSummaryAndAllGuessBean.Subject.Item item1 = new GuessDetailSummaryAndAllGuessBean
                    .Subject.Item();
            item1.setName("item1");
            item1.setId("0");
            // item1 gets 1 to 100 and item2 gets the complement, so each pair sums to 100, e.g. 37
            // and 63.
            int approvalRating = new Random().nextInt(100) + 1;
            item1.setApprovalRating("" + approvalRating);
            item1.setLogo("http://img5.imgtn.bdimg.com/it/u=545791911,77171942&fm=21&gp=0.jpg");
            // A float in [0, 10) formatted to at most two decimals, e.g. 3.456 becomes "3.46".
            item1.setOdds(new DecimalFormat("#.##").format(new Random().nextFloat() * 10)
                    .toString());
            subject.setItem1(item1);
            GuessDetailSummaryAndAllGuessBean.Subject.Item item2 = new GuessDetailSummaryAndAllGuessBean
                    .Subject.Item();
            item2.setName("item2");
            item2.setId("1");
            item2.setApprovalRating("" + (100 - approvalRating));
            item2.setLogo("http://img1.imgtn.bdimg.com/it/u=1791595190,2303238431&fm=21&gp=0.jpg");
            item2.setOdds(new DecimalFormat("#.##").format(new Random().nextFloat() * 10)
                    .toString());
            subject.setItem2(item2);

            list.add(subject);
        }
        return list;
    }
}
