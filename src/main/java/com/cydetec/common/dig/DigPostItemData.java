/*
 * Holds one statistics event. Gson serializes it under the @SerializedName keys when DbCache
 * stores it as a row's text and when DigUploadApi adds it to the request's data array, and DbCache
 * parses it back from the same text. Every field except event is private and has a plain getter
 * and setter. All values are strings except action, which carries a free-form JSON object, so
 * flags such as is_wifi and is_first_day travel as whatever text the caller sets.
 */
package com.cydetec.common.dig;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One statistics event as it is cached and sent.
 */
public class DigPostItemData {
    /** Event type (e.g. "click", "app_plugin_load"). */
    @SerializedName("event")
    public String event;
    /**
     * Fields left null are omitted from the JSON, because the plain new Gson() instances that
     * serialize this class skip null values by default.
     */
    @SerializedName("evt_id")
    private String eventId;
    @SerializedName("pid")
    private String productId;
    @SerializedName("ucid")
    private String ucid;
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("uicode")
    private String uiCode;
    /**
     * Formatted however the caller sets it. DbCache's own time column is a separate insert
     * timestamp.
     */
    @SerializedName("time")
    private String time;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("net_provider")
    private String netProvider;
    @SerializedName("is_wifi")
    private String isWifi;
    @SerializedName("is_first_day")
    private String isFirstDay;
    @SerializedName("distinct_id")
    private String distinctId;
    /**
     * A JsonObject is written by Gson as nested JSON, not as a quoted string, and it survives the
     * round trip through the DbCache text column.
     */
    @SerializedName("action")
    private JsonObject action;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getUiCode() {
        return uiCode;
    }

    public void setUiCode(String uiCode) {
        this.uiCode = uiCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getNetProvider() {
        return netProvider;
    }

    public void setNetProvider(String netProvider) {
        this.netProvider = netProvider;
    }

    public String getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public String getIsFirstDay() {
        return isFirstDay;
    }

    public void setIsFirstDay(String isFirstDay) {
        this.isFirstDay = isFirstDay;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public JsonObject getAction() {
        return action;
    }

    public void setAction(JsonObject action) {
        this.action = action;
    }
}
