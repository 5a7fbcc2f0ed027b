/*
 * Decides whether a failed request may be retried and how long to wait before the next attempt,
 * allowing at most maxRetryCount retries.
 */
package com.cydetec.support.oss.internal;

import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class OSSRetryHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One retry is allowed when the no-argument constructor is used.
     */
    private int maxRetryCount = 1;

    public OSSRetryHandler() {

    }

    public OSSRetryHandler(int maxRetryCount) {
        setMaxRetryCount(maxRetryCount);
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public boolean shouldRetry(Exception exception, int retryCount) {
        //  判断是否需要重试
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{exception, new Integer(retryCount)}, this, changeQuickRedirect, false, 15453, new Class[]{Exception.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // retryCount counts retries already made. With the default of 1, the first failure
        // (retryCount 0) may be retried and the second (retryCount 1) may not.
        if (retryCount >= maxRetryCount) {
            return false;
        }
        boolean bShouldRetry = false;

        // For a ClientException the cause decides. A socket timeout is retried, other interrupted
        // I/O is not, an IllegalArgumentException cause is not, and any other cause, including
        // none, is retried.
        if (exception instanceof ClientException) {
            Exception ioException = (Exception) exception.getCause();
            if (ioException instanceof InterruptedIOException) {
                bShouldRetry = (ioException instanceof SocketTimeoutException);
            } else {
                bShouldRetry = !(ioException instanceof IllegalArgumentException);
            }
        } else if (exception instanceof ServiceException) {
            ServiceException serviceException = (ServiceException) exception;
            // Status 500 or above is retried; lower status codes and any other exception type are
            // not.
            if (serviceException.statusCode >= 500) {
                bShouldRetry = true;
            }
        }

        return bShouldRetry;
    }

    public long timeInterval(int retryCount) {
        // Grows linearly: retryCount 3 gives 600.
        return retryCount * 200;
    }
}
