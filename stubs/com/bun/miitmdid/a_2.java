// Stand-in for the MSA OAID device-identifier SDK (com.bun.miitmdid, vendor SDK, not served), under
// the shrunk names its callers use: new a_2(callback); m(context) returns the OAID at once when
// known, n(context) asks asynchronously and reports through a.c(oaid, vaid, aaid). No identifier
// service exists in this build: m returns "" and n reports nothing.
package com.bun.miitmdid;

import android.content.Context;

public class a_2 {

    public interface a {
        void c(String oaId, String vaId, String aaId);
    }

    private final a mCallback;

    public a_2(a callback) {
        mCallback = callback;
    }

    public String m(Context context) {
        return "";
    }

    public void n(Context context) {
        // No identifier service: the callback is not called.
    }
}
