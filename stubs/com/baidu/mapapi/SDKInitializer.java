// Stand-in for the Baidu Map SDK initializer (vendor SDK with native code): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean sInitialized;

    public static void initialize(Context context) {
        // Only sets a flag; the Baidu SDK loads its native map engine here.
        sInitialized = true;
    }

}
