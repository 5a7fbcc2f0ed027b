/*
 * Holds an avatar label with its text and icon. isStyleStrong treats any style except "thin", null
 * included, as strong.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.text.TextUtils;

/**
 * 头像标签
 */

public class HeadLabel {
    public String title;
    public String tail;
    public String icon_url;
    public String style;

    public boolean isStyleStrong() {
        return !TextUtils.equals(this.style, "thin");
    }
}
