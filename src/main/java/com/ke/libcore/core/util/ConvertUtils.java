/*
 * Copies a map of String keys to mixed values into an Android Bundle, picking the typed put method
 * from each value's runtime type. An entry whose type matches no branch is left out with only a
 * log line, and the loop goes on. A null or empty map gives null rather than an empty Bundle, so
 * callers must check for null.
 */
package com.ke.libcore.core.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Map;

public class ConvertUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bundle toBundle(Map<String, Object> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, (Object) null, changeQuickRedirect, true, 1680, new Class[]{Map.class}, Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        } else if (map == null || map.size() == 0) {
            return null;
        } else {
            Bundle data = new Bundle();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // The order of the instanceof checks decides which put is used: String comes
                // before CharSequence and String[] before CharSequence[], so Strings and String
                // arrays take their own typed calls.
                if (value instanceof String) {
                    data.putString(key, (String) value);
                } else if (value instanceof Bundle) {
                    data.putBundle(key, (Bundle) value);
                } else if (value instanceof Byte) {
                    data.putByte(key, ((Byte) value).byteValue());
                } else if (value instanceof Short) {
                    data.putShort(key, ((Short) value).shortValue());
                } else if (value instanceof Integer) {
                    data.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    data.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Character) {
                    data.putChar(key, ((Character) value).charValue());
                } else if (value instanceof Boolean) {
                    data.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Float) {
                    data.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Double) {
                    data.putDouble(key, ((Double) value).doubleValue());
                } else if (value instanceof CharSequence) {
                    data.putCharSequence(key, (CharSequence) value);
                } else if (value instanceof byte[]) {
                    data.putByteArray(key, (byte[]) value);
                } else if (value instanceof short[]) {
                    data.putShortArray(key, (short[]) value);
                } else if (value instanceof int[]) {
                    data.putIntArray(key, (int[]) value);
                } else if (value instanceof long[]) {
                    data.putLongArray(key, (long[]) value);
                } else if (value instanceof char[]) {
                    data.putCharArray(key, (char[]) value);
                } else if (value instanceof boolean[]) {
                    data.putBooleanArray(key, (boolean[]) value);
                } else if (value instanceof float[]) {
                    data.putFloatArray(key, (float[]) value);
                } else if (value instanceof double[]) {
                    data.putDoubleArray(key, (double[]) value);
                } else if (value instanceof String[]) {
                    data.putStringArray(key, (String[]) value);
                } else if (value instanceof CharSequence[]) {
                    data.putCharSequenceArray(key, (CharSequence[]) value);
                } else if (value instanceof ArrayList) {
                    ArrayList arrayList = (ArrayList) value;
                    if (!arrayList.isEmpty()) {
                        Object elemObj = arrayList.get(0);
                        if (elemObj instanceof Integer) {
                            data.putIntegerArrayList(key, arrayList);
                        } else if (elemObj instanceof String) {
                            data.putStringArrayList(key, arrayList);
                        } else if (elemObj instanceof CharSequence) {
                            data.putCharSequenceArrayList(key, arrayList);
                        } else if (elemObj instanceof Parcelable) {
                            data.putParcelableArrayList(key, arrayList);
                        } else {
                            Log.e("ConvertUtils", "Unknown object mType.");
                        }
                    }
                } else if (value instanceof SparseArray) {
                    data.putSparseParcelableArray(key, (SparseArray) value);
                } else if (value instanceof Parcelable) {
                    // Parcelable is tested last, after the Bundle branch, so a Bundle value still
                    // goes through putBundle.
                    data.putParcelable(key, (Parcelable) value);
                } else {
                    // Null values and other List types, such as a LinkedList, fail every
                    // instanceof test and end here, so they are left out of the Bundle.
                    Log.e("ConvertUtils", "Unknown object mType.");
                }
            }
            return data;
        }
    }
}
