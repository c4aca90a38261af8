/*
 * Wraps data observables for the data layer. The network variants concatenate a
 * NetDataPreOnSubscriber step before the request. concat subscribes to the request only after that
 * step completes, and the step emits nothing, so subscribers receive only network items, after the
 * tag bookkeeping has run. The disk variant relabels each item and wraps each error. All three
 * compose SchedulerTransformer.
 */
package com.tortatix.esports.base.network;

import com.tortatix.esports.base.data.CommonListResult;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.disk.DiskDataStatueException;
import com.tortatix.esports.base.rx.SchedulerTransformer;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class DataProvider {

    /**
     * Subscribes to the source once per subscriber and marks each item with type 1. Every error is
     * wrapped in DiskDataStatueException, so downstream code can catch disk failures by that type.
     */
    public static <T> Observable<Result<T>> getDiskObservable(final Observable<Result<T>> observable) {
        return Observable.create(new Observable.OnSubscribe<Result<T>>() {
                    @Override
                    public void call(final Subscriber<? super Result<T>> subscriber) {
                        observable.subscribe(new Observer<Result<T>>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(new DiskDataStatueException(e));
                            }

                            @Override
                            public void onNext(Result<T> tResult) {
                                // mark the result as coming from disk
                                tResult.setType(1);
                                subscriber.onNext(tResult);
                            }
                        });
                    }
                }

        ).compose(new SchedulerTransformer<Result<T>>());
    }

    /**
     * Identical to getListNetObservable except for the element type, Result instead of
     * CommonListResult.
     */
    public static <T> Observable<Result<T>> getNormalNetObservable(Observable<Result<T>> netObservable,
                                                                   String tag, boolean forceCancel) {

        return Observable.concat(Observable.create(new NetDataPreOnSubscriber<Result<T>>(tag,
                forceCancel)), netObservable).compose(new SchedulerTransformer<Result<T>>());
    }

    /**
     * @param forceCancel 是否强制取消之前的网络请求
     */
    public static <T> Observable<CommonListResult<T>> getListNetObservable(Observable<CommonListResult<T>> netObservable,
                                                                           String tag, boolean forceCancel) {
        return Observable.concat(Observable.create(new NetDataPreOnSubscriber<CommonListResult<T>>(tag, forceCancel)), netObservable)
                .compose(new SchedulerTransformer<CommonListResult<T>>());
    }

}
