/*
 * Single callback through which the RTC facade reports results and events as strings.
 */
package com.cydetec.sdk.rtc;

/**
 * Result and event callback of the RTC facade. The message is a JSON UniformCallbackBean or a
 * query-style string ("errno=..&..."), see makeErrorMsg.
 */
public interface LiveErrorCallback {
    void onError(String msg);
}
