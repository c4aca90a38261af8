/*
 * Counts down from the given time in one-second steps and passes each tick's remaining
 * milliseconds to every registered listener, so one timer can drive many listeners. onFinish() is
 * empty, so listeners get no call when the time runs out.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜倒计时，每秒通知所有监听者
 */
public class GuessCountDownTimer extends CountDownTimer {

    private static final int INTERVAL_MILLISECONDS = 1000;
    private static final String TAG = GuessCountDownTimer.class.getName();
    private List<OnTickListener> mListeners = new ArrayList<>();

    public GuessCountDownTimer(long millisInFuture) {
        super(millisInFuture, INTERVAL_MILLISECONDS);
    }

    /**
     * Appends without checking for duplicates, so a listener added twice is called twice per tick.
     */
    public void setListener(OnTickListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnTickListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        for (OnTickListener listener : mListeners) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);
    }
}
