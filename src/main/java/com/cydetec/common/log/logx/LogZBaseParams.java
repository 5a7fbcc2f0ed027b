/*
 * Value holder for the device and user fields. It is filled through the nested Builder, and toJson
 * turns it into the base object that RealTimeSender attaches to each record and LogReader writes
 * at the head of each zip. Only userId can change after build; since the writers hold a reference
 * to the instance, a later setUserId appears in their next output.
 */
package com.cydetec.common.log.logx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and user fields sent with every LogZ record or log file.
 */
public class LogZBaseParams {
    private String deviceId;
    private String model;
    private String platform;
    private String sdkVersion;
    private String osVersion;
    private String userId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Null fields end up absent, because JSONObject.put with a null value removes the key; the
     * catch only covers put's declared exception.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("model", model);
            json.put("platform", platform);
            json.put("sdkVersion", sdkVersion);
            json.put("osVersion", osVersion);
            json.put("userId", userId);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static class Builder {
        /**
         * The Builder writes straight into one instance, and build returns that same object, so
         * setters called after build still change it.
         */
        private final LogZBaseParams params = new LogZBaseParams();

        public Builder setDeviceId(String deviceId) {
            params.deviceId = deviceId;
            return this;
        }

        public Builder setModel(String model) {
            params.model = model;
            return this;
        }

        public Builder setPlatform(String platform) {
            params.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            params.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            params.osVersion = osVersion;
            return this;
        }

        public Builder setUserId(String userId) {
            params.userId = userId;
            return this;
        }

        public LogZBaseParams build() {
            return params;
        }
    }
}
