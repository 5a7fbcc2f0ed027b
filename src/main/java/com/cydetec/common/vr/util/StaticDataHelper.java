/*
 * Turns a JSON string into a StaticData object with Gson, which fills fields by name through
 * reflection. StaticData carries app, device and session strings plus three nested beans: user
 * details, device identifiers, and city and location data. getStaticData is the only entry point
 * and builds a new Gson on each call.
 */
package com.cydetec.common.vr.util;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StaticDataHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson maps JSON keys directly to these field names and ignores unknown keys, so a renamed
     * field stops receiving its value without any error.
     */
    public static class StaticData{
        /**
         * Gson skips static fields by default, so the patch hooks here and in UserInfoBean never
         * take part in parsing.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String scheme;
        //设备id
        public String deviceId;
        //链接身份信息
        public String accessToken;
        public String appName;
        //app版本
        public String appVersion;
        //设备型号
        public String sysModel;
        //系统版本
        public String sysVersion;
        //网络状态
        public String network;
        //登录账号信息
        public UserInfoBean userInfo = new UserInfoBean();
        /**
         * Like userInfo above, this is initialized at declaration. When the JSON has no such key,
         * the field holds an empty bean instead of null, because Gson builds StaticData through
         * its no-argument constructor, which runs these initializers.
         */
        public DeviceInfo deviceInfo = new DeviceInfo();
        public ExtraDataBean extraData = new ExtraDataBean();

        public String getScheme() {
            return scheme;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getSysModel() {
            return sysModel;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        /**
         * setNetwork is the only setter on StaticData. The other fields are public and are read
         * through getters or written directly.
         */
        public void setNetwork(String network) {
            this.network = network;
        }

        public static class UserInfoBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Private fields are still filled from JSON, because Gson writes them by reflection
             * rather than through the setters.
             */
            private String phoneNumber;
            private String userId;
            private String userName;
            private String nickName;
            private String agentId;

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }
        }

        public static class DeviceInfo {
            public String uuid;
            public String duid;
            public String udid;
            public String ssid;
        }

        public static class ExtraDataBean {
            public String cityId;
            public String cityName;
            public String cityAbbr;
            public String locationCityId;
            public String locationCityName;
            public String latitude;
            public String longitude;
            public String wifiName;
        }
    }

    public static StaticData getStaticData(String source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source},null , changeQuickRedirect , true , 5826, new Class[]{String.class}, StaticData.class);
        if (proxyResult.isSupported) {
            return (StaticData) proxyResult.result;
        }

        // A null or empty source gives null, and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(source,StaticData.class);
    }
}
