// Stand-in for the Megvii ID card quality SDK (vendor AAR, not served): the SDK's licence record
// (ILicenseManager side). qD() = licence expiry in ms; 0 means not licensed. The licence is only
// granted by the vendor's licence server, which the stand-in manager (com.megvii.a.b) never
// reaches, so the expiry stays 0.
package com.megvii.idcardquality;

import android.content.Context;

public class b {

    public b(Context context) {
    }

    public long qD() {
        return 0;
    }
}
