/*
 * Each click on the same view is accepted only if at least 300 ms have passed since the last
 * accepted click. An accepted view is wrapped in a one-item Observable that is subscribed on the
 * given scheduler, or on io by default. It is observed on the main thread, where doOnClick
 * receives it. Each resulting subscription goes into a shared list.
 */
package com.tortatix.esports.ui.widget;

import android.os.SystemClock;
import android.view.View;

import com.tortatix.esports.base.rx.RxUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Runs doOnClick on the main thread for each click, except a click on the view last accepted that
 * comes within 300 ms of it, and keeps every subscription until release().
 */
public abstract class RxSafeOnClickListener implements View.OnClickListener
{
    SubscriptionList subscriptionList = new SubscriptionList();
    private Scheduler subscribeOnSchedulers;
    private View lastClickView;
    private long lastClickTime;

    public RxSafeOnClickListener()
    {
    }

    public RxSafeOnClickListener(Scheduler schedulers)
    {
        subscribeOnSchedulers = schedulers;
    }

    @Override
    public void onClick(View v)
    {
        long now = SystemClock.elapsedRealtime();
        // The check uses view identity and the time of the last accepted click. If a click at 1000
        // ms is accepted, one at 1200 is dropped and one at 1350 is accepted. A click on another
        // view is always accepted.
        if (v == lastClickView && now - lastClickTime < 300)
        {
            return;
        }
        lastClickView = v;
        lastClickTime = now;
        // A one-item source passes throttleFirst unchanged, so dropping repeats depends on the
        // time check above.
        Subscription subscription = Observable.just(v).throttleFirst(300, TimeUnit.MILLISECONDS)
                                              .subscribeOn(getSubscribeOnSchedulers())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(new Action1<View>() {
                                                  @Override
                                                  public void call(View view)
                                                  {
                                                      doOnClick(view);
                                                  }
                                              });
        // Every accepted click adds one subscription, and they accumulate until release.
        subscriptionList.add(subscription);
    }

    public abstract void doOnClick(View view);

    public void release()
    {
        RxUtil.unSubscribe(subscriptionList);
    }

    private Scheduler getSubscribeOnSchedulers()
    {
        // A null scheduler covers the no-argument constructor and falls back to io.
        return subscribeOnSchedulers == null ? Schedulers.io() : subscribeOnSchedulers;
    }
}
