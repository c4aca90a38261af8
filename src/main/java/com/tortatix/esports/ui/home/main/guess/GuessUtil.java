/*
 * Holds static helpers for the betting screens: status text for a code, filling a subject row, and
 * a click handler for the two betting buttons. The view-based setItemData finds the row's child
 * views by id and passes them to a form that takes each view directly. That form sets names,
 * status, odds and countdown, enables betting only while the subject is open, marks the winner,
 * and attaches one OnClickListener per item. The listener checks login and the betting limit
 * before it opens the goods chooser.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatch;

import java.lang.ref.SoftReference;

/**
 * 工具类
 */

public class GuessUtil {
    /**
     * 赛事列表、详情中，赛事的状态描述
     */
    public static String getStatusDesc(GuessMatch guessMatch) {
        // Passing the match score as the settle text makes a settled match show its score.
        int statusCode = guessMatch.getStatus();
        return getStatusDesc(statusCode, guessMatch.getScore());
    }

    /**
     * 赛事列表、详情中，赛事的状态描述
     *
     * @param statusCode 状态
     * @param settleDesc 比分，用于结算时显示
     */
    public static String getStatusDesc(int statusCode, String settleDesc) {
        // PROCESS, END and CANCEL replace the given text with their own description, SETTLE keeps
        // it, and any other code gives null; SETTLE with "2:1" returns "2:1".
        if (statusCode == GuessStatus.PROCESS.getCode()) {
            settleDesc = GuessStatus.PROCESS.getDesc();
        } else if (statusCode == GuessStatus.END.getCode()) {
            settleDesc = GuessStatus.END.getDesc();
        } else if (statusCode == GuessStatus.SETTLE.getCode()) {
            // 结算时保留传入的描述
        } else if (statusCode == GuessStatus.CANCEL.getCode()) {
            settleDesc = GuessStatus.CANCEL.getDesc();
        } else {
            settleDesc = null;
        }

        return settleDesc;
    }

    /**
     * 显示某个赛事的填充
     * @param matchName 赛事名称
     */
    public static void setItemData(Context context, String matchName, GuessDetailSummaryAndAllGuessBean.Subject subject, View itemView) {
        // itemView must contain views with these ids and types, because each lookup is cast to the
        // type used below.
        TextView subjectName = (TextView) itemView.findViewById(R.id.subject_name);
        TextView status = (TextView) itemView.findViewById(R.id.status);     //状态（进行中、已完赛）
        TextView item1Name = (TextView) itemView.findViewById(R.id.item1_name);
        TextView item1Betting = (TextView) itemView.findViewById(R.id.item1_betting);
        ImageView item1Win = (ImageView) itemView.findViewById(R.id.item1_win);
        TextView item2Name = (TextView) itemView.findViewById(R.id.item2_name);
        TextView item2Betting = (TextView) itemView.findViewById(R.id.item2_betting);
        ImageView item2Win = (ImageView) itemView.findViewById(R.id.item2_win);
        TextView odds = (TextView) itemView.findViewById(R.id.odds);
        TextView deadline = (TextView) itemView.findViewById(R.id.deadline);

        setItemData(context, matchName, subject, subjectName, status, item1Name, item1Betting, item1Win, item2Name, item2Betting, item2Win, odds, deadline);
    }

    public static void setItemData(Context context, String matchName, GuessDetailSummaryAndAllGuessBean.Subject subject,
                                   TextView subjectName, TextView status, TextView item1Name, TextView item1Betting, ImageView item1Win, TextView item2Name, TextView item2Betting, ImageView item2Win,
                                   TextView odds, TextView deadline) {

        subjectName.setText(subject.getName());
        // The settled description is passed in, so a settled subject shows that text rather than a
        // score.
        status.setText(getStatusDesc(subject.getStatus(), GuessStatus.SETTLE.getDesc()));
        item1Name.setText(subject.getItem1().getName());
        item2Name.setText(subject.getItem2().getName());
        // Each button gets its own listener bound to its item, so a tap opens the chooser for that
        // side.
        SoftReference<OnClickListener> listener1 = new SoftReference<OnClickListener>(new OnClickListener(context, matchName, subject, subject.getItem1()));
        item1Betting.setOnClickListener(listener1.get());

        SoftReference<OnClickListener> listener2 = new SoftReference<OnClickListener>(new OnClickListener(context, matchName, subject, subject.getItem2()));
        item2Betting.setOnClickListener(listener2.get());

        // 未封盘
        if (subject.getStatus() == GuessStatus.PROCESS.getCode()) {
            item1Betting.setBackgroundResource(R.drawable.background_button_blue_10afcc);
            item1Betting.setClickable(true);
            item2Betting.setBackgroundResource(R.drawable.background_button_red_ff2e2f);
            item2Betting.setClickable(true);
        } else { // 已经封盘
            item1Betting.setBackgroundResource(R.color.gray_99);
            // setClickable(false) must come after setOnClickListener, because attaching a listener
            // makes a view clickable again.
            item1Betting.setClickable(false);
            item2Betting.setBackgroundResource(R.color.gray_99);
            item2Betting.setClickable(false);
        }

        // 标记谁赢了
        if (subject.getWinner().equals(subject.getItem1().getId())) {
            item1Win.setVisibility(View.VISIBLE);
            item2Win.setVisibility(View.INVISIBLE);
        } else if (subject.getWinner().equals(subject.getItem2().getId())) {
            item1Win.setVisibility(View.INVISIBLE);
            item2Win.setVisibility(View.VISIBLE);
        } else {
            item1Win.setVisibility(View.GONE);
            item2Win.setVisibility(View.GONE);
        }

        // 赔率
        odds.setText(subject.getItem1().getOdds() + " 赔率 " + subject.getItem2().getOdds());
        // 倒计时
        deadline.setText(TimeUtil.getCountDownFormat(Integer.valueOf(subject.getRestTime())));
    }

    /**
     * Takes the betting count and limit once, when it is built, so later changes to the subject do
     * not reach an existing listener.
     */
    public static class OnClickListener implements View.OnClickListener {
        private Context context;
        private String matchName;
        private GuessDetailSummaryAndAllGuessBean.Subject subject;
        private GuessDetailSummaryAndAllGuessBean.Subject.Item chooseItem;
        private int bettingTimes;
        private int bettingTotal;

        public OnClickListener(Context context, String matchName, GuessDetailSummaryAndAllGuessBean.Subject subject, GuessDetailSummaryAndAllGuessBean.Subject.Item chooseItem) {
            this.context = context;
            this.matchName = matchName;
            this.subject = subject;
            this.chooseItem = chooseItem;
            this.bettingTimes = Integer.valueOf(subject.getBettingTimes());
            this.bettingTotal = Integer.valueOf(subject.getBettingTotal());
        }

        @Override
        public void onClick(View v) {
            if (!UserManager.getInstance(context).isLogin()) {
                LoginActivity.start(context);
            } else if (bettingTimes + 1 > bettingTotal) {
                String formatter = context.getResources().getString(R.string.guess_betting_tip);
                ToastUtils.getInstance(context).showToast(String.format(formatter, bettingTotal));
            } else {
                // context must be an Activity here; 100 is the request code that the caller's
                // onActivityResult receives.
                GuessChooseGoodsActivity.start((Activity) context, 100, matchName,subject,chooseItem);
            }

        }
    }
}
