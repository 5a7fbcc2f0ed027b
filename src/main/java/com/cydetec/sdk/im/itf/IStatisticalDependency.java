/*
 * Three reporting callbacks: a failed send, the duration of a message sync and the duration of a
 * conversation sync, each with an error code.
 */
package com.cydetec.sdk.im.itf;

/**
 * Statistics hooks the host app can supply.
 */
public interface IStatisticalDependency {
    void onMsgSendFailedEvent(long localMsgId, String convId, int errorCode, String errorMsg, String actionType, String track);

    void onMsgSyncDurationEvent(String actionType, long duration, long msgStart, long msgEnd, int errorCode, long retry, String advice);

    void onConvSyncDurationEvent(long duration, int errorCode);

}
