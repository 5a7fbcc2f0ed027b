/*
 * Retrofit adapter factory that turns service methods returning LinkCall<T> into
 * DelegatingLinkCall instances, all sharing this factory's main-thread executor.
 */
package com.ke.libcore.support.net.call;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/*
    An adapter factory which produces a {@link CallAdapter} wrapping each {@link Call} in a {@link DelegatingLinkCall}
    whose callbacks are delivered on the main thread.
 */

public class LinkCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Static, so every factory shares it; bound to the main looper, so posted runnables run on the
     * UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private MainThreadExecutor callbackExecutor;

    private LinkCallAdapterFactory() {
        callbackExecutor = new MainThreadExecutor();
    }

    public static LinkCallAdapterFactory create() {
        return new LinkCallAdapterFactory();
    }

    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered adapter factory for return types
        // other than LinkCall.
        if (getRawType(type) != LinkCall.class) {
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("LinkCall must have generic type (e.g., LinkCall<ResponseBody>)");
        }
        // For LinkCall<User> this is User, and for LinkCall<? extends User> it is the upper bound
        // User; Retrofit uses it to choose the body converter.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) type);

        return new CallAdapter() {
            @Override
            public Type responseType() {

                return responseType;
            }

            @Override
            public Object adapt(Call call) {

                return adaptCall(call);
            }

            public <R> LinkCall<?> adaptCall(Call<R> call) {
                return new DelegatingLinkCall<>(call, callbackExecutor);
            }
        };
    }


    class MainThreadExecutor implements Executor {


        @Override
        public void execute(Runnable r) {
            mainHandler.post(r);
        }
    }
}
