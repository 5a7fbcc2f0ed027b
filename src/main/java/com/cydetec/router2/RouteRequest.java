/*
 * Carries one routing request: the target URI string, an optional request code and a map of named
 * parameters. setBundle copies a Bundle's entries into that map. getBundle converts the map back
 * into a Bundle, choosing each put method by the runtime type of the value, so a value comes back
 * only if getBundle recognises its type.
 */
package com.cydetec.router2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RouteRequest implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 marks a request that has no request code, and mRequestCode starts at this value.
     */
    private static final int INVALID_REQUEST_CODE = -1;

    String mAction;
    Uri mData;
    /**
     * Named parameters; setBundle adds to this map and getBundle reads from it.
     */
    Map<String, Object> mParamMap = new HashMap<>();
    String mType;
    int mFlags;
    int mEnterAnim;
    int mExitAnim;
    public String mUri;
    public int mRequestCode = INVALID_REQUEST_CODE;
    public String mPluginPackageName;

    /**
     * Only the URI is set here. The parameter map starts empty and the request code stays at
     * INVALID_REQUEST_CODE.
     */
    public RouteRequest(String uri) {
        mUri = uri;
    }

    public Bundle getBundle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7075,
                new Class[0], Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        // Returns null, not an empty Bundle, when there are no parameters, so callers must handle
        // null.
        if (mParamMap == null || mParamMap.size() == 0) {
            return null;
        }

        Bundle result = new Bundle();
        for (Map.Entry<String, Object> entry : mParamMap.entrySet()) {
            String key = entry.getKey();
            Object object = entry.getValue();
            // Bundle is tested before the final Parcelable branch, because a Bundle is also
            // Parcelable and would otherwise be stored through putParcelable.
            if (object instanceof Bundle) {
                result.putBundle(key, (Bundle) object);
            } else if (object instanceof Byte) {
                result.putByte(key, (Byte) object);
            } else if (object instanceof Short) {
                result.putShort(key, (Short) object);
            } else if (object instanceof Integer) {
                result.putInt(key, (Integer) object);
            } else if (object instanceof Long) {
                result.putLong(key, (Long) object);
            } else if (object instanceof Character) {
                result.putChar(key, (Character) object);
            } else if (object instanceof Boolean) {
                result.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                result.putFloat(key, (Float) object);
            } else if (object instanceof Double) {
                result.putDouble(key, (Double) object);
            } else if (object instanceof String) {
                // String is tested before CharSequence so that plain strings go through putString.
                // String[] likewise comes before CharSequence[], which it would also match through
                // array covariance.
                result.putString(key, (String) object);
            } else if (object instanceof CharSequence) {
                result.putCharSequence(key, (CharSequence) object);
            } else if (object instanceof byte[]) {
                result.putByteArray(key, (byte[]) object);
            } else if (object instanceof short[]) {
                result.putShortArray(key, (short[]) object);
            } else if (object instanceof int[]) {
                result.putIntArray(key, (int[]) object);
            } else if (object instanceof long[]) {
                result.putLongArray(key, (long[]) object);
            } else if (object instanceof char[]) {
                result.putCharArray(key, (char[]) object);
            } else if (object instanceof boolean[]) {
                result.putBooleanArray(key, (boolean[]) object);
            } else if (object instanceof float[]) {
                result.putFloatArray(key, (float[]) object);
            } else if (object instanceof double[]) {
                result.putDoubleArray(key, (double[]) object);
            } else if (object instanceof String[]) {
                result.putStringArray(key, (String[]) object);
            } else if (object instanceof CharSequence[]) {
                result.putCharSequenceArray(key, (CharSequence[]) object);
            } else if (object instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) object;
                // An empty list is skipped with no put and no log, so its key is missing from the
                // result.
                if (!arrayList.isEmpty()) {
                    // The element type is judged from the first element alone. For example, a list
                    // that starts with "a" goes to putStringArrayList whatever follows it.
                    Object peek = arrayList.get(0);
                    if (peek instanceof Integer) {
                        result.putIntegerArrayList(key, arrayList);
                    } else if (peek instanceof String) {
                        result.putStringArrayList(key, arrayList);
                    } else if (peek instanceof CharSequence) {
                        result.putCharSequenceArrayList(key, arrayList);
                    } else if (peek instanceof Parcelable) {
                        result.putParcelableArrayList(key, arrayList);
                    } else {
                        LogUtil.w("Unknown object mType.");
                    }
                }
            } else if (object instanceof SparseArray) {
                result.putSparseParcelableArray(key, (SparseArray) object);
            } else if (object instanceof Parcelable) {
                result.putParcelable(key, (Parcelable) object);
            } else {
                // Null values and unrecognised types end up here. The key is left out of the
                // Bundle and only a warning is logged.
                LogUtil.w("Unknown object mType.");
            }
        }

        return result;
    }

    /**
     * Copies every key of the given Bundle, which must be non-null, into the parameter map. It
     * replaces any value already stored under the same key and leaves other entries as they are.
     */
    public void setBundle(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 7076, new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        Set<String> keyset = bundle.keySet();
        for (String key : keyset) {
            mParamMap.put(key, bundle.get(key));
        }
    }
}
