/*
 * Acts as the single subscriber for a stream that mixes cached disk results and network results,
 * and hands each item to the disk or network subscriber it was built with. Items are routed by
 * their type flag and errors by their exception class. A network error, or an explicit
 * `release()`, unsubscribes all three subscribers, while a disk error stops only the disk side.
 */
package com.tortatix.esports.base.network;

import com.tools.utils.LogUtils;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.disk.AbstractDiskDataSubscriber;
import com.tortatix.esports.base.network.disk.DiskDataStatueException;
import com.tortatix.esports.base.rx.RxUtil;

import rx.Subscriber;

/**
 * 同时使用了Disk和Net Subscriber，按数据类型分发结果
 */
public class ComposeDataSubscriber<T> extends Subscriber<Result<T>> {

    private static final String TAG = ComposeDataSubscriber.class.getSimpleName();

    private AbstractDiskDataSubscriber<T> diskDataSubscriber; //local data
    private AbstractNetSubscriber<T> netDataSubscriber; //server data

    public ComposeDataSubscriber(AbstractDiskDataSubscriber<T> diskDataSubscriber, AbstractNetSubscriber<T> netDataSubscriber) {
        this.diskDataSubscriber = diskDataSubscriber;
        this.netDataSubscriber = netDataSubscriber;
    }

    @Override
    public void onCompleted() {
        LogUtils.d(TAG, "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // A disk failure is reported to the disk subscriber and only that subscriber is
        // unsubscribed, so the network result can still arrive. Every other error ends the whole
        // chain.
        if (e instanceof DiskDataStatueException) { //本地数据产生异常
            diskDataSubscriber.onError(e);
            RxUtil.unSubscribe(diskDataSubscriber);
        } else {
            netDataSubscriber.onError(e);
            release();
        }
    }

    @Override
    public void onNext(Result<T> t) {
        // 类型1为本地数据
        if (t.getType() == 1) {
            diskDataSubscriber.onNext(t);
        } else {
            netDataSubscriber.onNext(t);
        }
    }

    /**
     * Unsubscribes the network and disk subscribers before this one.
     */
    public void release() {
        RxUtil.unSubscribe(netDataSubscriber);
        RxUtil.unSubscribe(diskDataSubscriber);
        RxUtil.unSubscribe(this);
    }
}
