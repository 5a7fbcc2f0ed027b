/*
 * Pairs the Future of a submitted request with its execution context. cancel marks this task and
 * flags the context's cancellation handler. getResult blocks and narrows any failure to
 * ClientException or ServiceException. waitUntilFinished blocks and ignores every failure.
 */
package com.cydetec.support.oss.internal;

import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.network.ExecutionContext;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A submitted request: wait for its result (getResult rethrows the task's ClientException or
 * ServiceException), or cancel it.
 */
public class OSSAsyncTask<T> {
    private final Future<T> future;
    private final ExecutionContext context;
    /**
     * Records only that cancel was called; it does not show whether the work stopped.
     */
    private volatile boolean canceled;

    @SuppressWarnings("unchecked")
    private OSSAsyncTask(Future<?> future, ExecutionContext context) {
        this.future = (Future<T>) future;
        this.context = context;
    }

    /** The result type is the caller's; the future's value is handed out as T. */
    public static <T> OSSAsyncTask<T> wrapRequestTask(Future<?> future, ExecutionContext context) {
        return new OSSAsyncTask<>(future, context);
    }

    public void cancel() {
        canceled = true;
        if (context != null) {
            // The Future itself is not cancelled. Stopping relies on code that checks the handler,
            // or on the HTTP call the handler aborts.
            context.getCancellationHandler().cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        // Future.isDone is also true after a failure or a cancellation.
        return future.isDone();
    }

    public T getResult() throws ClientException, ServiceException {
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new ClientException(e.getMessage(), e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ClientException) {
                throw (ClientException) cause;
            } else if (cause instanceof ServiceException) {
                throw (ServiceException) cause;
            } else {
                // Any other cause is wrapped with its message; when there is no cause, the
                // ExecutionException itself is wrapped.
                throw new ClientException(cause == null ? e.getMessage() : cause.getMessage(), cause == null ? e : cause);
            }
        }
    }

    public void waitUntilFinished() {
        try {
            future.get();
        } catch (Exception ignored) {
        }
    }
}
