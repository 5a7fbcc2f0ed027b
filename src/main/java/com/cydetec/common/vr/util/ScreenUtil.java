/*
 * Anything other than landscape, including an undefined orientation, counts as portrait; the
 * context must not be null.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen orientation of the VR page.
 */
public class ScreenUtil {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
