/*
 * Static holder that the host fills through the setters and the report SDK reads through the
 * getters; each getter turns an unset value into an empty string, except the coordinates, which
 * come back null.
 */
package com.ke.httpserver;

import com.ke.httpserver.bean.LJQLocationBean;
import com.ke.httpserver.upload.LJQConfigApi;

/**
 * Values the host supplies to the report SDK: ids and session through LJQConfigApi, the last
 * known location, and the device uid set by the host.
 */
public class LJQDigDependencyManager {
    /**
     * Volatile so a value set on one thread is seen by the threads that build reports.
     */
    private static volatile LJQConfigApi sConfigApi;
    private static volatile LJQLocationBean sLocationBean;
    private static volatile String sDuid;

    private LJQDigDependencyManager() {
    }

    public static void setConfigApi(LJQConfigApi configApi) {
        sConfigApi = configApi;
    }

    public static void setLocationBean(LJQLocationBean locationBean) {
        sLocationBean = locationBean;
    }

    public static void setDuid(String duid) {
        sDuid = duid;
    }

    public static String getDuid() {
        return sDuid == null ? "" : sDuid;
    }

    public static String getUdid() {
        // Each getter copies the volatile field to a local once, so the null check and the call
        // use the same object even if a setter runs in between.
        LJQConfigApi api = sConfigApi;
        String udid = api == null ? null : api.getUdid();
        return udid == null ? "" : udid;
    }

    /** The app's UUID (sent as idfi). */
    public static String getIdfi() {
        LJQConfigApi api = sConfigApi;
        String uuid = api == null ? null : api.getUuid();
        return uuid == null ? "" : uuid;
    }

    public static String getSsid() {
        LJQConfigApi api = sConfigApi;
        String ssid = api == null ? null : api.getSsid();
        return ssid == null ? "" : ssid;
    }

    public static String getProvince() {
        LJQLocationBean bean = sLocationBean;
        return bean == null || bean.province == null ? "" : bean.province;
    }

    /** {longitude, latitude}, or null when no location is known. */
    public static double[] getLongitudeAndLatitude() {
        LJQLocationBean bean = sLocationBean;
        if (bean == null || bean.coordinate == null) {
            return null;
        }
        // Builds a new array on each call with longitude first, e.g. longitude 116.4 and latitude
        // 39.9 give {116.4, 39.9}.
        return new double[]{bean.coordinate.longitude, bean.coordinate.latitude};
    }
}
