// Stand-in for the Xiaomi MiPush SDK client (vendor push SDK, not served). Registration never
// reaches Xiaomi's servers: no register result and no message is ever delivered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
