/*
 * Two callbacks: an AsrResult on each answer, and an AsrRespError when recognition fails.
 */
package com.cydetec.sdk.ljasr;

import com.cydetec.sdk.ljasr.http.AsrRespError;

/**
 * Recognition results of LjSpeechRecognition.
 */
public interface LjAsrRecognitionListener {
    void onAsrRecognitionResponse(AsrResult response);

    void onAsrRecognitionError(AsrRespError error);
}
