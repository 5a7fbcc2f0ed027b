/*
 * Plain holder pairing a city code and name with latitude and longitude.
 */
package com.ke.libcore.support.net.bean.flutter;

/**
 * 定位信息
 */

public class LocationInfoBean {
    public String cityCode;
    public String cityName;
    public double latitude;
    public double longitude;
}
