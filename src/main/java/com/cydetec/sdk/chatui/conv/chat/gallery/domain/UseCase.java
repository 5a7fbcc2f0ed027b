/*
 * Runs a unit of reactive work in the background: subclasses supply the Observable, and
 * subscribe() builds it fresh on each call. The work subscribes on the io scheduler and delivers
 * to the subscriber on the Android main thread. The single stored Subscription is the only state,
 * so at most one run is active per instance.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery.domain;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * A background job: {@link #interactor()} builds the work, {@link #subscribe(Subscriber)} runs it on
 * the io scheduler and delivers the result on the main thread. Subscribing again cancels the
 * previous run.
 */
public abstract class UseCase<T> {

    /**
     * Starts as an empty subscription rather than null, so unsubscribe() works before the first
     * run without a null check.
     */
    private Subscription mSubscription = Subscriptions.empty();

    public abstract Observable<T> interactor();

    public void subscribe(Subscriber<T> subscriber) {
        // Cancels the previous run first, so a subscriber from an earlier call never receives
        // results after the newer call replaces it.
        unsubscribe();
        mSubscription = interactor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unsubscribe() {
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
