/*
 * Looks up the app's distribution channel once and caches it in a static field for the rest of the
 * process.
 */
package com.ke.httpserver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Distribution channel of the app, read from the manifest meta-data "CHANNEL" (or
 * "UMENG_CHANNEL"); "default" when absent.
 */
public class LJQChannelUtil {
    private static String sChannel;

    private LJQChannelUtil() {
    }

    /**
     * Synchronized so concurrent first calls run the manifest lookup only once; later calls return
     * the cached value, the fallback included, whatever context they pass.
     */
    public static synchronized String getChannel(Context context) {
        if (sChannel != null) {
            return sChannel;
        }
        String channel = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null) {
                Object value = meta.get("CHANNEL");
                if (value == null) {
                    value = meta.get("UMENG_CHANNEL");
                }
                // String.valueOf also handles meta-data stored as a non-string value, such as a
                // number.
                channel = value == null ? null : String.valueOf(value);
            }
        } catch (Exception ignored) {
        }
        // A lookup failure, a missing key and an empty value all end here as the fallback, which
        // is then cached like a real channel.
        sChannel = channel == null || channel.length() == 0 ? "default" : channel;
        return sChannel;
    }
}
