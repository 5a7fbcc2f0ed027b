/*
 * Runs one request as a Callable. Subclasses supply realCall, and call reports its outcome to the
 * optional completion callback before it returns or rethrows. A ServiceException passes through
 * unchanged, and any other exception becomes a ClientException, so callers and callbacks only see
 * these two types. The operation, request and execution context are kept for subclasses to use in
 * realCall.
 */
package com.cydetec.support.oss.internal;

import com.cydetec.support.oss.callback.OSSCompletedCallback;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.model.OSSRequest;
import com.cydetec.support.oss.model.OSSResult;
import com.cydetec.support.oss.network.ExecutionContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public abstract class CommonCall <Request extends OSSRequest, Result extends OSSResult> implements Callable<Result> {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected InternalRequestOperation mApiOperation;

    protected Request mRequest;

    /**
     * Held as a raw type so it accepts the typed callback from the constructor. It may be null,
     * and then no callback is made.
     */
    protected OSSCompletedCallback mCompletedCallback;

    protected ExecutionContext mExecutionContext;

    public CommonCall(InternalRequestOperation apiOperation, Request request,
                      OSSCompletedCallback<Request, Result> completedCallback, ExecutionContext context) {
        this.mApiOperation = apiOperation;
        this.mRequest = request;
        this.mCompletedCallback = completedCallback;
        this.mExecutionContext = context;
    }

    @Override
    public Result call() throws Exception {
        // When PatchProxy supplies a result it replaces the whole call, so no callback fires.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15434, new Class[]{}, OSSResult.class);
        if (patchProxyResult.isSupported) {
            return (Result) patchProxyResult.result;
        }
        try {
            Result result = realCall();
            if (mCompletedCallback != null) {
                // If onSuccess throws, the catch below reports this same request as a failure as
                // well.
                mCompletedCallback.onSuccess(mRequest, result);
            }
            return result;
        } catch (ServiceException serviceException) {
            if (mCompletedCallback != null) {
                mCompletedCallback.onFailure(mRequest, null, serviceException);
            }
            throw serviceException;
        } catch (Exception exception) {
            // An existing ClientException keeps its error code. Any other exception is wrapped
            // with its message, and the original is kept as the cause.
            ClientException clientException;
            if (exception instanceof ClientException) {
                clientException = (ClientException) exception;
            } else {
                clientException = new ClientException(exception.getMessage(), exception);
            }
            if (mCompletedCallback != null) {
                mCompletedCallback.onFailure(mRequest, clientException, null);
            }
            throw clientException;
        }
    }

    public abstract Result realCall() throws Exception;

}
