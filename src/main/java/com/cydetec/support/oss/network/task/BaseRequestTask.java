/*
 * Runs one HTTP exchange with the server as a Callable, handling cancellation, the user token
 * header, response checks and retries. call() builds a fresh request on each attempt and asks the
 * subclass for a body through createRequestBody, but only for POST and PUT. It registers the Call
 * with the context's cancellation handler and hands a good response to the subclass's parse. On
 * failure, OSSRetryHandler decides whether to sleep and re-run call() recursively, and the retry
 * count lives in this instance.
 */
package com.cydetec.support.oss.network.task;

import android.text.TextUtils;

import com.cydetec.support.oss.OSSContext;
import com.cydetec.support.oss.common.HttpMethod;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.internal.OSSRetryHandler;
import com.cydetec.support.oss.network.ExecutionContext;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestTask<T> implements Callable<T> {
    protected String url;
    protected HttpMethod httpMethod;
    protected ExecutionContext executionContext;
    /**
     * Counts retries across recursive call() runs. It is never reset, so reusing an instance
     * continues the count.
     */
    private int currentRetryCount = 0;
    private OSSRetryHandler retryHandler;

    public abstract RequestBody createRequestBody() throws JSONException;

    public abstract T parse(Response data, String rst) throws Exception;

    public BaseRequestTask(String url, ExecutionContext executionContext, HttpMethod httpMethod) {
        this.url = url;
        this.executionContext = executionContext;
        this.httpMethod = httpMethod;
        retryHandler = new OSSRetryHandler();
    }

    @Override
    public T call() throws Exception {
        Response response = null;
        Call call = null;
        Exception exception = null;
        try {
            // Checked before anything is built, so a task cancelled before it starts sends no
            // request. The InterruptedIOException is wrapped below like any other failure.
            if (executionContext.getCancellationHandler().isCancelled()) {
                throw new InterruptedIOException("This task is cancelled!");
            }
            Request.Builder builder = new Request.Builder()
                    .url(url);

            // Other methods send no body, and createRequestBody is not called for them.
            if (httpMethod == HttpMethod.POST || httpMethod == HttpMethod.PUT) {
                RequestBody requestBody = createRequestBody();
                builder.method(httpMethod.name(), requestBody);
            }
            // The token is read from OSSContext on every attempt, so a retry uses whatever token
            // is current then.
            if (!TextUtils.isEmpty(OSSContext.get().getToken())) {
                builder.addHeader("Utopia-User-Token", OSSContext.get().getToken());
            }
            Request request = builder.build();
            call = executionContext.getClient().newCall(request);
            // Registering the call lets the cancellation handler abort a request that is already
            // in flight.
            executionContext.getCancellationHandler().setCall(call);
            response = call.execute();

        } catch (Exception ex) {
            // Any failure above, including the cancellation check and JSON errors from
            // createRequestBody, becomes a ClientException and leaves response null.
            exception = new ClientException(ex.getMessage(), ex);
        }

        try {
            // A non-200 status becomes a ServiceException carrying the code, and the body is
            // closed to release the connection. The null check on response covers the earlier
            // failure path, where no response exists.
            if (exception != null || response.code() != 200) {
                exception = (exception == null) ? new ServiceException(response.code(), exception) : exception;
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } else if (response.body() != null) {
                String body = response.body().string();
                checkServerResponseCode(body);
                return parse(response, body);
            } else {
                return parse(response, "");
            }
        } catch (ClientException ex) {
            exception = ex;
        } catch (Exception ex) {
            exception = new ClientException(ex.getMessage(), ex);
        }

        // If either the call or the handler is cancelled, whatever error occurred is replaced by a
        // "Task is cancelled!" ClientException that keeps the original cause.
        if ((call != null && call.isCanceled()) || executionContext.getCancellationHandler().isCancelled()) {
            exception = new ClientException("Task is cancelled!", exception.getCause());
        }

        // The count is incremented before the delay is computed, so the first retry waits
        // timeInterval(1). Each retry is a recursive call(), which adds a stack frame per attempt.
        if (retryHandler.shouldRetry(exception, currentRetryCount)) {
            currentRetryCount++;
            try {
                Thread.sleep(retryHandler.timeInterval(currentRetryCount));
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                ie.printStackTrace();
            }
            return call(); //retry
        }
        throw exception;
    }

    /**
     * Expects a JSON object body. A missing code reads as 0 and fails: {"code":2000} passes, while
     * {"code":4001,"message":"m"} throws ClientException(4001,"m"). A body that is not JSON throws
     * JSONException, and subclasses may override this check.
     */
    public void checkServerResponseCode(String body) throws Exception {
        JSONObject jsonObject = new JSONObject(body);
        int code = jsonObject.optInt("code");
        if (2000 != code) {
            String message = jsonObject.optString("message");
            throw new ClientException(code, message);
        }
    }
}
