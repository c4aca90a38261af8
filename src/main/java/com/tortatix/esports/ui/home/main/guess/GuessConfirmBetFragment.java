/*
 * Shows the bet about to be placed and submits it. init() reads the subject, the chosen item, the
 * selected goods list and the match name from the fragment arguments. initView() uses the subject,
 * item and goods without null checks, so the arguments must carry them. The goods become bet
 * entries for a thumbnail grid, their prices are summed with BigDecimal, and the reward is that
 * sum times the item's odds. Confirm sends the comma-joined goods ids with the subject and item
 * ids; on success the hosting activity finishes with RESULT_OK, and on failure only a toast is
 * shown.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessGridViewAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessChooseGoodsBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.Observable;

/**
 * 竞猜投注确认
 */
public class GuessConfirmBetFragment extends BaseTitleFragment implements View.OnClickListener {

    private static final String TAG = GuessConfirmBetFragment.class.getName();
    private static final String TITLE = "投注确认";
    private static final String RULE_TITLE = "竞猜规则";
    private static final String COMMA = ",";

    private TextView mMatchName;
    private TextView mSubjectName;
    private TextView mTeamName;
    private TextView mPrice;
    private TextView mOdds;
    private TextView mReward;
    private TextView mConfirm;
    private GridView mGridView;

    private GuessGridViewAdapter mAdapter;

    private GuessDetailSummaryAndAllGuessBean.Subject mSubject;
    private GuessDetailSummaryAndAllGuessBean.Subject.Item mItem;
    private ArrayList<GuessChooseGoodsBean.Goods> mSelectedGoods;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_confirm_bet;
    }

    @Override
    protected void init() {
        mSubject = (GuessDetailSummaryAndAllGuessBean.Subject) getArguments().getSerializable(
                "subject");
        mItem = (GuessDetailSummaryAndAllGuessBean.Subject.Item) getArguments().getSerializable(
                "selectedItem");
        mSelectedGoods = (ArrayList) getArguments().getSerializable("selectedGoods");

        initView();
    }

    private void initView() {
        setTitleStr(TITLE);

        mMatchName = (TextView) findViewById(R.id.match_name);
        mMatchName.setText(getArguments().getString("matchName"));

        mSubjectName = (TextView) findViewById(R.id.subject_name);
        mSubjectName.setText(mSubject.getName());

        mTeamName = (TextView) findViewById(R.id.team_name);
        mTeamName.setText(mItem.getName());

        mAdapter = new GuessGridViewAdapter(getActivity(), 4
                * LayoutUtil.GetPixelBySP(getActivity(), 16) + 3
                * LayoutUtil.GetPixelByDIP(getActivity(), 13.0f) + 5
                * LayoutUtil.GetPixelByDIP(getActivity(), 2.0f));
        mAdapter.setData(translateToBetList(mSelectedGoods));

        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setAdapter(mAdapter);

        // Each price passes through its decimal string before being added, so 1.5 and 2.25 total
        // exactly 3.75 before display.
        BigDecimal sum = new BigDecimal(0);
        for (GuessChooseGoodsBean.Goods goods : mSelectedGoods) {
            BigDecimal tempPrice = new BigDecimal(goods.getPrice() + "");
            sum = sum.add(tempPrice);
        }

        mPrice = (TextView) findViewById(R.id.price);
        mPrice.setText("$" + sum.floatValue());

        mOdds = (TextView) findViewById(R.id.odds);
        mOdds.setText(mItem.getOdds());

        // The reward is the summed price times the odds, which arrive as a string and are parsed
        // as a float. For a sum of 10 at odds "2.5", the label shows $25.00.
        mReward = (TextView) findViewById(R.id.reward);
        // 保留两位小数点
        BigDecimal result = new BigDecimal(
                sum.floatValue() * Float.valueOf(mItem.getOdds()).floatValue()).setScale(2,
                BigDecimal.ROUND_HALF_UP);
        String resultPrice = "$" + result.toString();
        mReward.setText(resultPrice);

        mConfirm = (TextView) findViewById(R.id.confirmBtn);
        mConfirm.setOnClickListener(this);

        findViewById(R.id.text9).setOnClickListener(this);
    }

    /**
     * Copies only price and thumbnail into each bet entry, since that is all the grid is given to
     * draw; the goods ids are read again from mSelectedGoods in submit().
     */
    private ArrayList<GuessDetailMyBetBean.MyBet.Bet> translateToBetList(
            ArrayList<GuessChooseGoodsBean.Goods> selectedGoods) {
        ArrayList<GuessDetailMyBetBean.MyBet.Bet> betArrayList = new ArrayList<>();
        for (GuessChooseGoodsBean.Goods goods : selectedGoods) {
            GuessDetailMyBetBean.MyBet.Bet tempBet = new GuessDetailMyBetBean.MyBet.Bet();
            tempBet.setPrice(goods.getPrice());
            tempBet.setThumbnail(goods.getThumbnail());
            betArrayList.add(tempBet);
        }
        return betArrayList;
    }

    /**
     * 提交投注
     */
    private void submit() {
        Observable<Result<EmptyBean>> source = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().requestConfirmBet(getGoodsId(), mSubject.getId(),
                        mItem.getId());
        // The request is wrapped by DataProvider and handled by SimpleNetSubscriber, both tagged
        // with the same "bet/submit" string. Each callback calls its superclass first and then
        // shows its toast.
        DataProvider.getNormalNetObservable(source, "bet/submit", false).subscribe(
                new SimpleNetSubscriber<EmptyBean>(this, "bet/submit") {
                    @Override
                    protected void success(EmptyBean data, String info) {
                        super.success(data, info);
                        ToastUtils.getInstance(getActivity()).showToast(
                                getString(R.string.guess_confirm_bet_success));
                        // The OK result goes back to the activity that started this one before
                        // this activity closes.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    protected void fail(int code, String info) {
                        super.fail(code, info);
                        ToastUtils.getInstance(getActivity()).showToast(
                                getString(R.string.guess_confirm_bet_fail));
                    }
                });
    }

    /**
     * @return id1,id2,id3
     */
    private String getGoodsId() {
        // Each id is followed by a comma, and then the string is cut at the last comma: ids "3"
        // and "7" build "3,7," and return "3,7".
        String result = "";
        for (GuessChooseGoodsBean.Goods goods : mSelectedGoods) {
            result += goods.getId() + COMMA;
        }
        result = result.substring(0, result.lastIndexOf(COMMA));
        LogUtils.d(TAG, "goodsId: " + result);
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                submit();
                break;

            case R.id.text9:
                // The rules link opens the rule page URL from the string resources in the shared
                // web view screen.
                CommonWebViewFragment.start(getActivity(), getString(R.string.guess_rule_url), "",
                        true, false, LoadingHelper.THEME_TYPE.INFO_THEME);
                break;
        }
    }
}
