/*
 * Wraps the "jgdesigner" SharedPreferences file in static helpers. It also holds typed accessors
 * for the designer app's test-environment flag, base URL override and H5 environment, which
 * UrlConfig reads. The file is opened once in the static initializer through EngineApplication, so
 * the application instance must exist before this class is first used. Each write uses commit,
 * which writes synchronously on the calling thread. A null or empty key is ignored on write and
 * gives "", false or null on read.
 */
package com.ke.libcore.core.store.designer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.util.JsonUtils;

/**
 * SharePreference 封装 京工
 */

public class DesignerPrefs {
    private static SharedPreferences mSp;

    static {
        mSp = EngineApplication.getInstance().getSharedPreferences("jgdesigner", Context.MODE_PRIVATE);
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

    /**
     * The value is stored as a JSON string, which getObject parses back with the same key.
     */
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
        return mSp.getString(key, "");
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return mSp.getBoolean(key, defaultValue);
    }

    /**
     * The stored text is parsed by JsonUtils into clz. A key that was never written passes "" to
     * the parser.
     */
    public static <T> T getObject(String key, Class<T> clz) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return JsonUtils.fromJson(mSp.getString(key, ""), clz);
    }

    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor edit = mSp.edit();
        edit.remove(key);
        edit.commit();
    }

    // My任务：切换到测试环境
    public static void setTestEnv(boolean isTestEnv) {
        putBoolean("key_test_env", isTestEnv);
    }

    // My任务：是否在测试环境
    public static boolean isTestEnv() {
        return getBoolean("key_test_env", false);
    }

    public static void setBaseUrl(String baseUrl) {
        putString("base_url", baseUrl);
    }

    public static String getBaseUrl() {
        return getString("base_url");
    }

    // My H5的环境： preonline 预发布 online 线上
    public static void setH5Env(String env) {
        // UrlConfig only tests for "test" and "preonline", so "online" or any other string selects
        // the production H5 pages.
        putString("key_my_h5_env", env);
    }

    public static String getH5Env() {
        return getString("key_my_h5_env");
    }
}
