/*
 * Hands out a cached device location and refreshes it at most once every 30 minutes. getLocation
 * and the listener it registers share two static fields: the time of the last refresh and the last
 * location. A refresh takes the passive provider's last known fix if it is less than 120 minutes
 * old. Otherwise it starts one asynchronous update on the main looper, whose callback later
 * replaces the cache, while the current call returns what it already has.
 */
package com.cydetec.common.utils.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 位置服务相关工具类
 */

public class LocationUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = LocationUtil.class.getSimpleName();

    private LocationUtil() {
        throw new IllegalStateException("No instance");
    }

    /**
     * 上次获取位置时间
     */
    private static long sLastGetLocationTime = 0;

    /**
     * 上次获取位置
     */
    private static Location sLastLocation = null;

    /**
     * 距上次获取位置时间间隔(30分钟)
     */
    private static final int TIME_INTERVAL_GET_LOCATION = 30 * 60 * 1000;

    /**
     * 位置有效期(120分钟)
     */
    private static final int TIME_REQUEST_LOCATION = 120 * 60 * 1000;

    /**
     * 获取位置
     */
    public static Location getLocation(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5310, new Class[]{Context.class}, Location.class);
        if (result.isSupported) {
            return (Location) result.result;
        } else {
            // A refresh runs when more than 30 minutes have passed or nothing is cached; e.g. a
            // refresh at minute 0 followed by a call at minute 20 returns the cache without
            // checking permissions, while a call at minute 31 refreshes.
            boolean timeout = System.currentTimeMillis() - sLastGetLocationTime > TIME_INTERVAL_GET_LOCATION || sLastLocation == null;
            if (timeout) {
                Log.d(TAG, "get location");
                // The time is stamped before the permission check, but a denied call leaves the
                // cache null, so the next call tries again anyway.
                sLastGetLocationTime = System.currentTimeMillis();
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "has no permission to get location");
                    return null;
                } else {
                    LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
                    if (locationManager == null) {
                        Log.i(TAG, "location manager is null");
                        return null;
                    }
                    // The cache is overwritten with the passive fix even when that fix is too old
                    // or null, and that value is what this call returns if a fresh request is
                    // needed.
                    sLastLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (sLastLocation != null && System.currentTimeMillis() - sLastLocation.getTime() < TIME_REQUEST_LOCATION) {
                        return sLastLocation;
                    }
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    criteria.setAltitudeRequired(false);
                    criteria.setBearingRequired(false);
                    criteria.setCostAllowed(true);
                    criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);
                    criteria.setSpeedRequired(false);
                    // requestSingleUpdate returns at once; the listener runs later on the main
                    // looper and only then updates the cache, so the current caller gets the older
                    // or null value.
                    locationManager.requestSingleUpdate(criteria, new LocationListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLocationChanged(Location location) {
                            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 5311, new Class[]{Location.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            sLastLocation = location;
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    }, Looper.getMainLooper());
                }
            }
            return sLastLocation;
        }
    }
}
