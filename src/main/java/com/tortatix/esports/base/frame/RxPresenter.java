/*
 * Base presenter that listens to the app-wide RxBus on the main thread and hands each RxEvent to
 * the subclass's consumeObservable. While stop() is in effect, events not marked immediate are
 * parked in a waiting list instead of being consumed. resume() re-subscribes to the bus if RxUtil
 * reports the subscription set as no longer valid, clears the stopped flag and replays the parked
 * events. destroy() calls the subclass's finish() and then tears down the subscriptions.
 */
package com.tortatix.esports.base.frame;

import android.os.Bundle;

import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class RxPresenter implements IPresenter {
    /**
     * Holds the bus listener plus any subscriptions added through addSubscription, so cancelSub
     * releases them together.
     */
    private CompositeSubscription mSubscriptions  = new CompositeSubscription();
    private AtomicBoolean         mIsStop         = new AtomicBoolean(false);
    /**
     * Events held back while stopped; CopyOnWriteArrayList lets resume() iterate a snapshot while
     * removeEvent deletes from the list.
     */
    private List<RxEvent>         mWaitingEvents  = new CopyOnWriteArrayList<>();

    /**
     * The bus listener is attached here in the constructor rather than in start(), when RxUtil
     * reports the new composite as valid.
     */
    public RxPresenter() {
        if (RxUtil.isSubscriptionValid(mSubscriptions)) {
            //noinspection unchecked
            mSubscriptions.add(RxBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object object) {
                            if (object instanceof RxEvent) {
                                doRxEvent(object);
                            }
                        }
                    }));
        }
    }

    /**
     * Finish the work
     */
    public abstract void finish();

    /**
     * 处理接收到的事件
     */
    private void doRxEvent(Object object) {
        if (object instanceof RxEvent) {
            RxEvent event = (RxEvent) object;
            // Non-immediate events arriving while stopped go to the waiting list instead of
            // being consumed.
            if (mIsStop.get() && !event.isImmediate()) {
                addEvent(event);
            } else {
                // Immediate events, and every event while running, are consumed at once;
                // removeEvent then drops the event from the waiting list if it was queued, so a
                // replayed event is not replayed again.
                consumeObservable(event);
                removeEvent(event);
            }
        }
    }

    /**
     * consume received {@link RxEvent}
     * @param event RxEvent to handle
     */
    public abstract void consumeObservable(RxEvent event);

    @Override
    public void destroy() {
        // finish() runs before the subscriptions are cancelled, so subclass cleanup happens while
        // they are still in place.
        finish();
        cancelSub();
    }

    protected void cancelSub() {
        RxUtil.unSubscribe(mSubscriptions);
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void stop() {
        // Only sets the flag; the bus stays subscribed, and doRxEvent decides per event whether to
        // queue it.
        mIsStop.set(true);
    }

    @Override
    public void resume() {
        // When RxUtil reports the composite as no longer valid, a fresh one is built and the same
        // bus listener is attached again.
        if (!RxUtil.isSubscriptionValid(mSubscriptions)) {
            mSubscriptions = new CompositeSubscription();
            //noinspection unchecked
            mSubscriptions.add(RxBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object object) {
                            if (object instanceof RxEvent) {
                                doRxEvent(object);
                            }
                        }
                    }));
        }
        // The flag is cleared before the replay loop, so doRxEvent consumes each waiting event
        // instead of queueing it again; two events queued during stop are consumed in arrival
        // order and each removed.
        mIsStop.set(false);
        //noinspection unchecked
        for (RxEvent event : getEventList()) {
            doRxEvent(event);
        }
    }

    @Override
    public void start() {

    }

    protected void addEvent(RxEvent event) {
        // Duplicates by equals() are queued once, so an event posted twice while stopped is
        // consumed once on resume.
        if (!mWaitingEvents.contains(event)) {
            mWaitingEvents.add(event);
        }
    }

    protected List<RxEvent> getEventList() {
        // Read-only view for subclasses; changes go through addEvent and removeEvent.
        return Collections.unmodifiableList(mWaitingEvents);
    }

    protected void removeEvent(RxEvent event) {
        mWaitingEvents.remove(event);
    }

    public void addSubscription(Subscription sub) {
        // Subscriptions RxUtil reports as invalid are ignored rather than added to the composite.
        if (RxUtil.isSubscriptionValid(sub)) {
            mSubscriptions.add(sub);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {

    }

    @Override
    public void restoreFromInstanceState(Bundle saveState) {

    }
}
