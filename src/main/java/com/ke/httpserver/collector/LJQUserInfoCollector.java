/*
 * Holds process-wide user details as static state: a name and a phone that read back as empty
 * strings when unset, plus a concurrent map of at most ten extra key-value pairs.
 * putUserAdditionInfo validates each pair before storing it, and getUserAdditionMaps hands out the
 * live map rather than a copy.
 */
package com.ke.httpserver.collector;

import android.text.TextUtils;

import com.ke.httpserver.LJQTools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户信息采集管理类
 */
public class LJQUserInfoCollector {

    private static String userName;
    private static String phone;
    public static final int MAX_USER_ADDTION_SIZE = 10;
    private static Map<String, String> mUserAdditionMaps = new ConcurrentHashMap<>(MAX_USER_ADDTION_SIZE);

    public static String getUserName() {
        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    public static void setUserName(String userName) {
        LJQUserInfoCollector.userName = userName;
    }

    public static String getPhone() {
        return TextUtils.isEmpty(phone) ? "" : phone;
    }

    public static void setPhone(String phone) {
        LJQUserInfoCollector.phone = phone;
    }

    /**
     * Rejects a null or empty key or value, keys over 100 characters and values over 1024
     * characters, returning false with a warning in the length cases. Once the map holds ten
     * entries, every put fails, even one that would only overwrite an existing key.
     */
    public static boolean putUserAdditionInfo(String key, String value) {
        int LJQUserKey_maxLimit = 100;
        int LJQUserValue_maxLimit = 1024;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        if (key.length() > LJQUserKey_maxLimit) {
            LJQTools.w("putUserAdditionInfo key.length is %d,over %d,put failed!", key.length(), LJQUserKey_maxLimit);
            return false;
        }
        if (value.length() > LJQUserValue_maxLimit) {
            LJQTools.w("putUserAdditionInfo value.length is %d,over %d,put failed!", value.length(), LJQUserValue_maxLimit);
            return false;
        }
        if (mUserAdditionMaps.size() == MAX_USER_ADDTION_SIZE) {
            LJQTools.w("putUserAdditionInfo hashmap size over %d,put failed!", MAX_USER_ADDTION_SIZE);
            return false;
        }

        mUserAdditionMaps.put(key, value);
        return true;
    }

    public static Map getUserAdditionMaps() {
        return mUserAdditionMaps;
    }
}
