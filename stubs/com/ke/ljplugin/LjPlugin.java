// Stand-in for the in-house plugin framework (com.ke.ljplugin, not in this tree and not served).
// This build ships no plugins: the list is empty, no plugin class loader or context exists, and
// plugin activities cannot be started (the router then falls back to the host route table).
package com.ke.ljplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ke.ljplugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class LjPlugin {

    public static List<PluginInfo> getPluginInfoList() {
        return new ArrayList<>();
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }

    public static Context fetchContext(String pluginName) {
        return null;
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activityName) {
        return false;
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        return false;
    }
}
