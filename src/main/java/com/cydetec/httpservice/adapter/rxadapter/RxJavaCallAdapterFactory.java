/*
 * Adapts Retrofit calls into RxJava 1 Observables. get accepts only Observable return types and
 * unwraps one more level when the element type is Response. It records that choice in isResponse,
 * so adapt knows whether to emit the whole Response or just the body. Each subscription clones the
 * call, ties cancellation to unsubscription and executes the request synchronously. It then shows
 * the response to the factory Callback and emits one item followed by completion, or an error.
 */
package com.cydetec.httpservice.adapter.rxadapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * RxJava 1 adapter for service methods returning {@code rx.Observable<T>} (the body; a non-2xx
 * status is an HttpException) or {@code rx.Observable<Response<T>>}. The call runs synchronously
 * on the subscribing thread, once per subscription; unsubscribing cancels it. Every raw response
 * is first shown to the optional {@link Callback}.
 */
public class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Sees every response of calls made through this factory.
     */
    public interface Callback {
        /**
         * Called on the subscribing thread right after execute returns, for any status, even if
         * the subscriber has already unsubscribed.
         */
        void onResponse(Response response);
    }

    private final Callback mCallback;

    private RxJavaCallAdapterFactory(Callback callback) {
        mCallback = callback;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    public static RxJavaCallAdapterFactory create(Callback callback) {
        return new RxJavaCallAdapterFactory(callback);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null lets Retrofit try its other call adapter factories.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo> or Observable<? extends Foo>");
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // Observable<Foo> and Observable<Response<Foo>> both convert the body to Foo; they differ
        // only in what is emitted.
        final boolean isResponse = getRawType(observableType) == Response.class;
        final Type responseType;
        if (isResponse) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            }
            // For Observable<Response<User>>, the converter type is User.
            responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
        } else {
            responseType = observableType;
        }
        return new CallAdapter<Object, Observable<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Observable<?> adapt(final Call<Object> call) {
                return Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        // A Call can be executed only once, so each subscriber gets its own clone;
                        // subscribing twice makes two requests.
                        final Call<Object> current = call.clone();
                        // Unsubscribing cancels the in-flight request, which makes execute throw;
                        // the catch block then sees that the subscriber has left and emits
                        // nothing.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                current.cancel();
                            }
                        }));
                        try {
                            Response<Object> response = current.execute();
                            if (mCallback != null) {
                                mCallback.onResponse(response);
                            }
                            // A subscriber that left during the request receives no events.
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            if (isResponse) {
                                subscriber.onNext(response);
                            } else if (response.isSuccessful()) {
                                subscriber.onNext(response.body());
                            } else {
                                subscriber.onError(new HttpException(response));
                                // onError ends the stream, so onCompleted must not follow it.
                                return;
                            }
                            subscriber.onCompleted();
                        } catch (Throwable t) {
                            // Fatal errors are rethrown instead of being delivered to the
                            // subscriber.
                            Exceptions.throwIfFatal(t);
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(t);
                            }
                        }
                    }
                });
            }
        };
    }
}
