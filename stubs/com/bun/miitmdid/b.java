// Stand-in for the MSA OAID device-identifier SDK (com.bun.miitmdid, vendor SDK, not served), under
// the shrunk names its callers use. b.p(context) is the SDK's one-time load step; this build has no
// native identifier service, so it only remembers the context.
package com.bun.miitmdid;

import android.content.Context;

public class b {
    static Context sContext;

    public static void p(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }
}
