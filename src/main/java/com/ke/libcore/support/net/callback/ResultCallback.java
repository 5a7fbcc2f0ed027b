/*
 * Receives the outcome of a LinkCall through one method per case, each given the call it came
 * from.
 */
package com.ke.libcore.support.net.callback;

import com.ke.libcore.support.net.call.LinkCall;

import java.io.IOException;

import retrofit2.Response;

public interface ResultCallback<T> {

    void success(T body, LinkCall call);

    void noContent(Response<?> response, LinkCall call);

    void unauthenticated(Response<?> response, LinkCall call);

    void clientError(Response<?> response, LinkCall call);

    void serverError(Response<?> response, LinkCall call);

    /**
     * Used for IOExceptions from the transport, as opposed to failing HTTP statuses.
     */
    void networkError(IOException e, LinkCall call);

    void unexpectedError(Throwable t, LinkCall call);

}
