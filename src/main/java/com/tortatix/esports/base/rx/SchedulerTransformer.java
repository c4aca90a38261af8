/*
 * Applied with compose(): the upstream subscription runs on an io thread, and later operators and
 * the subscriber's callbacks run on the Android main thread.
 */
package com.tortatix.esports.base.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subscribes on the io scheduler and delivers on the main thread.
 */
public class SchedulerTransformer<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
