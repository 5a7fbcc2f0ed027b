/*
 * Adapts a Retrofit Call into a LinkCall. It enqueues the wrapped call and sorts each outcome into
 * one ResultCallback method, always run through the main-thread executor. A 2xx code goes to
 * success or noContent, 401 to unauthenticated, other 4xx and 5xx codes to their own methods, and
 * anything else to unexpectedError. A transport failure goes to networkError when it is an
 * IOException and to unexpectedError otherwise. Exceptions thrown while enqueueing are reported
 * the same way, and cancel, request and clone pass straight to the wrapped call.
 */
package com.ke.libcore.support.net.call;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.support.net.callback.ResponseFilter;
import com.ke.libcore.support.net.callback.ResultCallback;
import com.ke.libcore.support.route.RouteUrls;
import com.ke.libcore.support.route.SchemeRouter;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 *
 * A {@code LinkCall} which forwards calls to the wrapped retrofit {@link Call} and
 * dispatches the response or error to a {@link ResultCallback} through the main thread executor.
 */
public class DelegatingLinkCall<T> implements LinkCall<T> {

    private Call<T> delegate;
    /**
     * Every callback is posted through this executor, so ResultCallback methods run on the main
     * thread rather than on the network thread.
     */
    private LinkCallAdapterFactory.MainThreadExecutor callbackExecutor;
    /**
     * Optional hook: when non-null it sees each non-empty 2xx body before success is called.
     */
    private ResponseFilter<T> filter;

    /**
     * Ranges are half-open: 2xx is [200,300), 4xx is [400,500) and 5xx is [500,600), so codes such
     * as 304 or 600 fall through to unexpectedError.
     */
    private static int CODE_200 = 200;//请求服务器并返回数据成功
    private static int CODE_204 = 204;//服务器返回数据为空
    private static int CODE_205 = 205;//服务器返回数据为空
    private static int CODE_300 = 300;
    private static int CODE_400 = 400;//客户端请求参数相关错误
    private static int CODE_401 = 401;//token相关错误
    private static int CODE_500 = 500;//服务器内部错误
    private static int CODE_600 = 600;

    public DelegatingLinkCall(Call<T> delegate, LinkCallAdapterFactory.MainThreadExecutor callbackExecutor) {
        this.delegate = delegate;
        this.callbackExecutor = callbackExecutor;
    }

    public void enqueue(final ResultCallback<T> resultCallback) {

        enqueueInternal(resultCallback, new Callback<T>() {
            @Override
            public void onResponse(final retrofit2.Call<T> call, final retrofit2.Response<T> response) {

                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = response.code();
                        if (code >= CODE_200 && code < CODE_300) {

                            T data = response.body();

                            // A 204 or 205 is treated as empty even if a body was parsed, and any
                            // 2xx with a null body counts as no content; a 201 with a body still
                            // reaches success.
                            if (code == CODE_204 || code == CODE_205 || data == null) {//未获取到数据
                                resultCallback.noContent(response, DelegatingLinkCall.this);
                            } else {
                                if (null != filter) {
                                    // The filter runs before success, so any change it makes to
                                    // the body is already visible to the callback.
                                    filter.doFilter(response.body());
                                }
                                resultCallback.success(data, DelegatingLinkCall.this);
                            }
                        } else if (code == CODE_401) {//未认证

                            resultCallback.unauthenticated(response, DelegatingLinkCall.this);
                        } else if (code >= CODE_400 && code < CODE_500) { //请求错误

                            resultCallback.clientError(response, DelegatingLinkCall.this);
                        } else if (code >= CODE_500 && code < CODE_600) { //服务器内部错误

                            resultCallback.serverError(response, DelegatingLinkCall.this);
                        } else {//其它错误


                            resultCallback.unexpectedError(new RuntimeException("Unexpected response " + response), DelegatingLinkCall.this);
                        }

                        // This runs after the callback for every code but 200, including 2xx
                        // successes such as 201. For example, a 404 with message M opens
                        // INTERFACE_ERROR?error_code=404&error_message=M when the preference is
                        // on.
                        if (code != CODE_200) {
                            if (JingGongPrefs.isShowInterfaceError()) {
                                StringBuilder builder = new StringBuilder(RouteUrls.INTERFACE_ERROR);
                                builder.append("?");
                                builder.append("error_code=");
                                builder.append(code);
                                builder.append("&error_message=");
                                builder.append(response.message());

                                SchemeRouter.openScheme(EngineApplication.getInstance(), builder.toString());
                            }
                        }


                    }
                });
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only an IOException is reported as a network error; every other
                        // throwable from the call goes to unexpectedError.
                        if (t instanceof IOException) {
                            resultCallback.networkError((IOException) t, DelegatingLinkCall.this);
                        } else {
                            resultCallback.unexpectedError(t, DelegatingLinkCall.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Catches exceptions thrown synchronously by the wrapped enqueue, such as for a call already
     * executed, so the caller still gets a callback on the main thread.
     */
    private void enqueueInternal(final ResultCallback<T> resultCallback, Callback callback) {
        try {
            //noinspection unchecked
            delegate.enqueue(callback);
        } catch (final Exception e) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    resultCallback.unexpectedError(e, DelegatingLinkCall.this);
                }
            });
        }
    }

    public void cancel() {
        delegate.cancel();
    }

    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    public Request request() {
        return delegate.request();
    }

    /**
     * Returns a fresh Retrofit Call for the same request, not wrapped in a DelegatingLinkCall.
     */
    public Call<T> clone() {
        return delegate.clone();
    }

}
