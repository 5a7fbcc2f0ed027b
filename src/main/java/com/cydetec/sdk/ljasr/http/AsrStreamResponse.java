/*
 * Single-field holder wrapping the AsrRespSession of a streaming answer.
 */
package com.cydetec.sdk.ljasr.http;

/**
 * Answer of the streaming recognition endpoint.
 */
public class AsrStreamResponse {
    public AsrRespSession session;
}
