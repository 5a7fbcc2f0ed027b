/*
 * Three outcomes for a request: a parsed AsrResult, a server error, or an audio chunk that failed
 * to send.
 */
package com.cydetec.sdk.ljasr.http;

import com.cydetec.sdk.ljasr.AsrResult;

/**
 * Answers of the ASR server.
 */
public interface AsrResultCallback {
    void onResponse(AsrResult result);

    void onError(AsrRespError error);

    /** A chunk of audio could not be sent. */
    void onSendFailure(AsrRespError error);
}
