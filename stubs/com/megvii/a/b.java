// Stand-in for the Megvii licence manager (com.megvii.licensemanager, vendor AAR, not served).
// a(record) = register the SDK whose licence is wanted, di(uuid) = take the licence online.
// The licence check stays in force: this stand-in has no licence server and always refuses, so
// the registered record keeps expiry 0 and the caller shows its authorisation-failed path.
package com.megvii.a;

import android.content.Context;

public class b {

    public b(Context context) {
    }

    public void a(com.megvii.idcardquality.b record) {
    }

    public void di(String uuid) {
    }
}
