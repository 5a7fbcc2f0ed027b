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

    /**
     * Returns null rather than an empty Bundle for a null or empty map.
     */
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
                Object obj = entry.getValue();
                // Order matters: String is tested before CharSequence and String[] before
                // CharSequence[], so the more specific put method wins.
                if (obj instanceof String) {
                    data.putString(key, (String) obj);
                } else if (obj instanceof Bundle) {
                    data.putBundle(key, (Bundle) obj);
                } else if (obj instanceof Byte) {
                    data.putByte(key, ((Byte) obj).byteValue());
                } else if (obj instanceof Short) {
                    data.putShort(key, ((Short) obj).shortValue());
                } else if (obj instanceof Integer) {
                    data.putInt(key, ((Integer) obj).intValue());
                } else if (obj instanceof Long) {
                    data.putLong(key, ((Long) obj).longValue());
                } else if (obj instanceof Character) {
                    data.putChar(key, ((Character) obj).charValue());
                } else if (obj instanceof Boolean) {
                    data.putBoolean(key, ((Boolean) obj).booleanValue());
                } else if (obj instanceof Float) {
                    data.putFloat(key, ((Float) obj).floatValue());
                } else if (obj instanceof Double) {
                    data.putDouble(key, ((Double) obj).doubleValue());
                } else if (obj instanceof CharSequence) {
                    data.putCharSequence(key, (CharSequence) obj);
                } else if (obj instanceof byte[]) {
                    data.putByteArray(key, (byte[]) obj);
                } else if (obj instanceof short[]) {
                    data.putShortArray(key, (short[]) obj);
                } else if (obj instanceof int[]) {
                    data.putIntArray(key, (int[]) obj);
                } else if (obj instanceof long[]) {
                    data.putLongArray(key, (long[]) obj);
                } else if (obj instanceof char[]) {
                    data.putCharArray(key, (char[]) obj);
                } else if (obj instanceof boolean[]) {
                    data.putBooleanArray(key, (boolean[]) obj);
                } else if (obj instanceof float[]) {
                    data.putFloatArray(key, (float[]) obj);
                } else if (obj instanceof double[]) {
                    data.putDoubleArray(key, (double[]) obj);
                } else if (obj instanceof String[]) {
                    data.putStringArray(key, (String[]) obj);
                } else if (obj instanceof CharSequence[]) {
                    data.putCharSequenceArray(key, (CharSequence[]) obj);
                } else if (obj instanceof ArrayList) {
                    ArrayList arrayList = (ArrayList) obj;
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
                } else if (obj instanceof SparseArray) {
                    data.putSparseParcelableArray(key, (SparseArray) obj);
                } else if (obj instanceof Parcelable) {
                    data.putParcelable(key, (Parcelable) obj);
                } else {
                    Log.e("ConvertUtils", "Unknown object mType.");
                }
            }
            return data;
        }
    }
}
