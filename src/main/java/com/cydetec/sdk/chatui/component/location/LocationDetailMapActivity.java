/*
 * Shows one received location on a Baidu map and offers navigation to it. The caller packs a zoom
 * level and a LocationBean with buildIntentExtras, and onCreate reads them back, closing the
 * screen when the bean, either coordinate or the address is missing. After the map is set up with
 * a marker on the target, a LocationClient runs only between onResume and onPause; each fix draws
 * the device position, stores it as the navigation start point and stops the client. A broadcast
 * receiver, registered in getData and unregistered in onDestroy, turns SDK key and network error
 * broadcasts into toasts.
 */
package com.cydetec.sdk.chatui.component.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;

public class LocationDetailMapActivity extends ChatUiBaseActivity implements View.OnClickListener {
    private MapView mapview;
    private ImageView iv_re_location;
    private TextView btn_nagivation;
    private TextView tv_name;
    private TextView tv_address;

    /**
     * Target coordinates copied from the LocationBean; an exact 0 in either one makes getData
     * fail.
     */
    private double latitude;
    private double longtitude;
    /**
     * Zoom level for the map, defaulting to 19 when the extra is absent.
     */
    private int level;
    private  String address;
    private BaiduMap mBaiduMap;
    private LatLng mLoactionLatLng;

    // 百度定位服务
    private LocationClient mLocClient;
    /**
     * Start point for navigation, taken from the last device fix; it stays null/0 until the first
     * fix arrives.
     */
    private String fromAddress;
    private double fromLat;
    private double fromLng;

