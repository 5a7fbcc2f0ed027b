/*
 * Place fields: name, address, province, city and district, latitude and longitude as doubles, an
 * int level, and a snapshot url.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Content of a location message (type -9): the place and a map snapshot url.
 */
public class LocationMsgBean {
    public String name;
    public String address;
    public String province;
    public String city;
    public String district;
    public double lat;
    public double lon;
    public int level;
    public String url;
}
