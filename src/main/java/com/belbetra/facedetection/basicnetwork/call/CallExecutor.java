/*
 * Runs one request asynchronously through OkHttp and reports its life cycle to a ResultCallback on
 * the main thread: start, then success with the converted body or an error, along with
 * onCompleted. A socket timeout re-enqueues a fresh call until the request's retry count is used
 * up. Other failures and non-200 statuses become errors with code -1, unless a BasicException
 * carries its own code and data. Each executor runs once; copy gives a new one for the same
 * request and action.
 */
package com.belbetra.facedetection.basicnetwork.call;

import com.belbetra.facedetection.basicnetwork.callback.HttpResult;
import com.belbetra.facedetection.basicnetwork.callback.ResultCallback;
import com.belbetra.facedetection.basicnetwork.exception.BasicException;
import com.belbetra.facedetection.basicnetwork.request.BaseRequest;
import com.belbetra.facedetection.basicnetwork.util.MainThreadPoster;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallExecutor<T> implements CloneableCall {

    private ResultCallback callback;
    private BaseRequest request;
    private Object action;

    /**
     * Holds only the first call; calls created for retries are not stored here.
     */
    private Call rawCall;
    /**
     * Set under this object's lock in execute, so a second execute throws even when it comes from
     * another thread.
     */
    private boolean executed;
    /**
     * Retries done so far; with a request retry count of 3 a call makes up to 4 attempts.
     */
    private int retryCount;

    public CallExecutor(BaseRequest request, Object action) {
        this.request = request;
        this.action = action;
    }

    public void execute(ResultCallback callback) {
        synchronized (this) {
            if (executed)
                throw new IllegalStateException("Already executed.");
            executed = true;
        }
        this.callback = callback;
        sendStartUp();
        rawCall = request.generateCall(request.generateRequest());
        rawCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 如果是超时，判断是否需要重试
                if ((e instanceof SocketTimeoutException)
                        && retryCount < request.getRetryCount()) {
                    retryCount++;
                    // 重试的时候，新建一个call，因为okhttp不允许一个call被多次请求，否则报错
                    request.generateCall(call.request()).enqueue(this);
                } else if (!call.isCanceled()) {
                    sendFailedResult(-1, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                sendCompleted();
                int rspCode = response.code();
                // For example, 404 or 503 both end here with the fixed message plus the status
                // code.
                if (rspCode == HttpURLConnection.HTTP_NOT_FOUND
                        || rspCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    String errMsg = "服务请求失败，请稍后再试:" + rspCode;
                    sendFailedResult(-1, BasicException.newIntance(-1, errMsg));
                } else if (rspCode == HttpURLConnection.HTTP_OK || rspCode >= 20000) {
                    try {
                        // The body comes from the request's own converter; any exception while
                        // converting becomes an error with code -1.
                        sendSuccessResult(parseResponse(response).body());
                    } catch (Exception e) {
                        sendFailedResult(-1, e);
                    }
                } else {
                    // Any other status, such as 201 or 401, fails with the same message.
                    String errMsg = "服务请求失败，请稍后再试:" + rspCode;
                    sendFailedResult(-1, BasicException.newIntance(-1, errMsg));
                }
            }
        });
    }


    private void sendStartUp() {
        MainThreadPoster.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onStartUp(action);
            }
        });
    }

    private void sendCompleted() {
        MainThreadPoster.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onCompleted(action);
            }
        });
    }

    private void sendFailedResult(final int code, final Exception e) {
        MainThreadPoster.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {

                    // On failure onCompleted comes before onError, while on success onSuccess
                    // comes before onCompleted.
                    callback.onCompleted(action);
                    // A BasicException supplies its own code and data; any other exception uses
                    // the given code with null data.
                    if (e instanceof BasicException) {
                        BasicException exception = (BasicException) e;
                        callback.onError(action, exception.getCode(),
                                e.getMessage(), exception.getData());
                    } else {
                        callback.onError(action, code, e.getMessage(), null);
                    }
                }
            }
        });
    }

    private void sendSuccessResult(final T data) {
        MainThreadPoster.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data, action);
                    callback.onCompleted(action);
                }
            }
        });
    }

    private HttpResult<T> parseResponse(Response response) throws Exception {
        return HttpResult.create(request.getCallback().convert(response), response);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public CloneableCall copy() {
        // The copy starts fresh: not executed, retryCount 0 and no callback until its own execute.
        return new CallExecutor<>(request, action);
    }

}
