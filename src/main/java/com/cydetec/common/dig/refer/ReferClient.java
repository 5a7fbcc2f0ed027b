/*
 * Holds the last page code that was left, fed by PageUICode when the page in front changes, and
 * hands it out as the referer of the current page.
 */
package com.cydetec.common.dig.refer;

import android.text.TextUtils;

/**
 * Remembers the page before the current one, sent as referer.
 */
public class ReferClient {
    private static volatile String sLastUICode = "";

    private ReferClient() {
    }

    /** Called by PageUICode with the page that is being left. */
    public static void onPageChanged(String leftUICode) {
        // Empty codes are ignored, so leaving the initial "" page keeps the stored referer
        // unchanged.
        if (!TextUtils.isEmpty(leftUICode)) {
            sLastUICode = leftUICode;
        }
    }

    /** The referer of currentUICode: the page shown before it ("" when none). */
    public static String getRefUICode(String currentUICode) {
        String last = sLastUICode;
        // A page is never its own referer. With last "A", asking for "A" gives "" and asking for
        // "B" gives "A".
        return TextUtils.equals(last, currentUICode) ? "" : last;
    }
}
