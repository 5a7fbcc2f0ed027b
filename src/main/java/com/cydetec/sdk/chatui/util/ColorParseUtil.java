/*
 * Turns a # colour string into an Android colour int. It falls back to the given colour resource
 * when the string is empty, lacks a leading #, or fails to parse.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

public class ColorParseUtil {

    private static final String TAG = "ColorParseUtil";

    /**
     * 解析颜色
     *
     * @param color             色值
     * @param defaultColorResId 默认色值
     * @return 成功返回解析出来的颜色，失败返回默认颜色
     */
    public static int parseColor(Context context, String color, int defaultColorResId) {
        if (TextUtils.isEmpty(color) || !color.startsWith("#"))
            return context.getResources().getColor(defaultColorResId);
        try {
            // Each hex digit is multiplied by 0x11. Example: #E50 gives 14*17=238, 5*17=85 and 0,
            // so rgb(238,85,0), the same as #EE5500.
            if (color.length() == 4) {// #FFF,#E50，这样形式的,就要扩展成 #FFFFFF,#EE5500
                return Color.rgb(Integer.parseInt(color.substring(1, 2), 16) * 0x11,
                        Integer.parseInt(color.substring(2, 3), 16) * 0x11,
                        Integer.parseInt(color.substring(3, 4), 16) * 0x11);
            }
            // Other lengths go to Color.parseColor, which throws IllegalArgumentException on forms
            // it does not know; the catch below handles that.
            return Color.parseColor(color);
        } catch (Exception e) {
            Log.e(TAG, "color parse error");
        }
        return context.getResources().getColor(defaultColorResId);
    }
}
