/*
 * Checks by package name whether three map apps are installed, and opens one of them on a marker
 * built from a POI map with "address", "lat" and "lon" entries. Before building a URI, each open
 * method passes the map to convertFromBd09. That call rewrites "lat" and "lon" in the caller's own
 * map when the "BD09" flag is "1". Each URI is assembled by hand, and only the address text is URL
 * encoded.
 */
package com.ke.libcore.support.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ke.libcore.EngineApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class MapAppHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scales the small sine and cosine correction terms in bd09ToGcj02. It is public, static and
     * not final, so any change to it affects every later conversion.
     */
    public static double baiduXPi = 52.35987755982988d;

    public boolean isAmapInstalled() {
        // If the patch proxy handles the call, its boxed result is returned in place of the
        // package lookup.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return isPackageInstalled("com.autonavi.minimap");
    }

    public boolean isBaiduMapInstalled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return isPackageInstalled("com.baidu.BaiduMap");
    }

    public boolean isTencentMapInstalled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3738, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return isPackageInstalled("com.tencent.map");
    }

    private boolean isPackageInstalled(String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 3739, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Asks the package manager, since other apps' data directories are not visible to this app.
        try {
            // Flags of 0 request no extra package details. A package that is not installed throws
            // NameNotFoundException, which becomes false.
            return EngineApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAnyMapInstalled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3740, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Short-circuit order means the lookups stop at the first installed app, so a device with
        // the Amap package needs only one query.
        return isAmapInstalled() || isBaiduMapInstalled() || isTencentMapInstalled();
    }

    public void openAmap(Activity activity, Map<String, String> poiInfo) {
        if (PatchProxy.proxy(new Object[]{activity, poiInfo}, this, changeQuickRedirect, false, 3741, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Conversion must happen before "lat" and "lon" are read, so that the URI carries the
        // converted values. The caller's map is changed too, so later reads elsewhere see the
        // converted coordinates.
        convertFromBd09(poiInfo);
        String name = poiInfo.get("address");
        String latitude = poiInfo.get("lat");
        String longitude = poiInfo.get("lon");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory("android.intent.category.DEFAULT");
        StringBuilder sb = new StringBuilder();
        sb.append("androidamap://viewMap?sourceApplication=decorationworkflow&poiname=");
        // The address is URL encoded so that '&' or '#' in it does not change how the URI is parsed.
        sb.append(Uri.encode(name));
        sb.append("&lat=");
        // Latitude and longitude go in unencoded. If a key is missing, StringBuilder appends the
        // text "null".
        sb.append(latitude);
        sb.append("&lon=");
        sb.append(longitude);
        sb.append("&dev=0");
        intent.setData(Uri.parse(sb.toString()));
        // If no activity can handle the intent, startActivity throws ActivityNotFoundException to
        // the caller.
        activity.startActivity(intent);
    }

    public void openBaiduMap(Activity activity, Map<String, String> poiInfo) {
        if (PatchProxy.proxy(new Object[]{activity, poiInfo}, this, changeQuickRedirect, false, 3742, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        convertFromBd09(poiInfo);
        String latitude = poiInfo.get("lat");
        String longitude = poiInfo.get("lon");
        String address = poiInfo.get("address");
        // Unlike openAmap, no action, package or category is set here, so the URI alone decides
        // which activity resolves.
        Intent intent = new Intent();
        StringBuilder sb = new StringBuilder();
        // The location parameter takes latitude first, then longitude. The coord_type of gcj02
        // names the system the values are in after convertFromBd09.
        sb.append("baidumap://map/marker?location=");
        sb.append(latitude);
        sb.append(",");
        sb.append(longitude);
        sb.append("&title=");
        sb.append(Uri.encode(address));
        sb.append("&coord_type=gcj02&src=com.example.decorationworkflow");
        intent.setData(Uri.parse(sb.toString()));
        activity.startActivity(intent);
    }

    public void openTencentMap(Activity activity, Map<String, String> poiInfo) {
        if (PatchProxy.proxy(new Object[]{activity, poiInfo}, this, changeQuickRedirect, false, 3743, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        convertFromBd09(poiInfo);
        String latitude = poiInfo.get("lat");
        String longitude = poiInfo.get("lon");
        // The title and the addr parameters both come from the "address" entry.
        String title = poiInfo.get("address");
        String address = poiInfo.get("address");
        Intent intent = new Intent();
        StringBuilder sb = new StringBuilder();
        // Inside the marker value, fields take the form key:value and are separated by semicolons.
        sb.append("qqmap://map/marker?marker=coord:");
        sb.append(latitude);
        sb.append(",");
        sb.append(longitude);
        sb.append(";title:");
        sb.append(Uri.encode(title));
        sb.append(";addr:");
        sb.append(Uri.encode(address));
        intent.setData(Uri.parse(sb.toString()));
        activity.startActivity(intent);
    }

    private Map<String, String> convertFromBd09(Map<String, String> poiInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{poiInfo}, this, changeQuickRedirect, false, 3744, new Class[]{Map.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // The flag must be present and its string form must equal "1". Values such as "0", "true"
        // or an absent key return the map unchanged.
        if (poiInfo.get("BD09") == null || !"1".equals(poiInfo.get("BD09").toString())) {
            return poiInfo;
        }
        return bd09ToGcj02(poiInfo);
    }

    /**
     * BD-09 to GCJ-02: remove the (0.0065, 0.006) offset, then correct the radius and angle by
     * small terms and project back to lon/lat. The values are overwritten in place and the "BD09"
     * flag is cleared, so a later call leaves the converted values as they are.
     */
    private Map<String, String> bd09ToGcj02(Map<String, String> poiInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{poiInfo}, this, changeQuickRedirect, false, 3745, new Class[]{Map.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // Each coordinate is parsed from its string. Non-numeric text throws
        // NumberFormatException, and a missing key throws NullPointerException.
        double bdLon = Double.valueOf(poiInfo.get("lon")).doubleValue();
        double bdLat = Double.valueOf(poiInfo.get("lat")).doubleValue();
        double x = bdLon - 0.0065d;
        double y = bdLat - 0.006d;
        // Since sine and cosine stay within ±1, the radius moves by at most 2e-5 and the angle by
        // at most 3e-6 radians. The result therefore stays close to the offset-shifted point.
        double radius = Math.sqrt((x * x) + (y * y)) - (Math.sin(y * baiduXPi) * 2.0E-5d);
        double theta = Math.atan2(y, x) - (Math.cos(x * baiduXPi) * 3.0E-6d);
        double gcjLon = Math.cos(theta) * radius;
        double gcjLat = radius * Math.sin(theta);
        // The new values are written back with String.valueOf, so full double precision text
        // replaces the original strings.
        poiInfo.put("lon", String.valueOf(gcjLon));
        poiInfo.put("lat", String.valueOf(gcjLat));
        poiInfo.remove("BD09");
        return poiInfo;
    }
}
