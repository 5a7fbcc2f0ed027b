/*
 * Receives the room's network quality as a JSON string.
 */
package com.cydetec.sdk.rtc;

/**
 * Network quality of the room, as JSON of NetworkQualityBean.
 */
public interface NetworkQualityCallback {
    void onNetworkQuality(String qualityJson);
}
