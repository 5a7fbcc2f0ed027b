/*
 * Holds the common parameters attached to tracking data. App values such as channel, token and
 * package name are set through setters. Device values are read in the constructor from
 * ContextHolder's application context. initDeviceInfo can be called again to read the device
 * values once more, and setDeviceInfo then lets a map replace single device fields. DigParamsCache
 * extends this class and copies every field into an instance that carries an id.
 */
package com.cydetec.common.dig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;

import java.util.Map;

/**
 * 公共参数
 */
public class DigParams {

    private String mChannel;

    private String mUdid;//全局唯一标识udid

    private String mUuid;

    private String mSsid;

    private String mToken;

    private String mPkgName;

    private String mUserAgent;

    /**
     * Set from lj_imei when that is non-empty, else from lj_device_id_android. It stays null when
     * both are empty.
     */
    public String device_uid;

    public String lj_imei; //imei

    public String lj_android_id;//android id

    public String lj_device_id_android;//设备号（String 类型的 device id）

    public String mac_id;//mac地址

    public String duid;

    public String oaid;

    /**
     * lib and os are always "Android" after initDeviceInfo, unless setDeviceInfo replaces them.
     */
    public String lib;//系统

    public String manufacturer;

    public String model;

    public String os;

    public String os_version;

    /**
     * Screen sizes are kept as decimal pixel strings, so a height of 2400 becomes "2400".
     */
    public String screen_height;

    public String screen_width;

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        this.mUserAgent = userAgent;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public String getUdid() {
        return mUdid;
    }

    public void setUdid(String udid) {
        this.mUdid = udid;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    @Override
    public String toString() {
        return "DigParams{" +
                "mChannel='" + mChannel + '\'' +
                ", mUdid='" + mUdid + '\'' +
                ", mUuid='" + mUuid + '\'' +
                ", mSsid='" + mSsid + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mPkgName='" + mPkgName + '\'' +
                ", mUserAgent='" + mUserAgent + '\'' +
                ", device_uid='" + device_uid + '\'' +
                ", lj_imei='" + lj_imei + '\'' +
                ", lj_android_id='" + lj_android_id + '\'' +
                ", lj_device_id_android='" + lj_device_id_android + '\'' +
                ", mac_id='" + mac_id + '\'' +
                ", oaid='" + oaid + '\'' +
                ", lib='" + lib + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", os_version='" + os_version + '\'' +
                ", screen_height='" + screen_height + '\'' +
                ", screen_width='" + screen_width + '\'' +
                '}';
    }

    /**
     * ContextHolder must already hold the application context when any DigParams or subclass is
     * built, because initDeviceInfo runs here.
     */
    public DigParams() {
        initDeviceInfo(ContextHolder.appContext());
    }

    /**
     * ctx.getResources() is called on the context, so a null context fails with
     * NullPointerException.
     */
    public void initDeviceInfo(Context ctx) {
        lj_device_id_android = DeviceUtil.getDeviceID(ctx);
        lj_imei = DigUtils.getIMEI(ctx);
        duid = DigUtils.getDuId();
        oaid = DigUtils.getOaId();

        // Example: an empty IMEI with device ID "abc" gives device_uid "abc". If both are empty on
        // a repeat call, the earlier device_uid is kept.
        if (!TextUtils.isEmpty(lj_imei)) {
            device_uid = lj_imei;
        } else if (!TextUtils.isEmpty(lj_device_id_android)) {
            device_uid = lj_device_id_android;
        }
        lj_android_id = DigUtils.getAndroidID(ctx);
        mac_id = DigUtils.getMacAddress(ctx);

        lib = "Android";
        // Only null is replaced for the manufacturer, so an empty string is kept. For the model,
        // null or empty becomes "UNKNOWN", and any other value is trimmed.
        manufacturer = Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER;//厂商信息
        model = TextUtils.isEmpty(Build.MODEL) ? "UNKNOWN" : Build.MODEL.trim();//型号
        os = "Android";//操作系统
        os_version = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "UNKNOWN";//操作系统版本
        // The current display metrics supply the pixel width and height.
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screen_height = "" + dm.heightPixels;//屏幕高度
        screen_width = "" + dm.widthPixels;//屏幕宽度
    }

    public void setDeviceInfo(Map<String, String> map) {
        // A null or empty map changes nothing.
        if (map != null && !map.isEmpty()) {
            // Each field is reassigned from getParamsFromDataMap, which gets the key spelled the
            // same as the field and the field's current value.
            device_uid = DigDataAssembleFactory.getParamsFromDataMap(map, "device_uid", device_uid);
            lj_imei = DigDataAssembleFactory.getParamsFromDataMap(map, "lj_imei", lj_imei);
            lj_android_id = DigDataAssembleFactory.getParamsFromDataMap(map, "lj_android_id", lj_android_id);
            lj_device_id_android = DigDataAssembleFactory.getParamsFromDataMap(map, "lj_device_id_android", lj_device_id_android);
            mac_id = DigDataAssembleFactory.getParamsFromDataMap(map, "mac_id", mac_id);

            duid = DigDataAssembleFactory.getParamsFromDataMap(map, "duid", duid);
            oaid = DigDataAssembleFactory.getParamsFromDataMap(map, "oaid", oaid);

            lib = DigDataAssembleFactory.getParamsFromDataMap(map, "lib", lib);
            manufacturer = DigDataAssembleFactory.getParamsFromDataMap(map, "manufacturer", manufacturer);
            model = DigDataAssembleFactory.getParamsFromDataMap(map, "model", model);
            os = DigDataAssembleFactory.getParamsFromDataMap(map, "os", os);
            os_version = DigDataAssembleFactory.getParamsFromDataMap(map, "os_version", os_version);
            screen_height = DigDataAssembleFactory.getParamsFromDataMap(map, "screen_height", screen_height);
            screen_width = DigDataAssembleFactory.getParamsFromDataMap(map, "screen_width", screen_width);
        }
    }
}
