/*
 * Lazily created singleton, guarded by double-checked locking on a volatile field.
 */
package com.tortatix.esports.base.rx.rxBus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: anything sent reaches every current subscriber of toObservable().
 */
public class RxBus {
    private static volatile RxBus sInstance;

    /**
     * PublishSubject gives subscribers only the events sent after they subscribe, and
     * SerializedSubject lets send be called from several threads at once.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void send(Object event) {
        mBus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return mBus;
    }
}
