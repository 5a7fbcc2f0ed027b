// Stand-in for the Baidu location SDK client (vendor SDK with native code). It reads the last
// known position from Android's LocationManager (GPS, then network) when the app holds a
// location permission, and reports it as a Baidu fix (coordinates are WGS-84, not converted to
// bd09ll; no address). Without permission or position it reports TypeCriteriaException.
// With a scan span of 1000 ms or more the fix is repeated at that interval until stop().
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> mAbstractListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFixRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener l : new ArrayList<>(mListeners)) {
                l.onReceiveLocation(location);
            }
            for (BDAbstractLocationListener l : new ArrayList<>(mAbstractListeners)) {
                l.onReceiveLocation(location);
            }
            // Each fix is a fresh read of the cached position. The Baidu SDK instead keeps
            // tracking the device between fixes.
            if (mStarted && mOption.getScanSpan() >= 1000) {
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mAbstractListeners.contains(listener)) {
            mAbstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mAbstractListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mFixRunnable);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFixRunnable);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private BDLocation readLocation() {
        BDLocation result = new BDLocation();
        boolean fine = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || (!fine && !coarse)) {
            return result;
        }
        try {
            Location location = null;
            if (fine && mOption.isOpenGps()) {
                // Only cached positions are read and no new fix is requested, unlike the Baidu
                // SDK, which actively locates through satellite, Wi-Fi and cell data.
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    result.setLocType(BDLocation.TypeGpsLocation);
                }
            }
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    result.setLocType(BDLocation.TypeNetWorkLocation);
                }
            }
            if (location != null) {
                result.setLatitude(location.getLatitude());
                result.setLongitude(location.getLongitude());
                result.setRadius(location.getAccuracy());
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
            result.setLocType(BDLocation.TypeCriteriaException);
        }
        return result;
    }
}
