/*
 * Wraps Retrofit calls for service methods declared to return HttpCall<T> in HttpCallImpl objects.
 * get accepts only that return type, reads T as the body type and captures Retrofit's callback
 * executor. adapt then pairs each Call with that executor and the factory-wide Callback. On
 * enqueue, the raw response first goes to the factory Callback on the thread that received it.
 * dispatch then runs on the executor and calls exactly one HttpCallback method chosen by status
 * code, while failures are split into I/O and other errors. execute also shows the response to the
 * factory Callback but does no dispatching.
 */
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts service methods returning {@code HttpCall<T>}. Every raw response is first shown to the
 * optional {@link Callback} (e.g. to watch sign/token state), then dispatched to the HttpCallback
 * by status code.
 */
public class HttpCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Sees every response of calls made through this factory.
     */
    public interface Callback {
        /**
         * Called for every status code, not just 2xx, and for both enqueue and execute; on enqueue
         * it runs before dispatch is posted.
         */
        void onResponse(Response response);
    }

    /**
     * Null when create() without an argument was used; every use checks for null first.
     */
    private final Callback mCallback;

    private HttpCallAdapterFactory(Callback callback) {
        mCallback = callback;
    }

    public static HttpCallAdapterFactory create() {
        return new HttpCallAdapterFactory(null);
    }

    public static HttpCallAdapterFactory create(Callback callback) {
        return new HttpCallAdapterFactory(callback);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit asks
        // the next factory.
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        // A raw HttpCall has no type argument from which to read the body type.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("HttpCall must have generic type (e.g., HttpCall<ResponseBody>)");
        }
        // For HttpCall<? extends Foo> this yields Foo, the type the converter must produce.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // Retrofit's callback executor may be null, in which case post runs HttpCallback methods
        // on the thread that delivered the result.
        final Executor executor = retrofit.callbackExecutor();
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<?> adapt(Call<Object> call) {
                return new HttpCallImpl<>(call, executor, mCallback);
            }
        };
    }

    static class HttpCallImpl<T> implements HttpCall<T> {
        private final Call<T> mCall;
        private final Executor mExecutor;
        private final Callback mCallback;

        HttpCallImpl(Call<T> call, Executor executor, Callback callback) {
            mCall = call;
            mExecutor = executor;
            mCallback = callback;
        }

        /**
         * Runs the task on the executor when there is one, otherwise inline on the current thread.
         */
        private void post(Runnable runnable) {
            if (mExecutor != null) {
                mExecutor.execute(runnable);
            } else {
                runnable.run();
            }
        }

        @Override
        public void enqueue(final HttpCallback<T> callback) {
            mCall.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    // Runs before post and on the delivering thread, so the factory Callback sees
                    // the response before any HttpCallback method does.
                    if (mCallback != null) {
                        mCallback.onResponse(response);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(response, callback);
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // An IOException, such as a lost connection or a timeout, goes to
                            // networkError; any other Throwable goes to unexpectedError.
                            if (t instanceof IOException) {
                                callback.networkError((IOException) t, HttpCallImpl.this);
                            } else {
                                callback.unexpectedError(t, HttpCallImpl.this);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Examples: 200 goes to success and 204 to noContent; 401 goes to unauthenticated because
         * it is checked before the 4xx range; 404 goes to clientError and 503 to serverError; a
         * response outside these ranges, such as 304, goes to unexpectedError wrapped in a
         * RuntimeException.
         */
        private void dispatch(Response<T> response, HttpCallback<T> callback) {
            int code = response.code();
            if (code >= 200 && code < 300) {
                // 204 and 205 carry no body, so they get their own callback instead of success.
                if (code == 204 || code == 205) {
                    callback.noContent(response, this);
                } else {
                    callback.success(response, this);
                }
            } else if (code == 401) {
                callback.unauthenticated(response, this);
            } else if (code >= 400 && code < 500) {
                callback.clientError(response, this);
            } else if (code >= 500 && code < 600) {
                callback.serverError(response, this);
            } else {
                callback.unexpectedError(new RuntimeException("Unexpected response " + response), this);
            }
        }

        @Override
        public Response<T> execute() throws IOException {
            // This is the synchronous path, with no HttpCallback routing: the caller checks the
            // status itself, and an IOException propagates unchanged.
            Response<T> response = mCall.execute();
            if (mCallback != null) {
                mCallback.onResponse(response);
            }
            return response;
        }

        @Override
        public void cancel() {
            mCall.cancel();
        }

        @Override
        public boolean isCanceled() {
            return mCall.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return mCall.isExecuted();
        }

        @Override
        public Request request() {
            return mCall.request();
        }

        /**
         * A Retrofit Call can run only once, so a retry needs a clone; the clone keeps the same
         * executor and factory Callback.
         */
        @Override
        public HttpCall<T> clone() {
            return new HttpCallImpl<>(mCall.clone(), mExecutor, mCallback);
        }
    }
}
