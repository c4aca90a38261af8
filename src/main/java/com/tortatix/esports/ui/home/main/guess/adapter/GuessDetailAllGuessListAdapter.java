/*
 * Lists the guess subjects of one match and keeps their countdowns running from a single timer.
 * The constructor finds the largest rest time in the list, cancels any timer left by an earlier
 * instance, since the timer field is static and shared by every instance, and starts a new one
 * with this adapter as its listener. Each onTick lowers the stored rest times in the list and
 * rewrites the deadline text of on-screen rows, so setRecyclerView must be called before the first
 * tick. Clicking a row opens the subject screen for logged-in users and the login screen
 * otherwise; onDestroy stops the shared timer.
 */
package com.tortatix.esports.ui.home.main.guess.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.home.main.guess.GuessCountDownTimer;
import com.tortatix.esports.ui.home.main.guess.GuessSubjectActivity;
import com.tortatix.esports.ui.home.main.guess.GuessUtil;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;

import java.lang.ref.SoftReference;
import java.util.List;

public class GuessDetailAllGuessListAdapter extends BaseRecyclerViewAdapter<GuessDetailSummaryAndAllGuessBean.Subject> implements GuessCountDownTimer.OnTickListener {
    private static final String TAG = GuessDetailAllGuessListAdapter
            .class.getName();
    /**
     * Static, so only the latest adapter's timer runs; getCountDownTimer exposes it to other
     * classes and returns null after onDestroy.
     */
    private static GuessCountDownTimer mCountDownTimer;
    private String mMatchName;
    private RecyclerView mRecyclerView;
    private int maxRestTime = 0;

    public GuessDetailAllGuessListAdapter(Context context, String matchName, List<GuessDetailSummaryAndAllGuessBean.Subject> listData) {
        super(context, listData);
        mMatchName = matchName;
        // Rest times are numeric strings, and a non-numeric one throws NumberFormatException here.
        // With rest times "30" and "90", maxRestTime ends at 90 and the timer gets 90000; an empty
        // list leaves it at 0.
        for (GuessDetailSummaryAndAllGuessBean.Subject subject : listData) {
            if (Integer.valueOf(subject.getRestTime()) > maxRestTime) {
                maxRestTime = Integer.valueOf(subject.getRestTime());
            }
        }
        LogUtils.d(TAG, "maxRestTime: " + maxRestTime);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new GuessCountDownTimer(maxRestTime * 1000);
        mCountDownTimer.setListener(this);
        mCountDownTimer.start();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_guess_detail_subject, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    private class OnItemClickListener implements View.OnClickListener {
        private GuessDetailSummaryAndAllGuessBean.Subject subject;

        public OnItemClickListener(GuessDetailSummaryAndAllGuessBean.Subject subject) {
            this.subject = subject;
        }

        @Override
        public void onClick(View v) {
            if (UserManager.getInstance(mContext).isLogin()) {
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context or this branch throws ClassCastException.
                GuessSubjectActivity.start((Activity) mContext, mMatchName, subject);
            } else {
                LoginActivity.start(mContext);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private GuessDetailSummaryAndAllGuessBean.Subject subject;
        private LinearLayout parent;


        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public void setData(int position) {
            subject = listData.get(position);
            // The listener is rebuilt on every bind, so a recycled row opens the subject it now
            // shows.
            SoftReference<OnItemClickListener> itemClickListener = new SoftReference<OnItemClickListener>(new OnItemClickListener(subject));
            parent.setOnClickListener(itemClickListener.get());
            GuessUtil.setItemData(mContext, mMatchName, subject, parent);
        }

    }

    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public static GuessCountDownTimer getCountDownTimer() {
        return mCountDownTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only positive rest times are decremented, so a subject stops at 0; for example "5"
        // becomes "4" on this tick.
        for (int i = 0; i < getListData().size(); i++) {
            GuessDetailSummaryAndAllGuessBean.Subject subject = listData.get(i);
            int restTime = Integer.valueOf(subject.getRestTime());
            if (restTime > 0) {
                subject.setRestTime((restTime - 1) + "");

                // Rows are matched by adapter position; subjects that are not on screen only get
                // their stored value lowered here.
                for (int j = 0; j < mRecyclerView.getChildCount(); j++) {
                    int position = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(j));
                    if (position == i) {
                        ((TextView) mRecyclerView.getChildAt(j).findViewById(R.id.deadline)).setText(TimeUtil.getCountDownFormat(Integer.valueOf
                                (subject.getRestTime())));
                    }
                }
            }
        }
    }
}
