/*
 * Single-field holder for a long timestamp.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Server time, for the local clock offset.
 */
public class TimeConfigInfo {
    public long timestamp;
}
