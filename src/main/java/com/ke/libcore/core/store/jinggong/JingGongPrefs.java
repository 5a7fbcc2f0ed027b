/*
 * Wraps the "jinggong" SharedPreferences file with the same helpers as DesignerPrefs, but its
 * string and boolean reads are guarded. An exception while reading, such as a ClassCastException
 * when the key holds another type, is sent through ErrorReporter with its text as JSON, and a
 * fallback value is returned instead of being thrown. Named accessors cover the base URL override,
 * OSS environment flag, city flag, test flag, error display, update strategy and IM token storage.
 * UrlConfig reads getBaseUrl and isOssOnline from here. Writes use commit, so they run
 * synchronously.
 */
package com.ke.libcore.core.store.jinggong;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.ke.libcore.support.report.ErrorReporter;

/**
 * application支持的SharePreference，不支持多进程
 */

public class JingGongPrefs {

    private static SharedPreferences mSp;

    static {
        mSp = EngineApplication.getInstance().getSharedPreferences("jinggong", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void putBoolean(String key, Boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putObject(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String json = JsonUtils.toJson(value);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString(key, json);
        edit.commit();
    }

    public static String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Starts as "", so a failed read returns an empty string rather than null.
        String resultStr = "";
        try {
            resultStr = mSp.getString(key, "");
        } catch (Exception e) {
            ErrorReporter.upload(ErrorReporter.exceptionType, "jinggong/BaseSharePreference",
                    "SharedPreferences取值异常", JsonUtils.toJson(e.toString()));
        }
        return resultStr;
    }

    /**
     * Has no default parameter: a missing key, an empty key or a failed read all give false.
     */
    public static Boolean getBooleanValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Boolean resultStr = false;
        try {
            resultStr = mSp.getBoolean(key, false);
        } catch (Exception e) {
            ErrorReporter.upload(ErrorReporter.exceptionType, "jinggong/BaseSharePreference",
                    "SharedPreferences取值异常", JsonUtils.toJson(e.toString()));
        }
        return resultStr;
    }

    /**
     * On a failed read the caller's defaultValue is returned, but an empty key still gives false.
     */
    public static Boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        Boolean resultStr = false;
        try {
            resultStr = mSp.getBoolean(key, defaultValue);
        } catch (Exception e) {
            ErrorReporter.upload(ErrorReporter.exceptionType, "jinggong/BaseSharePreference",
                    "SharedPreferences取值异常", JsonUtils.toJson(e.toString()));
            resultStr = defaultValue;
        }

        return resultStr;
    }

    /**
     * 返回测试环境的url
     */
    public static String getBaseUrl() {
        // This is the same key name as in DesignerPrefs, but it lives in a separate file, so the
        // two overrides are independent.
        return getString("base_url");
    }

    public static void putImTokenBean(ImTokenBean imTokenBean) {
        JingGongPrefs.putObject("key_im_token_bean", imTokenBean);
    }

    /**
     * 设置当前OSS是否为线上环境 is oss online
     */
    public static void setOssOnline(boolean isOssOnline) {
        JingGongPrefs.putBoolean("is_oss_online", isOssOnline);
    }

    /**
     * 获取当前OSS是否为线上环境 is oss online
     */
    public static boolean isOssOnline() {
        // Defaults to true when the flag was never set, so devices treat OSS as online until
        // setOssOnline(false) is stored.
        return JingGongPrefs.getBoolean("is_oss_online", true);
    }

    /**
     * 获取当前京工app是否为北京地区
     */
    public static boolean isCityBj() {
        // Defaults to true when the flag was never set.
        return JingGongPrefs.getBoolean("is_city_bj", true);
    }

    // 是否在测试环境
    public static boolean isTestEnv() {
        // Reads the "jinggong" file, so it is independent of DesignerPrefs.isTestEnv even though
        // the key name matches.
        return getBoolean("key_test_env", false);
    }


    // 是否显示接口错误
    public static boolean isShowInterfaceError() {
        return getBooleanValue("key_show_interface_error");
    }

    public static void setUpdateStrategy(String strategy) {
        putString("key_update_strategy", strategy);
    }

    public static String getUpdateStrategy() {
        // Returns "" when no strategy was stored or the read failed.
        return getString("key_update_strategy");
    }

    // 获得数盟id
    public static String getShuMengId() {
        return getString("shuMengID");
    }
}
