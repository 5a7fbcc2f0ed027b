// Stand-in for Tencent Mars (com.tencent.mars.Mars, native long-link SDK, not served by any registry).
// Loads no native library and opens no connection; the IM SDK then polls /msg/sync over HTTP.
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

public class Mars {
    private static volatile boolean sCreated;

    public static void init(Context context, Handler handler) {
    }

    public static void onCreate(boolean isFirstStartup) {
        sCreated = true;
    }

    public static void onDestroy() {
        sCreated = false;
    }

    public static boolean isCreated() {
        return sCreated;
    }
}
