/*
 * Static helpers that answer device, package and screen questions from a Context or the
 * EngineApplication instance: version lookup, coordinate formatting and great-circle distance,
 * clipboard and dialer access, and dp-to-pixel and navigation-bar measurements. None keeps state;
 * each call queries the system afresh.
 */
package com.ke.libcore.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ke.libcore.EngineApplication;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Device and package information helpers.
 */
public class DeviceUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Any lookup failure becomes null, so the version getters fall back to null and 0 instead of
     * throwing.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Six decimal places, plain notation (no exponent), as coordinates are sent to H5 and servers.
     */
    public static String formatDouble(double value) {
        // new BigDecimal(double) keeps the exact binary value before rounding half up at the sixth
        // place; toPlainString avoids exponents, so 1.0E7 becomes 10000000.000000.
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static int compareDouble(double a, double b) {
        return Double.compare(a, b);
    }

    /**
     * Great-circle distance in metres between two points given as longitude/latitude degrees.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine: s is the central angle in radians between the points; two equator points one
        // degree of longitude apart give s = 0.0174533, and times 6378137 that is about 111319
        // metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    public static Spanned getReleaseString(String format, Object... args) {
        // The arguments are formatted in the default locale first, then the result is parsed as
        // HTML so tags in the format string become styling spans.
        return Html.fromHtml(String.format(Locale.getDefault(), format, args));
    }

    public static void copyClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) EngineApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; NEW_TASK lets a
        // non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, so the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the screen shows no navigation bar (the real display height equals the usable one).
     */
    public static boolean isNoNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return true;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // getRealMetrics includes system decorations and getMetrics excludes them; e.g. real 2340
        // and usable 2210 differ by 130, so a bar is assumed.
        return real.heightPixels - usable.heightPixels <= 0;
    }
}
