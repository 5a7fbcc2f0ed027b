// Stand-in for the in-house runtime-permission helper (com.homelink.ljpermission, not served):
// its shrunk entry class as the callers use it: a.e(activity).c(permissions).a(listener).begin(),
// a.o(activity, permission) = "never ask again", a.hasPermission(context, permission).
package com.homelink.ljpermission;

import android.app.Activity;

public class a extends LjPermissionUtil {

    public interface a_2 extends PermissionListener {
    }

    public static Request e(Activity activity) {
        return with(activity);
    }

    public static boolean o(Activity activity, String permission) {
        return isNeverAsk(activity, permission);
    }
}
