/*
 * Keeps the code of the page in front, set by HomeBackEventManager on every resumed activity. On
 * each change it passes the old code to ReferClient, so the old code becomes the referer.
 */
package com.cydetec.common.dig.refer.page;

import android.text.TextUtils;

import com.cydetec.common.dig.refer.ReferClient;

/**
 * UI code of the page in front, used in statistics events and as the referer of the next page.
 */
public class PageUICode {
    private static volatile String sDigUICode = "";

    private PageUICode() {
    }

    public static String getDigUICode() {
        return sDigUICode;
    }

    /** Makes uiCode the current page; the previous one becomes the referer. */
    public static void setDigUICode(String uiCode) {
        // Null and repeated codes return early, so resuming the same page again keeps its referer.
        if (uiCode == null || TextUtils.equals(uiCode, sDigUICode)) {
            return;
        }
        ReferClient.onPageChanged(sDigUICode);
        sDigUICode = uiCode;
    }
}