    private static final String EXTRA_MAP_LEVEL = "extra_map_level";
    private static final String EXTRA_MAP_LOCATION = "extra_map_location";
    /**
     * Set only by the relocate button so that the next fix also recenters the map; the listener
     * clears it after that one fix.
     */
    private boolean isManualLoc;//手动 触发 定位
    /**
     * Keys must match those getData reads; the caller puts the returned bundle into the launching
     * intent.
     */
    public static Bundle buildIntentExtras(int level, LocationBean locationBean) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAP_LEVEL, level);
        bundle.putParcelable(EXTRA_MAP_LOCATION, locationBean);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.chatui_activity_location_detail);
        // 1、获取数据
        if(!getData()){
            // The views, map and location client stay null on this early exit, so the null checks
            // in onPause, onResume and onDestroy are what keep this path from crashing.
            this.finish();
            return;
        }
        // 2、初始化View
        initView();
        // 3、初始化数据
        initData();
        // 4、设置监听
        setListener();
    }

    private LocationBean locationBean = null;
    /**
     * The receiver is registered before any validation, so it exists even when this returns false
     * and onDestroy can always unregister it. Example: a bean with lng 0 returns false, the
     * activity finishes, and onDestroy still unregisters.
     */
    private boolean getData() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);
        level = getIntent().getIntExtra(EXTRA_MAP_LEVEL, 19);//缩放级别
        locationBean = getIntent().getParcelableExtra(EXTRA_MAP_LOCATION);//经纬度
        if (locationBean == null) {
            return false;
        }
        latitude = locationBean.lat;
        longtitude = locationBean.lng;
        address = locationBean.address;//地址
        if (latitude == 0 || longtitude == 0 || TextUtils.isEmpty(address)) {
            return false;
        }
        return true;
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_location_name);
        tv_address = (TextView) findViewById(R.id.tv_location_address);
        btn_nagivation = (TextView) findViewById(R.id.btn_navigation);
        iv_re_location = (ImageView) findViewById(R.id.iv_location);
        mapview = (MapView) findViewById(R.id.bmapView);

        TextView title = (TextView) findView(R.id.base_title_center_title);
        title.setText(R.string.chatui_location_message);
        findView(R.id.base_title_action_back).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mBaiduMap = mapview.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 设置地图定位点到底部
        mapview.setPadding(10, 0, 0, 10);
        // 去除缩放控件
        View child = mapview.getChildAt(1);
        if (child != null
                && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 去除比例尺
        mapview.showScaleControl(false);
        // 去除放大缩小按钮
        mapview.showZoomControls(false);
        // The zoom level is applied immediately, so showMap only has to animate the center to the
        // target.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(level);
        mBaiduMap.setMapStatus(u);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Fixes come in bd09ll, the Baidu latitude/longitude system, so they can be drawn on this
        // map without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 30 seconds, but the listener stops the client after each fix, so
        // each start yields one fix.
        option.setScanSpan(30000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //展示地图
        showMap(latitude, longtitude);

        //设置label
        String loctionName =  locationBean.name;
        // Falls back to the address when the name is empty or equals the "current address" string;
        // in that case both labels show the address.
        tv_name.setText(TextUtils.isEmpty(loctionName) || getString(R.string.chatui_now_address).equals(loctionName) ? address : loctionName);
        tv_address.setText(address);
    }

    /**
     * 展示地图
     */
    private void showMap(double latitude, double longitude) {
        // Clears all overlays, places a single marker at the target, then animates the map center
        // to it.
        mLoactionLatLng = new LatLng(latitude, longitude);

        addMarker(mLoactionLatLng);

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);

        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_re_location.setOnClickListener(this);
        btn_nagivation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.btn_navigation) {
            // The fix requested here arrives asynchronously, so the navigation call right after it
            // uses the start point from an earlier fix, or null/0 if none has arrived yet.
            startLocation();

            MapUtils.goToNavigation(this,fromLat, fromLng, fromAddress, latitude,longtitude,address);
        } else if (v.getId() == R.id.base_title_action_back) {
            finish();
        } else if (v.getId() == R.id.iv_location) {
            // Makes the next fix recenter the map on the device instead of only updating the
            // position dot.
            isManualLoc = true;
            startLocation();
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        if (mapview != null) {
            mapview.onPause();
        }
        // Location updates run only while the screen is in the foreground; onResume restarts them.
        stopLocation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        if (mapview != null) {
            mapview.onResume();
        }
        startLocation();
        super.onResume();
    }

    private void startLocation() {
        if (mLocClient != null) {
            mLocClient.start();
        }
    }

    private void stopLocation() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        stopLocation();
        // 关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mapview != null) {
            // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
            mapview.onDestroy();
        }

        unregisterReceiver(mBaiduReceiver);

        super.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or a map view that was never created, only shows a failure toast and
            // leaves the stored start point unchanged.
            if (location == null || mapview == null) {
                ToastUtil.toast(getBaseContext(), R.string.chatui_location_failed);
                return;
            }
            // The position dot uses the fix's accuracy radius, so the map draws the uncertainty
            // around it.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);


             fromLat = location.getLatitude();
             fromLng = location.getLongitude();

             fromAddress = location.getAddrStr();

            Logg.d(TAG, "------定位成功:" + fromAddress);

            LatLng latLng = new LatLng(fromLat, fromLng);
            // Stopping after every fix keeps the client from polling; it restarts on the next
            // onResume or button press.
            stopLocation();
            if (isManualLoc) {
                isManualLoc = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
            }
        }
    }

    private void addMarker(LatLng position) {
        // clear() removes every overlay, so only the newest marker remains.
        mBaiduMap.clear();

        Bitmap bitmapSrc = BitmapFactory.decodeResource(getResources(),R.drawable.chatui_icon_my_location);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bitmapSrc);
        bitmapSrc.recycle();

        // zIndex 4 stacks this marker above overlays with a lower z-index.
        MarkerOptions option = new MarkerOptions().position(position).icon(bitmap).zIndex(4).draggable(true);

        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }
    // 百度定位服务监听器
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Created and registered in getData, unregistered in onDestroy.
     */
    private BaiduSDKReceiver mBaiduReceiver;

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each broadcast action is mapped to a string resource: "network error" shows
            // chatui_network_error and "permission check error" shows chatui_please_check.
            String appKeyWrong = getResources().getString(R.string.chatui_network_error);
            String locationKeyWrong = getResources().getString(R.string.chatui_please_check);

            if (action.equals("permission check error")) {
                ToastUtil.toast(context, locationKeyWrong);
            } else if (action.equals("network error")) {
                ToastUtil.toast(context, appKeyWrong);

            }
        }
    }
}
