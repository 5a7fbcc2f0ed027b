// Stand-in for the Xiaomi MiPush SDK client (vendor push SDK, not served). Registration never
// reaches Xiaomi's servers: it answers at once, through the app's own receiver, with a register
// result whose registration id is made from the app id and the package name.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = UUID.nameUUIDFromBytes((appId + "/" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        Intent result = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        result.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        result.putExtra(PushMessageReceiver.EXTRA_ARGUMENTS, new String[]{regId});
        context.sendBroadcast(result);
    }

    /**
     * Does nothing in this stub, while MiPush turns off push for the app here.
     */
    public static void unregisterPush(Context context) {
    }
}
