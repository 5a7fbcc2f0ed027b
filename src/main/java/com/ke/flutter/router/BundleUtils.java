/*
 * Copies a String-keyed map, such as Flutter channel arguments, into an Android Bundle by checking
 * each value's runtime type and calling the matching put method. Null values, values of
 * unsupported types and empty ArrayLists are skipped; the first two are logged. The resulting
 * Bundle can therefore hold fewer keys than the map.
 */
package com.ke.flutter.router;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class BundleUtils {
 public static ChangeQuickRedirect changeQuickRedirect;
    public static Bundle toBundle(Map<String, Object> data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 244, new Class[]{Map.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        // A null or empty map yields null rather than an empty Bundle, so callers get null when
        // there is nothing to pass.
        if (data == null || data.size() == 0) return null;
        Bundle b = new Bundle();
        Iterator iterator = data.entrySet().iterator();

        // The outer loop runs only once, because the inner loop consumes every entry and the
        // return follows it. As a result, continue only moves on to the next entry.
        while(true) {
            while(iterator.hasNext()) {
                Map.Entry<String, ?> val = (Map.Entry)iterator.next();
                String key = val.getKey();
                Object item = val.getValue();
                // Order matters here. String is tested before CharSequence so that strings use
                // putString, and Bundle comes before the Parcelable fallback below so that nested
                // bundles use putBundle.
                if (item instanceof String) {
                    b.putString(key, (String)item);
                } else if (item instanceof Bundle) {
                    b.putBundle(key, (Bundle)item);
                } else if (item instanceof Byte) {
                    b.putByte(key, (Byte)item);
                } else if (item instanceof Short) {
                    b.putShort(key, (Short)item);
                } else if (item instanceof Integer) {
                    b.putInt(key, (Integer)item);
                } else if (item instanceof Long) {
                    b.putLong(key, (Long)item);
                } else if (item instanceof Character) {
                    b.putChar(key, (Character)item);
                } else if (item instanceof Boolean) {
                    b.putBoolean(key, (Boolean)item);
                } else if (item instanceof Float) {
                    b.putFloat(key, (Float)item);
                } else if (item instanceof Double) {
                    b.putDouble(key, (Double)item);
                } else if (item instanceof CharSequence) {
                    b.putCharSequence(key, (CharSequence)item);
                } else if (item instanceof byte[]) {
                    b.putByteArray(key, (byte[])item);
                } else if (item instanceof short[]) {
                    b.putShortArray(key, (short[])item);
                } else if (item instanceof int[]) {
                    b.putIntArray(key, (int[])item);
                } else if (item instanceof long[]) {
                    b.putLongArray(key, (long[])item);
                } else if (item instanceof char[]) {
                    b.putCharArray(key, (char[])item);
                } else if (item instanceof boolean[]) {
                    b.putBooleanArray(key, (boolean[])item);
                } else if (item instanceof float[]) {
                    b.putFloatArray(key, (float[])item);
                } else if (item instanceof double[]) {
                    b.putDoubleArray(key, (double[])item);
                } else if (item instanceof String[]) {
                    b.putStringArray(key, (String[])item);
                } else if (item instanceof CharSequence[]) {
                    b.putCharSequenceArray(key, (CharSequence[])item);
                } else {
                    // Only ArrayList is handled as a list. Other List types and maps fall through
                    // to the Parcelable test or are logged and dropped.
                    ArrayList list;
                    Object obj;
                    if (item instanceof ArrayList) {
                        list = (ArrayList)item;
                        // An empty list has no element to decide its type, so its key is left out
                        // of the Bundle without logging.
                        if (list.isEmpty()) {
                            continue;
                        }

                        // 列表类型由第一个元素决定
                        obj = list.get(0);
                        // Only the first element is inspected and the list is stored unchecked.
                        // For example, [1, "a"] goes in as an integer list, and later elements are
                        // never verified.
                        if (obj instanceof Integer) {
                            b.putIntegerArrayList(key, list);
                        } else if (obj instanceof String) {
                            b.putStringArrayList(key, list);
                        } else if (obj instanceof CharSequence) {
                            b.putCharSequenceArrayList(key, list);
                        } else if (obj instanceof Parcelable) {
                            b.putParcelableArrayList(key, list);
                        } else {
                            Log.e("ConvertUtils", "Unknown object mType.");
                        }
                    } else if (item instanceof SparseArray) {
                        // The SparseArray is handed to putSparseParcelableArray without checking
                        // the types of its values.
                        b.putSparseParcelableArray(key, (SparseArray)item);
                    } else if (item instanceof Parcelable) {
                        b.putParcelable(key, (Parcelable)item);
                    } else {
                        Log.e("ConvertUtils", "Unknown object mType.");
                    }
                }
            }

            return b;
        }
    }
}
