/*
 * Runs before a network request as the first half of DataProvider's concat. It registers the
 * subscriber with NetWorkHelper under the request tag and completes without emitting anything.
 */
package com.tortatix.esports.base.network;

import com.tortatix.esports.base.rx.RxUtil;

import rx.Observable;
import rx.Subscriber;

/**
 * 这个在请求网络数据之前进行
 */
public class NetDataPreOnSubscriber<T> implements Observable.OnSubscribe<T> {

    private String tag;
    private boolean forceCancel;

    public NetDataPreOnSubscriber(String tag, boolean forceCancel) {
        this.tag = tag;
        this.forceCancel = forceCancel;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        // If forceCancel is set and an entry exists, the old subscriber is unsubscribed and the
        // tag cancelled before the new one registers.
        NetWorkHelper.Entry entry = NetWorkHelper.getInstance().getRequestEntry(tag);
        if (entry != null && forceCancel) {
            RxUtil.unSubscribe(entry.subscriber);
            NetWorkHelper.getInstance().cancel(tag);
            entry = null;
        }
        if (entry == null) {
            NetWorkHelper.getInstance().addRequestEntry(tag, subscriber);
            subscriber.onCompleted();
        } else {
            subscriber.onCompleted();
        }
    }
}
