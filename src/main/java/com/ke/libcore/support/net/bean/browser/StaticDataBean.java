/*
 * Gathers plain string fields for app, device and network details, plus nested groups for user,
 * device identifiers and location, all Serializable.
 */
package com.ke.libcore.support.net.bean.browser;

import java.io.Serializable;

/**
 * Static data handed to H5 pages (as JSON): app, device, user and location information.
 */
public class StaticDataBean implements Serializable {
    public String deviceId;
    public String appVersion;
    public String appVersionCode;
    public String network;
    public String scheme;
    public String sysModel;
    public String sysVersion;
    public String deviceBrand;
    public String appName;
    public String accessToken;
    /**
     * The nested groups are created with the bean, so they are never null unless replaced, and
     * callers can set their fields without null checks.
     */
    public UserInfo userInfo = new UserInfo();
    public DeviceInfo deviceInfo = new DeviceInfo();
    public ExtraData extraData = new ExtraData();

    public static class UserInfo implements Serializable {
        /**
         * Unlike the other groups, these fields are private and reached only through the accessors
         * below.
         */
        private String userId;
        private String phoneNumber;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    public static class DeviceInfo implements Serializable {
        /** Session id. */
        public String ssid;
        /**
         * udid and uuid are free-form strings here, filled by whoever builds the bean.
         */
        public String udid;
        public String uuid;
        /** Device id from the anti-fraud SDK. */
        public String duid;
    }

    public static class ExtraData implements Serializable {
        /**
         * Kept as strings, so whatever format the caller writes is passed on unchanged.
         */
        public String latitude;
        public String longitude;
    }
}
