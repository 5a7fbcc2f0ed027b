// Stand-in for the Baidu search SDK geocoder (vendor SDK, needs Baidu's servers). With no server
// it answers from the input alone, on a grid of its own: the province, city and district are the
// 5-degree, 1-degree and 0.1-degree cells holding the point, the address is those names plus the
// coordinates, and the nearby places are the points 0.001 degree north, east and south-west of it
// (named and addressed the same way). Answers arrive on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Locale;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    private GeoCoder() {
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null || mDestroyed) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.address = address(option.location);
        result.addressDetail.province = province(option.location);
        result.addressDetail.city = city(option.location);
        result.addressDetail.district = district(option.location);
        // The country is fixed whatever the point; Baidu's service names the country the point
        // lies in.
        result.addressDetail.countryName = "中国";
        String[] sides = {"北", "东", "西南"};
        double[][] offsets = {{0.001, 0}, {0, 0.001}, {-0.001, -0.001}};
        for (int i = 0; i < sides.length; i++) {
            result.poiList.add(place(sides[i] + "侧地点", new LatLng(option.location.latitude + offsets[i][0],
                    option.location.longitude + offsets[i][1])));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** A place at p named name, with the address parts of p. */
    public static PoiInfo place(String name, LatLng p) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        // The uid is the point's coordinates to six decimals, so two places at the same point
        // share it; Baidu's uids are opaque ids of its own.
        info.uid = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
        info.location = p;
        info.address = address(p);
        info.province = province(p);
        info.city = city(p);
        info.area = district(p);
        return info;
    }

    public static String province(LatLng p) {
        return String.format(Locale.US, "%d°N%d°E省", (int) Math.floor(p.latitude / 5) * 5,
                (int) Math.floor(p.longitude / 5) * 5);
    }

    public static String city(LatLng p) {
        return String.format(Locale.US, "%d°N%d°E市", (int) Math.floor(p.latitude), (int) Math.floor(p.longitude));
    }

    public static String district(LatLng p) {
        return String.format(Locale.US, "%.1f°N%.1f°E区", Math.floor(p.latitude * 10) / 10,
                Math.floor(p.longitude * 10) / 10);
    }

    public static String address(LatLng p) {
        return city(p) + district(p) + String.format(Locale.US, "%.5f°N %.5f°E", p.latitude, p.longitude);
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
