package com.luck.picture.lib.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Stand-in for PictureSelector 1.x's subscription holder (not served): keeps bus subscriptions
 * until they are removed, which unsubscribes them.
 */
public class RxSubscriptions {

    private static final CompositeSubscription subscriptions = new CompositeSubscription();

    public static void add(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public static void remove(Subscription subscription) {
        if (subscription != null) {
            subscriptions.remove(subscription);
        }
    }
}
