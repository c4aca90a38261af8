/*
 * Null-tolerant helpers, so teardown code can call unSubscribe on a subscription that was never
 * made or has already ended.
 */
package com.tortatix.esports.base.rx;

import rx.Subscription;

/**
 * Null-safe helpers for RxJava subscriptions.
 */
public class RxUtil {

    public static boolean isSubscriptionValid(Subscription subscription) {
        return subscription != null && !subscription.isUnsubscribed();
    }

    public static void unSubscribe(Subscription subscription) {
        if (isSubscriptionValid(subscription)) {
            subscription.unsubscribe();
        }
    }
}
