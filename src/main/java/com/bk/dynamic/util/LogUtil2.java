/*
 * Logs only in debug mode, and each message is followed by a comma. For example, "a","b" logs
 * "a,b," under a tag prefixed with Xms-LL-.
 */
package com.bk.dynamic.util;

import android.util.Log;

import com.bk.dynamic.DynamicManager;

public final class LogUtil2 {

    public static void logDebug(String name, String... msg) {
        if (DynamicManager.getInstance().isDebug() && msg != null) {
            StringBuilder temp = new StringBuilder();

            for (String message : msg) {
                temp.append(message).append(",");
            }

            Log.d("Xms-LL-" + name, temp.toString());
        }

    }
}
