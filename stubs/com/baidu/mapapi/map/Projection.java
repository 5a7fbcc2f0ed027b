// Stand-in for the Baidu Map SDK projection (vendor SDK): Web Mercator around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * There is no toScreenLocation here, unlike Baidu's Projection.
 */
public class Projection {
    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return mMap.screenToLatLng(point.x, point.y);
    }
}
