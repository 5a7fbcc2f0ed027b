/*
 * A single-method contract for pushing one audio chunk with its sequence id, byte count and
 * properties.
 */
package com.cydetec.sdk.ljasr.http;

/**
 * Sends audio chunks of a recognition request; a negative seqId marks the last chunk.
 */
public interface IAsrUploader {
    void uploadAudio(String requestId, int seqId, byte[] buffer, int size, AsrPropertyBean asrPropertyBean);
}
