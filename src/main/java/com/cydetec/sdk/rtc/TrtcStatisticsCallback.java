/*
 * Receives technical room statistics as a JSON string.
 */
package com.cydetec.sdk.rtc;

/**
 * Technical statistics of the room, as JSON.
 */
public interface TrtcStatisticsCallback {
    void onStatistics(String statisticsJson);
}
