// Stand-in for the Baidu Map SDK map controller (vendor SDK with native rendering). It keeps the
// map state (centre, zoom), converts between screen and coordinates with Web Mercator, reports
// state changes and drags, and draws the markers added to it. There are no map tiles.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private static final double EARTH_CIRCUMFERENCE_PX_AT_ZOOM0 = 256.0;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private OnMapTouchListener mTouchListener;
    private OnMapStatusChangeListener mStatusChangeListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Stored but ignored when drawing; the Baidu SDK switches the base layer by this type.
     */
    public void setMapType(int type) {
        mMapType = type;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(mTarget, mZoom, new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Jumps straight to the new state and fires every listener step at once, whereas the Baidu SDK
     * animates the change over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    private void applyUpdate(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        final OnMapStatusChangeListener listener = mStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(getMapStatus());
            listener.onMapStatusChangeStart(getMapStatus(), reason);
        }
        if (update.target != null) {
            mTarget = update.target;
        }
        if (update.zoom != null) {
            mZoom = Math.max(3f, Math.min(21f, update.zoom));
        }
        mMapView.invalidate();
        if (listener != null) {
            final MapStatus status = getMapStatus();
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /**
     * Stored but never drawn here, unlike the Baidu SDK, which shows a location indicator when
     * my-location display is enabled.
     */
    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void clear() {
        mOverlays.clear();
        mMapView.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        mMapView.invalidate();
        return overlay;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Draws the map view area inside rect and hands the picture to the callback. */
    public void snapshotScope(final Rect rect, final SnapshotReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int w = Math.max(1, rect == null ? mMapView.getWidth() : rect.width());
                int h = Math.max(1, rect == null ? mMapView.getHeight() : rect.height());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (rect != null) {
                    canvas.translate(-rect.left, -rect.top);
                }
                mMapView.draw(canvas);
                if (callback != null) {
                    callback.onSnapshotReady(bitmap);
                }
            }
        });
    }

    // ---- used by MapView and Projection ----

    List<Overlay> overlays() {
        return mOverlays;
    }

    void dispatchTouch(MotionEvent event) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
    }

    void dragBy(float dx, float dy, int phase) {
        OnMapStatusChangeListener listener = mStatusChangeListener;
        if (phase == 0 && listener != null) {
            listener.onMapStatusChangeStart(getMapStatus());
            listener.onMapStatusChangeStart(getMapStatus(), OnMapStatusChangeListener.REASON_GESTURE);
            return;
        }
        if (phase == 1) {
            float cx = mMapView.getWidth() / 2f - dx;
            float cy = mMapView.getHeight() / 2f - dy;
            mTarget = screenToLatLng(cx, cy);
            mMapView.invalidate();
            if (listener != null) {
                listener.onMapStatusChange(getMapStatus());
            }
            return;
        }
        if (listener != null) {
            listener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    private double worldSize() {
        return EARTH_CIRCUMFERENCE_PX_AT_ZOOM0 * Math.pow(2, mZoom) * mMapView.getResources().getDisplayMetrics().density;
    }

    private static double[] project(LatLng latLng, double world) {
        double x = (latLng.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latLng.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return new double[]{x, y};
    }

    LatLng screenToLatLng(float sx, float sy) {
        double world = worldSize();
        double[] c = project(mTarget, world);
        double x = c[0] + (sx - mMapView.getWidth() / 2.0);
        double y = c[1] + (sy - mMapView.getHeight() / 2.0);
        double lng = x / world * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    float[] latLngToScreen(LatLng latLng) {
        double world = worldSize();
        double[] c = project(mTarget, world);
        double[] p = project(latLng, world);
        return new float[]{(float) (p[0] - c[0] + mMapView.getWidth() / 2.0), (float) (p[1] - c[1] + mMapView.getHeight() / 2.0)};
    }
}
