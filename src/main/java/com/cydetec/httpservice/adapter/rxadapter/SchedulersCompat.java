/*
 * Holds reusable RxJava 1 transformers, so an Observable chain can switch threads with a single
 * compose call instead of repeating subscribeOn and observeOn.
 */
package com.cydetec.httpservice.adapter.rxadapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Common RxJava 1 scheduler pairs for {@code compose(...)}.
 */
public class SchedulersCompat {

    private SchedulersCompat() {
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn sets the thread on which the synchronous Retrofit call runs;
                // observeOn moves emissions to the Android main thread for UI work.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
