package com.ke.libcore.support.expose.log;

import android.view.View;

public class ExposureTagUtil {

    // 带有 tag key -9002 的 View 视为已标记
    public static boolean isTracked(View view) {
        // Any non-null tag under key -9002 counts as tracked.
        return view.getTag(-9002) != null;
    }

}
