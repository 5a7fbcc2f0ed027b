/*
 * Host-supplied identity, location, channel and upload settings that the SDK attaches to events;
 * an implementation is passed once to AnalyticsSdk.init, which rejects null.
 */
package com.cydetec.sdk.analytics.dependency;

/**
 * Values the host app supplies for every analytics event.
 */
public interface AnalyticsSdkDependency {
    boolean isDebug();

    String getProductId();

    /** Upload address of the events. */
    String getUploadServerType();

    String getUcid();

    String getSsid();

    String getUdid();

    String getUuid();

    String getToken();

    String getCityId();

    String getProvince();

    String getChannel();

    String getUserAgent();

    /** {longitude, latitude}, or null when unknown. */
    double[] getLongitudeAndLatitude();
}
