/*
 * Starts driving directions in an external maps app or in a browser, and converts coordinates
 * between BD-09 and GCJ-02 for targets that need it. goToNavigation checks which apps are
 * installed through isAvilible and hands off to one open method. Each open method builds a URI,
 * either with a format helper or a StringBuilder, wraps it in a VIEW intent and starts it from the
 * given context. The conversion methods return {latitude, longitude}, and each caller picks
 * indices 0 and 1 in the order its URI expects. The only field is the log tag.
 */
package com.cydetec.sdk.chatui.component.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    /**
     * Used only by the Logg.e calls in the catch blocks.
     */
    private static String TAG = "MapUtils";

    /**
     * Prefers the Amap app, then the Baidu Maps app, and falls back to the Amap web page in a
     * browser.
     */
    public static void goToNavigation(Context context, double fromLat, double fromLng, String fromAddress, double toLat, double toLng, String toAddress) {
        // Sent as sourceApplication to Amap and as src to Baidu Maps; the web fallback does not
        // use it.
        String appName = context.getString(R.string.app_name);
        // isAvilible lists all installed packages on every call, so reaching the web fallback
        // takes two full scans.
        if (isAvilible(context, "com.autonavi.minimap")) {
            MapUtils.openGDMap(context, fromLat, fromLng, fromAddress, toLat, toLng, toAddress, appName);
        } else if (isAvilible(context, "com.baidu.BaiduMap")) {
            MapUtils.openBaiduMap(context, fromLat, fromLng, fromAddress, toLat, toLng, toAddress, appName);
        } else {
            MapUtils.openGDWebMap(context, fromLat, fromLng, fromAddress, toLat, toLng, toAddress);
        }
    }

    public static String getGdMapUri(String appName, String slat, String slon, String sname, String dlat, String dlon, String dname) {
        // Values go in by position: %1$s is the app name, %2$s to %4$s the start latitude,
        // longitude and name, and %5$s to %7$s the same for the destination; the trailing dev, m
        // and t values are fixed.
        String format = "androidamap://route?sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2";
        return String.format(format, appName, slat, slon, sname, dlat, dlon, dname);
    }

    public static void openGDMap(Context context, double fromLat, double fromLng, String fromAddress, double toLat, double toLng, String toAddress, String appName) {
        // The Amap app takes GCJ-02, so the BD-09 input is converted first; indices 0 and 1 are
        // latitude and longitude.
        double[] fromArray = MapUtils.map_bd2hx(fromLat, fromLng);
        double[] toArray = MapUtils.map_bd2hx(toLat, toLng);
        // A failing startActivity is only logged here; no toast is shown and the caller gets no
        // signal.
        try {
            String uri = MapUtils.getGdMapUri(appName, String.valueOf(fromArray[0]), String.valueOf(fromArray[1]), fromAddress, String.valueOf(toArray[0]), String.valueOf(toArray[1]), toAddress);
            Intent intent = new Intent("android.intent.action.VIEW");
            // Pinning the package means only the Amap app resolves the androidamap scheme.
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "openGDMap error", e);
        }
    }

    /**
     * Coordinates go in as longitude,latitude with coordinate=gaode, after the BD-09 input is
     * converted to GCJ-02; addresses are appended without URL encoding.
     */
    public static void openGDWebMap(Context context, double fromLat, double fromLng, String fromAddress, double toLat, double toLng, String toAddress) {
        // There is no try/catch here, so an exception from startActivity reaches the caller.
        StringBuilder stringBuilder = new StringBuilder();
        double[] fromArray = MapUtils.map_bd2hx(fromLat, fromLng);
        double[] toArray = MapUtils.map_bd2hx(toLat, toLng);
        stringBuilder.append("http://uri.amap.com/navigation?from=");
        // Index 1 is longitude, so each point reads longitude,latitude,name, for example
        // from=116.4,39.9,name.
        stringBuilder.append(fromArray[1]);
        stringBuilder.append(",");
        stringBuilder.append(fromArray[0]);
        stringBuilder.append(",");
        stringBuilder.append(fromAddress);
        stringBuilder.append("&to=");
        stringBuilder.append(toArray[1]);
        stringBuilder.append(",");
        stringBuilder.append(toArray[0]);
        stringBuilder.append(",");
        stringBuilder.append(toAddress);
        stringBuilder.append("&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
        String uri = stringBuilder.toString();
        Uri webLocation = Uri.parse(uri);
        Intent intent = new Intent("android.intent.action.VIEW", webLocation);
        context.startActivity(intent);
    }

    public static String getBaiduMapUri(String originLat, String originLng, String originName, String destLat, String destLng, String destName, String region, String src) {
        // Baidu Maps accepts BD-09 directly, so no conversion is done; %7$s is region, passed
        // empty by openBaiduMap.
        String format = "intent://map/direction?origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s&mode=driving&region=%7$s&src=%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        // For example, origin 39.9/116.4 named A and destination 31.2/121.5 named B give
        // origin=latlng:39.9,116.4|name:A&destination=latlng:31.2,121.5|name:B.
        return String.format(format, originLat, originLng, originName, destLat, destLng, destName, region, src);

    }

    public static void openBaiduMap(Context context, double fromLat, double fromLng, String fromAddress, double toLat, double toLng, String toAddress, String src) {
        try {
            // The region argument is an empty string, so the URI ends with region=&src= followed
            // by the app name.
            String uri = MapUtils.getBaiduMapUri(String.valueOf(fromLat), String.valueOf(fromLng), fromAddress, String.valueOf(toLat), String.valueOf(toLng), toAddress, "", src);
            // parseUri reads the intent: scheme, which carries the bdapp scheme and target
            // package.
            Intent intent = Intent.parseUri(uri, 0);
            context.startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "openBaiduMap error", e);
        }
    }

    /**
     * Builds an http URL with the same origin, destination, region and src fields as the intent
     * URI, plus output=html; every value is appended as given.
     */
    public static String getWebBaiduMapUri(String originLat, String originLng, String originName, String destLat, String destLng, String destName, String region, String src) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://api.map.baidu.com/direction?origin=latlng:");
        stringBuilder.append(originLat);
        stringBuilder.append(",");
        stringBuilder.append(originLng);
        stringBuilder.append("|name:");
        stringBuilder.append(originName);
        stringBuilder.append("&destination=latlng:");
        stringBuilder.append(destLat);
        stringBuilder.append(",");
        stringBuilder.append(destLng);
        stringBuilder.append("|name:");
        stringBuilder.append(destName);
        stringBuilder.append("&mode=driving&region=");
        stringBuilder.append(region);
        stringBuilder.append("&output=html&src=");
        stringBuilder.append(src);
        return stringBuilder.toString();
    }

    /**
     * goToNavigation does not call this method; it passes BD-09 coordinates straight through and
     * has no try/catch.
     */
    public static void openBaiduWebMap(Context context, double fromLat, double fromLng, String fromAddress, double toLat, double toLng, String toAddress, String region, String src) {
        String uri = MapUtils.getWebBaiduMapUri(String.valueOf(fromLat), String.valueOf(fromLng), fromAddress, String.valueOf(toLat), String.valueOf(toLng), toAddress, region, src);
        Uri uriWeb = Uri.parse(uri);
        Intent intent = new Intent("android.intent.action.VIEW", uriWeb);
        context.startActivity(intent);
    }

    /**
     * 用谷歌地图打开
     */
    public static void openGoogleMap(Context context, double fromLat, double fromLng, String fromAddress, double toLat, double toLng, String toAddress) {
        // Converts BD-09 to GCJ-02 before building the Google Maps query.
        double[] fromArray = MapUtils.map_bd2hx(fromLat, fromLng);
        double[] toArray = MapUtils.map_bd2hx(toLat, toLng);
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // saddr and daddr take latitude first (index 0, then 1), which is the reverse of the
            // Amap web URL.
            stringBuilder.append("http://maps.google.com/maps?saddr=");
            stringBuilder.append(fromArray[0]);
            stringBuilder.append(",");
            stringBuilder.append(fromArray[1]);
            stringBuilder.append("&daddr=");
            stringBuilder.append(toArray[0]);
            stringBuilder.append(",");
            stringBuilder.append(toArray[1]);
            String uri = stringBuilder.toString();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            // With Google Maps installed the intent targets its activity class directly; without
            // it, any handler for the http URL, such as a browser, opens it.
            if (MapUtils.isAvilible(context, "com.google.android.apps.maps")) {
                // A flag value of 0 leaves the intent's flags unchanged.
                intent.addFlags(0);
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "openGoogleMap error", e);
        }
    }

    /**
     * 检查手机里是否安装了指定包名的应用。
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Copies each package name into a list and checks membership with contains, which is a
        // linear search.
        PackageManager packageManager = context.getPackageManager();
        // Lists every installed package on each call; a null list yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 火星坐标系 (GCJ-02)与百度坐标系 (BD-09)之间的转换
     *
     * @return {纬度, 经度}
     */
    public static double[] map_hx2bd(double gg_lat, double gg_lon) {
        // Longitude is x and latitude is y, so the point is treated as a plane vector before it is
        // turned into polar form.
        double x = gg_lon;
        double y = gg_lat;
        // 52.35987755982988 = PI * 3000 / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        // The radius z and the angle theta each get a small sine or cosine term of the other axis
        // scaled by 52.35987755982988, after which the vector is turned back into x and y.
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        // The 0.0065 and 0.006 offsets are added here after rotation, and subtracted before it in
        // map_bd2hx.
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }

    /**
     * 百度坐标系 (BD-09)与火星坐标系 (GCJ-02)之间的转换
     *
     * @return {纬度, 经度}
     */
    public static double[] map_bd2hx(double lat, double lng) {
        // Removes the BD-09 offsets before reversing the rotation; the result is approximate, not
        // an exact inverse of map_hx2bd.
        double x = lng - 0.0065;
        // Example: lat 0.006 and lng 0.0065 give x = 0 and y = 0, so z = 0, and Java's atan2(0, 0)
        // returns 0; the result is {0, 0}.
        double y = lat - 0.006;
        // 52.35987755982988 = PI * 3000 / 180
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        // Converts from polar form back to plane form, with cosine giving longitude and sine
        // giving latitude.
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // The order matches map_hx2bd, so results of either method can be indexed the same way.
        return new double[]{gg_lat, gg_lng};
    }

    private static void showToast(Context context) {
       // Gets the string through the given context and shows it through ToastUtil.
       ToastUtil.toast(context, context.getString(R.string.chatui_has_no_map));
    }
}
