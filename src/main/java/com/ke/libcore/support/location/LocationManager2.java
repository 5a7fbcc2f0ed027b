/*
 * Singleton around the Baidu LocationClient. It asks for location permissions, runs one-shot or
 * continuous positioning, keeps the last fix and passes results to registered listeners.
 * startWithPermission or start builds the client through initClient when none exists. On each fix,
 * the shared callback stores the coordinates, address and city data and then notifies the update
 * listeners; on failure it passes the location type code to the error listeners. In one-shot mode
 * the first callback stops and discards the client. The continuous flag and scan span are read
 * only when a client is built, so they must be set before it starts.
 */
package com.ke.libcore.support.location;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.homelink.ljpermission.PermissionHelper;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.core.ui.dialog.CustomDialog;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationManager2 {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LocationManager2 instance = null;

    private LocationClient locationClient;
    /**
     * Read both by initClient and by the callback; when false, the first result stops the client.
     */
    private boolean continuous = false;
    /**
     * Milliseconds between fixes. It is applied only in continuous mode and defaults to 1000.
     */
    private int scanSpan = 1000;

    /**
     * The add methods reject null and duplicates, so each listener is called at most once per
     * result.
     */
    private List<OnLocationUpdateListener> mListeners = new ArrayList<>();
    private List<OnLocationErrorListener> errorListeners = new ArrayList<>();
    /**
     * Stays null until the first successful fix; a failed fix does not overwrite it.
     */
    private BDLocation lastLocation;
    private String cityName;
    private String cityId;

    /**
     * These are 0 until a successful fix arrives.
     */
    private double latitude;
    private double longitude;
    private String addr;

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The stop comes before the type check, so a one-shot request ends on success and on
            // failure alike. stop also nulls the client.
            if (!continuous) {
                stop();
            }

            int locType = location.getLocType();
            // Only GPS, network and offline types count as a fix. Any other code goes to the error
            // listeners and leaves the cached values unchanged.
            if (locType != BDLocation.TypeGpsLocation
                    && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation) {
                // 定位失败
                notifyLocationError(locType);
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            addr = location.getAddrStr();
            cityId = location.getAdCode();
            cityName = location.getCity();
            lastLocation = location;

            // The fields are written first, so listeners can read the new values through the
            // getters.
            notifyLocationUpdate();

            LogUtils.e("LocationManager",
                    "定位成功：" + "latitude = " + latitude + "，"
                            + "longitude = " + longitude + "，"
                            + "addr = " + addr + "，"
                            + "cityId = " + cityId);
        }
    };

    private LocationManager2() {
        // The map SDK is initialised once, when the singleton is first created.
        SDKInitializer.initialize(EngineApplication.getInstance());
    }

    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    public void addUpdateListener(OnLocationUpdateListener listener) {
        if (listener == null) {
            return;
        }
        // contains compares with equals, so an equal listener added twice is stored once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void addErrorListener(OnLocationErrorListener listener) {
        if (listener == null) {
            return;
        }
        if (!errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public void removeErrorListener(OnLocationErrorListener listener) {
        if (listener == null) {
            return;
        }
        // Removing a listener that was never added does nothing.
        errorListeners.remove(listener);
    }

    public void removeUpdateListener(OnLocationUpdateListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }

    /**
     * 设置定位时间间隔 需要与{@link #start} {@link #startWithPermission}之前设置
     */
    public void setScanSpan(int scanSpan) {
        // A running client keeps its old option. The new span applies only after stop followed by
        // start, because only a null client is rebuilt.
        this.scanSpan = scanSpan;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        // This does not use the located city; it picks one of two fixed codes from the
        // JingGongPrefs Beijing flag.
        return JingGongPrefs.isCityBj() ? "110000" : "666666";
    }

    /**
     * The array is [longitude, latitude], the reverse of the getter pair, and stays [0, 0] until a
     * fix exists.
     */
    public double[] getLngLat() {
        double[] lngLat = new double[2];
        if (lastLocation != null) {
            lngLat[0] = lastLocation.getLongitude();
            lngLat[1] = lastLocation.getLatitude();
        }
        return lngLat;
    }

    /**
     * 获取纬度，请注意，由于百度地图是存在GPS偏移的，因此谷歌地图在使用该方法获取的经纬度时，需要进行偏移纠正
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取经度，请注意，由于百度地图是存在GPS偏移的，因此谷歌地图在使用该方法获取的经纬度时，需要进行偏移纠正
     */
    public double getLongitude() {
        return longitude;
    }

    public String getAddr() {
        return addr;
    }

    public void startWithPermission(Activity activity, boolean continuous) {
        if (activity == null) {
            return;
        }
        // The mode is stored before any permission request, so start, whether it runs now or from
        // the callback, builds a new client in this mode.
        this.continuous = continuous;
        List<String> permissions = new ArrayList<>();

        // Runtime checks run only on API 23 and above with a target SDK of at least 23. Otherwise
        // the list stays empty and positioning starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getApplicationInfo().targetSdkVersion >= 23) {
            if (!PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (!PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        if (permissions.size() == 0) {
            // 已拥有定位权限
            start();
        } else {
            PermissionHelper.with(activity)
                    .permissions(permissions)
                    .callback(new PermissionHelper.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(List<String> grantedPermissions,
                                                       List<String> deniedPermissions) {
                            // A null or empty denied list counts as full grant.
                            if (deniedPermissions == null || deniedPermissions.size() == 0) {
                                // 已开启定位权限
                                start();
                            } else {
                                // 定位权限申请被拒绝
                                if (DialogHelper.canShowDialog(activity)) {
                                    // Any denial shows a non-cancellable dialog offering cancel or
                                    // the app settings, and positioning is not started.
                                    CustomDialog dialog = DialogHelper.showDialog(activity,
                                            activity.getString(R.string.permission_location_hint),
                                            activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            },
                                            activity.getString(R.string.settings), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    PermissionHelper.openSettings(activity);
                                                }
                                            });
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }
                    })
                    .begin();
        }
    }

    public void start() {
        // Returns early when a client is already running with options set, so repeated calls do
        // not restart it.
        if (locationClient != null && locationClient.isStarted() && locationClient.getLocOption() != null) {
            return;
        }
        // A client that exists but is stopped is restarted with its old options.
        if (locationClient == null) {
            initClient();
        }
        LogUtils.e("LocationManager", "开始定位……");
        locationClient.start();
    }

    public void stop() {
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            LogUtils.e("LocationManager", "停止定位……");
            // The client is dropped after unregistering, so the next start builds a fresh one with
            // the current flag and span.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
    }

    private void initClient() {
        locationClient = new LocationClient(EngineApplication.getInstance());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        // bd09ll is Baidu's coordinate system, which is the cause of the offset noted on the
        // latitude and longitude getters.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        if (continuous) {
            // In one-shot mode no span is set, so the client reports a single fix.
            option.setScanSpan(scanSpan);
        }
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        // This lets the callback read the address, city and area code.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    private void notifyLocationUpdate() {
        // The listener lists are copied before iterating, so a listener may add or remove
        // listeners from inside its callback.
        for (OnLocationUpdateListener listener : new ArrayList<>(mListeners)) {
            listener.onLocationUpdate();
        }
    }

    private void notifyLocationError(int errorCode) {
        // The list is copied for the same reason as the update list. Error codes arrive through a
        // method that is also named onLocationUpdate.
        for (OnLocationErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onLocationUpdate(errorCode);
        }
    }

    public interface OnLocationUpdateListener {
        void onLocationUpdate();
    }

    public interface OnLocationErrorListener {
        /**
         * The code is the BDLocation type that was not a GPS, network or offline fix.
         */
        void onLocationUpdate(int errorCode);
    }

}
