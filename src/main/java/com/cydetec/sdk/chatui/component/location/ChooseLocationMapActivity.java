/*
 * Lets the user pick a place on a Baidu map and returns it to the caller with a snapshot of the
 * map. Setup in onCreate registers a receiver for SDK error broadcasts, builds the views, the map,
 * a reverse geocoder, a location client and a city keyword search. The first location fix that
 * changes position fills the static lastLocation, centres the map there and reverse geocodes it.
 * Map drags trigger debounced reverse geocodes of the centre, whose results rebuild the nearby
 * list and reset lastLocation; list clicks and search picks also move the map and set the chosen
 * place. The isTouch flag decides whether map moves and geocode results may rebuild the list. On
 * send, a marker is dropped at the centre, the map is snapshotted to a PNG on external storage,
 * and lastLocation, the file path and the zoom go back through setResult.
 */
package com.cydetec.sdk.chatui.component.location;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, map status, map touch, geocoder and list-item listener, so each callback
 * below works on the shared fields directly.
 */
public class ChooseLocationMapActivity extends ChatUiBaseActivity
        implements View.OnClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener,
        OnGetGeoCoderResultListener, ChooseLocationListAdapter.OnItemClickListener {
    /**
     * Distance in raw screen pixels between ACTION_DOWN and ACTION_UP on either axis beyond which
     * a touch counts as a drag and bounces the pin; e.g. moving 8 px across and 12 px down
     * triggers it because 12 > 10.
     */
    private static final int TOUCH_SLOP = 10;
    /**
     * Layout weight of the map container when expanded; SMALL_WEIGHT is its collapsed weight.
     */
    private static final float LARGET_WEIGHT = 3.0f;
    private static final float SMALL_WEIGHT = 1.0f;
    /**
     * Threshold between the collapsed and expanded weights; the scroll listener and doScaleAnim
     * compare against it to tell which state the map is in and which way to animate.
     */
    private static final float INDEX_WEIGHT = 2.0f;
    /**
     * A drag scroll step counts as sliding up only when dy exceeds this; a dy of 5 or less, or any
     * negative dy, counts as not sliding up.
     */
    private static final int LIST_SCROLL_SPACE = 5;
    /**
     * Page capacity passed to the city POI search, so at most this many results are requested per
     * search.
     */
    private static final int SEARCH_RESULT_SIZE = 20;
    /**
     * Pixels the centre pin rises before dropping back in doOverlayViewAnim.
     */
    private static final int OVERLAY_ANIM_HEIGHT = 45;
    /**
     * Registered with the location client in initMap; its callbacks update lastLocation and may
     * recentre the map.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Static, so it outlives this instance: onResume creates it if null, onDestroy clears it, the
     * location listener fills it in place, and list clicks or geocode results replace it. It is
     * the bean put into the result intent.
     */
    static LocationBean lastLocation;
    /**
     * Dimmed and made unclickable while the pin bounce runs, so a send cannot start during the
     * animation.
     */
    TextView sendButton = null;
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Reverse geocoder; every request made through it is answered in onGetReverseGeoCodeResult or
     * onGetGeoCodeResult.
     */
    private GeoCoder mSearch = null; // 确认后查询poi
    private PoiSearch mPoiSearch; // 故名思义，搜索
    private ChooseLocationListAdapter locatorAdapter;
    /**
     * Holds a keyword search pick until the next reverse geocode result, which puts it first in
     * the list in place of the "current address" entry. Cleared by map touches, list clicks, first
     * location and searchPoi, so a result for a centre the user moved to shows that centre.
     */
    private LocationBean mSearchResultBean = null;
    private RecyclerView recyclerview;
    private LinearLayoutManager layoutManager;
    /**
     * Rows of the nearby list. MapStatusRunnable clears it and onGetReverseGeoCodeResult refills
     * it; the head row is the search pick or the current address.
     */
    private List<LocationBean> datas = new ArrayList<>();
    /**
     * Screen point of the map target. It is read from the map status in initMap and sendLocation
     * only; searchPoi converts it back to coordinates.
     */
    private Point mCenterPoint = null;
    private EditText mSearchLocationEditText;
    private ImageView iv_re_location;
    private RecyclerView mSearchRecyclerview;
    private TextView mSearchNoDataTv;
    private ProgressBar progress_bar;
    /**
     * True until a fix that changes position arrives; only that fix recentres the map and
     * geocodes. The re-locate button sets it true again, and onResume restarts location only while
     * it is true.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Gate for list rebuilding. While false, onMapStatusChange schedules nothing and reverse
     * geocode results are dropped, so the map animation to a clicked list row leaves the list as
     * it is. Map touches, search picks and the re-locate button set it true; list clicks set it
     * false.
     */
    private boolean isTouch = true;
    private LocationClient mLocClient;
    private BaiduSDKReceiver mBaiduReceiver;
    private ChooseLocationListAdapter mSearchLocatorAdapter;
    private List<LocationBean> mSearchDatas = new ArrayList<>();
    private RelativeLayout mSearchRelativeLayout;
    private TextView mSearchCancelTextView;
    private int mStartTouchX;
    private int mStartTouchY;
    private ImageView mLocationOverLayView;
    /**
     * Vertical distance, a quarter of the map container height after first layout, that
     * doScaleAnim shifts the map view by; e.g. an 800 px container gives 200.
     */
    private int mMoveLength;
    protected SearchContext mSearchContext = new SearchContext();
    /**
     * True from the start of a weight animation until 100 ms after it ends, or until it is
     * cancelled; the list scroll listener ignores drags while it is set, so animations do not
     * stack.
     */
    private boolean isScaleMap = false;
    private boolean isOverlayAniming = false;
    /**
     * Shared by the map-move debounce and the delayed keyboard show. onMapStatusChange removes
     * every pending callback on it, including a queued keyboard show.
     */
    private Handler mHandler = new Handler();
    private ImeHelper mImeHelper;
    private LinearLayout mTitleSearchLayout;
    private RelativeLayout mMapViewLayout;
    private LinearLayout mFirstTitleBar;
    private LinearLayout mSecondTitleBar;
    private FrameLayout mTitleBar;
    /**
     * Only inflated on API 21 and above, so every use checks it for null.
     */
    private Transition mTransition;
    /**
     * Read from the intent with 0 when absent; passed to the statistics call when the search
     * overlay opens.
     */
    private long mConvId;
    public static final String EXTRA_LOCATION_BEAN = "extra_location_bean";
    public static final String EXTRA_MAP_THUMBNAIL_PATH = "extra_map_thumbnail_path";
    public static final String EXTRA_MAP_LEVEL = "extra_map_level";
    public static final String EXTRA_CONV_ID = "conv_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: getData reads the intent and registers the receiver, initView finds the
        // views that initData configures, and setListener comes last because it uses
        // locatorAdapter, which initData creates.
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout holds a
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.chatui_activity_choose_location);
        getData();
        initView();
        initData();
        setListener();
    }

    private void getData() {
        // Listens for the two action strings that BaiduSDKReceiver turns into toasts; onDestroy
        // unregisters it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);
        mConvId = getIntent().getLongExtra(EXTRA_CONV_ID, 0L);
    }

    private void initView() {
        mMapView = (TextureMapView) findView(R.id.bmapView);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_location_message);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleBar = (FrameLayout) findView(R.id.layout_title_bar);
        mFirstTitleBar = (LinearLayout) findView(R.id.location_title_action_bar_container);
        mSecondTitleBar = (LinearLayout) findView(R.id.chatui_location_search_et_layout);
        sendButton = (TextView) findView(R.id.base_title_right_text_btn);
        sendButton.setText(R.string.chatui_chat_send);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(this);
        iv_re_location = (ImageView) findView(R.id.iv_location);
        findView(R.id.search_delete_icon).setOnClickListener(this);
        recyclerview = (RecyclerView) findView(R.id.rv_location_list);
        progress_bar = (ProgressBar) findView(R.id.progress_bar);
        mTitleSearchLayout = (LinearLayout) findView(R.id.chatui_base_title_ll_search);
        mMapViewLayout = (RelativeLayout) findView(R.id.mapview_layout);
        mSearchLocationEditText = (EditText) findView(R.id.et_search_location);
        mSearchRecyclerview = (RecyclerView) findView(R.id.rv_search_location_list);
        mSearchNoDataTv = (TextView) findView(R.id.no_data_tv);
        mSearchRelativeLayout = (RelativeLayout) findView(R.id.rl_search);
        mSearchCancelTextView = (TextView) findView(R.id.tv_search_cancel);
        mLocationOverLayView = (ImageView) findViewById(R.id.location_icon_overlay);
        // Heights are 0 before layout, so the sizes below are taken in a one-shot global layout
        // listener that removes itself on its first call.
        ViewTreeObserver observer = mMapViewLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMapViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mMoveLength = mMapViewLayout.getHeight() / 4;
                // Fixes the map view at the container's first height in pixels; later weight
                // changes resize the container but not the map view, which doScaleAnim moves with
                // translationY instead.
                ViewGroup.LayoutParams lp = mMapView.getLayoutParams();
                lp.height = mMapViewLayout.getHeight();
                mMapView.setLayoutParams(lp);
                mLocationOverLayView.setPadding(0, 0, 0, mLocationOverLayView.getHeight());
            }
        });
    }

    private void initData() {
        mImeHelper = new ImeHelper(this);
        layoutManager = new LinearLayoutManager(getBaseContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, 0));
        // Collapses the map when the user drags the list up and expands it again when a downward
        // drag reaches the list top. Only drag scrolls count, not flings or settling, and only
        // while no weight animation is running.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isSlideUp = false;
            private boolean isOnTop = true;
            private int state = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                state = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recomputed on every scroll step: true when the list cannot scroll further toward
                // its start.
                isOnTop = !recyclerView.canScrollVertically(-1);
                if (!isScaleMap && state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > LIST_SCROLL_SPACE) {
                        isSlideUp = true;
                    } else {
                        isSlideUp = false;
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMapViewLayout.getLayoutParams();
                    float weight = lp.weight;
                    // E.g. weight 3 and a drag step of dy 12 collapses to 1; weight 1, list at top
                    // and dy -4 expands back to 3. Other combinations leave the weight alone.
                    if (weight > INDEX_WEIGHT && isSlideUp) {
                        doScaleAnim(mMapViewLayout, SMALL_WEIGHT);
                    } else if (isOnTop && !isSlideUp && weight < INDEX_WEIGHT) {
                        doScaleAnim(mMapViewLayout, LARGET_WEIGHT);
                    }
                }
            }
        });
        sendButton.setVisibility(View.VISIBLE);
        // 地图初始化
        initMap();
        locatorAdapter = new ChooseLocationListAdapter(this, datas);
        recyclerview.setAdapter(locatorAdapter);
        initSearch();
        // Transitions exist from API 21 on; below it the title bars switch without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTransition = TransitionInflater.from(this).inflateTransition(R.transition.chatui_location_title_transition);
        }
    }

    /**
     * Animates the container's layout weight from its current value to finalWeight together with
     * the map view's translationY, over 300 ms. A collapse moves the map up by mMoveLength and an
     * expand moves it down by the same amount; e.g. with mMoveLength 200 and translationY 0,
     * collapsing goes to -200 and a later expand returns to 0.
     */
    private void doScaleAnim(final View view, final float finalWeight) {
        isScaleMap = true;
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
        ValueAnimator heightAnim = ValueAnimator.ofFloat(params.weight, finalWeight);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the new weight and sets the params again, which requests a new
                // layout of the container.
                params.weight = (float) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        ObjectAnimator mapViewAnim;
        if (finalWeight < INDEX_WEIGHT) {
            mapViewAnim =
                    ObjectAnimator.ofFloat(mMapView, "translationY", mMapView.getTranslationY() - mMoveLength);
        } else {
            mapViewAnim =
                    ObjectAnimator.ofFloat(mMapView, "translationY", mMapView.getTranslationY() + mMoveLength);
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(heightAnim).with(mapViewAnim);
        heightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the list back at its top once the resize ends; 100 ms later a collapse also
                // scrolls it 6 px down, and only then is isScaleMap cleared.
                recyclerview.scrollToPosition(0);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalWeight < INDEX_WEIGHT) {
                            recyclerview.scrollBy(0, 6);
                        }
                        isScaleMap = false;
                    }
                }, 100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation clears the flag at once, skipping the scroll adjustments.
                isScaleMap = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * Needs initData to have run, because locatorAdapter is created there.
     */
    private void setListener() {
        mMapView.setLongClickable(true);
        iv_re_location.setOnClickListener(this);
        locatorAdapter.setItemClickListener(this);
        sendButton.setOnClickListener(this);
        mSearchCancelTextView.setOnClickListener(this);
        mTitleSearchLayout.setOnClickListener(this);
        mSearchNoDataTv.setOnClickListener(this);
        mSearchRelativeLayout.setOnClickListener(this);
    }

    /**
     * Sets up the map at zoom 19, hides the scale and zoom controls and the second map child when
     * it is an image or zoom control, wires the geocoder and map listeners, and configures the
     * location client. The client is not started here; onResume starts it.
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        View child = mMapView.getChildAt(1); // 隐藏百度logo
        if (child != null &&
                (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // 隐藏比例尺
        mMapView.showScaleControl(false);
        // 隐藏缩放按钮
        mMapView.showZoomControls(false);
        // Starting zoom; sendLocation reports the zoom at send time, truncated to int.
        float zoomLevel = 19;
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.setMapStatus(u);

        mBaiduMap.setOnMapTouchListener(this);
        // Read after the zoom is applied; map status changes later do not update it.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        // 初始化搜索实例
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 地图状态变化
        mBaiduMap.setOnMapStatusChangeListener(this);

        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll");// 设置坐标类型
        // The scan repeats every 30 s, but the listener stops the client after the first fix that
        // changes position. It is restarted in onResume until that fix, or by the re-locate button.
        option.setScanSpan(30 * 1000);// 定位间隔30秒
        option.setIsNeedAddress(true);// 需要地址信息
        mLocClient.setLocOption(option);
        // Turns on the my-location layer that MyLocationListenner feeds; onDestroy turns it off.
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * Sets up the search overlay: a one-column result list, the keyboard search action, search on
     * each edit, and the POI search whose results fill mSearchDatas.
     */
    private void initSearch() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), 1);
        mSearchRecyclerview.setLayoutManager(gridLayoutManager);
        mSearchRecyclerview.addItemDecoration(new DividerItemDecoration(this, 0));
        mSearchLocatorAdapter = new ChooseLocationListAdapter(this, mSearchDatas, mSearchContext);
        // -1 leaves no search row highlighted.
        mSearchLocatorAdapter.setSelectSearchItemIndex(-1);
        mSearchRecyclerview.setAdapter(mSearchLocatorAdapter);
        // A search pick closes the overlay, sets isTouch so that the pick's geocode result and the
        // map-move debounce may rebuild the list, and stores the pick so the rebuilt list shows it
        // first.
        mSearchLocatorAdapter.setItemClickListener(new ChooseLocationListAdapter.OnItemClickListener() {
            @Override
            public void onItemCLicked(int position, LocationBean lastLocation) {
                closeSearchLayout();
                isTouch = true;
                mSearchResultBean = lastLocation;
                locatorAdapter.notifyDataSetChanged();
                // Removes overlays such as the marker from addMarker before moving to the pick.
                mBaiduMap.clear();
                LatLng point = new LatLng(lastLocation.lat, lastLocation.lng);
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
                mBaiduMap.animateMapStatus(msu);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }
        });
        mSearchLocationEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchLocationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The instanceof test is false for a null event, so only actions delivered with a
                // key event search here; edits already search through the text watcher. Returning
                // false lets default handling continue.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event instanceof KeyEvent) { // 软键盘搜索
                        doSearch();
                        mImeHelper.hideIme();
                    }
                }
                return false;
            }
        });

        mSearchLocationEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text clears the results and hides the result list
                // without searching.
                if (s.toString() == null || TextUtils.isEmpty(s.toString().trim())) {
                    mSearchDatas.clear();
                    mSearchLocatorAdapter.notifyDataSetChanged();
                    mSearchRecyclerview.setVisibility(View.GONE);
                } else {
                    doSearch();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                // 查询POI结果
                if (result == null || result.getAllPoi() == null || result.getAllPoi().size() == 0) {
                    mSearchDatas.clear();
                    mSearchLocatorAdapter.notifyDataSetChanged();
                    searchNoData(true);
                } else {
                    // 获取POI检索结果
                    List<LocationBean> tempList = new ArrayList<>();
                    for (PoiInfo info : result.getAllPoi()) {
                        // Entries without a name or location are skipped; the rest replace the
                        // previous results in one step.
                        if (info.getName() != null && info.getLocation() != null) {
                            LocationBean locationBean = new LocationBean();
                            locationBean.name = info.getName();
                            locationBean.city = info.getCity();
                            locationBean.district = info.getArea();
                            locationBean.lat = info.getLocation().latitude;
                            locationBean.lng = info.getLocation().longitude;
                            locationBean.address = info.getAddress();
                            tempList.add(locationBean);
                        }
                    }
                    searchNoData(false);
                    mSearchDatas.clear();
                    mSearchDatas.addAll(tempList);
                    mSearchLocatorAdapter.notifyDataSetChanged();
                }
            }

            // Detail and indoor results are never requested here, so these callbacks do nothing.
            public void onGetPoiDetailResult(PoiDetailResult result) {
                // 获取Place详情页检索结果
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    private void doSearch() {
        String query = mSearchLocationEditText.getText().toString().trim();
        // A search needs the city from the last location fix. Until the first fix arrives, typing
        // shows neither results nor the no-data view.
        if (TextUtils.isEmpty(query) || lastLocation == null || TextUtils.isEmpty(lastLocation.city)) {
            mSearchRecyclerview.setVisibility(View.GONE);
            mSearchNoDataTv.setVisibility(View.GONE);
            return;
        }
        // A search from the text watcher also reopens the result area if it was hidden.
        if (mSearchRelativeLayout.getVisibility() != View.VISIBLE) {
            mSearchRelativeLayout.setVisibility(View.VISIBLE);
        }
        // Keyword kept in mSearchContext, which the search adapter receives.
        mSearchContext.setSearchKeyword(query);
        // The request is asynchronous; results arrive in the POI listener set in initSearch.
        mPoiSearch.searchInCity(
                new PoiCitySearchOption().city(lastLocation.city)
                        .keyword(query)
                        .pageCapacity(SEARCH_RESULT_SIZE)); // 每页最多SEARCH_RESULT_SIZE条结果
    }

    @Override
    protected void onPause() {
        // Location stops on pause. lastLocation is kept, so the chosen place survives a resume.
        mMapView.onPause();
        stopLocation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // Location restarts only while its first fix is still awaited; a later fix would overwrite
        // the chosen place in lastLocation with the device position.
        if (isFirstLoc) {
            startLocation();
        }
        if (lastLocation == null) {
            lastLocation = new LocationBean();
        }
        super.onResume();
    }

    private void startLocation() {
        // mLocClient is null until initMap runs, hence the checks.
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
        // Stops search and location before the map view is destroyed; lastLocation is cleared
        // last, after super.onDestroy.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        stopLocation();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
        lastLocation = null;
    }

    /**
     * Drops a marker at the screen centre, then after 100 ms, giving the map time to draw it,
     * snapshots a strip the display's width by the map view's height. The callback writes a PNG
     * named by the current time in milliseconds under a location folder on external storage, puts
     * lastLocation, the file path and the zoom into the launching intent and finishes with
     * RESULT_OK. If writing throws, the error is logged and the screen stays open.
     */
    public void sendLocation(final View view) {
        // Centre is read again here because the map may have moved since initMap.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        Projection projection = mBaiduMap.getProjection();
        if (projection != null) {
            LatLng curLocation = projection.fromScreenLocation(mCenterPoint);
            if (curLocation != null) {
                addMarker(curLocation);
            }
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Display display = getWindowManager().getDefaultDisplay();
                Point outSize = new Point();
                display.getSize(outSize);
                int w = outSize.x;
                int h = mMapView.getHeight();
                Rect rect = new Rect(0, 0, w, h);
                mBaiduMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        File parent = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/location/");
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        File file = new File(parent.getAbsolutePath().toString() + "/" +
                                System.currentTimeMillis() + ".png");
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // Quality 100 with PNG; the stream is flushed and closed only when
                            // compress reports success.
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                fos.flush();
                                fos.close();
                            }
                            Intent intent = getIntent();
                            intent.putExtra(EXTRA_LOCATION_BEAN, lastLocation);
                            intent.putExtra(EXTRA_MAP_THUMBNAIL_PATH, file.getAbsolutePath());
                            // Zoom is truncated, e.g. 18.7 is sent as 18.
                            intent.putExtra(EXTRA_MAP_LEVEL, (int) mMapView.getMap().getMapStatus().zoom);
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            Logg.e(TAG, "snapshotScope", e);
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * 显示无数据布局
     *
     * @param isNoData
     */
    private void searchNoData(boolean isNoData) {
        // The no-data text and the result list are always shown one at a time.
        mSearchNoDataTv.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        mSearchRecyclerview.setVisibility(isNoData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge consumes the click and no action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.base_title_right_text_btn) {// 发送
            sendLocation(view);
        } else if (view.getId() == R.id.base_title_action_back) {
            this.finish();
        } else if (view.getId() == R.id.iv_location) { // 点击查看定位
            // Re-locate: the next fix recentres and geocodes again, but the listener ignores a fix
            // whose coordinates equal lastLocation's, so the map moves only once a differing fix
            // arrives.
            isTouch = true;
            isFirstLoc = true;
            startLocation();
        } else if (view.getId() == R.id.tv_search_cancel || view.getId() == R.id.rl_search) { //取消搜索
            closeSearchLayout();
        } else if (view.getId() == R.id.chatui_base_title_ll_search) { //点击搜索按钮
            if (mTransition != null) {
                TransitionManager.beginDelayedTransition(mTitleBar, mTransition);
            }
            // The statistics event fires only when the overlay was hidden, so taps while it is
            // open log nothing.
            if (mSearchRelativeLayout.getVisibility() == View.GONE) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onLocationSearchClickEvent(mConvId, 0, null);
            }
            mSecondTitleBar.setVisibility(View.VISIBLE);
            mSearchRelativeLayout.setVisibility(View.VISIBLE);
            mSearchRecyclerview.setVisibility(View.GONE);
            mSearchNoDataTv.setVisibility(View.GONE);
            mFirstTitleBar.setVisibility(View.GONE);

            // The field is made focusable here and unfocusable again in closeSearchLayout. The
            // keyboard is shown at once and again after 50 ms; a map move in between clears the
            // second attempt.
            mSearchLocationEditText.setFocusableInTouchMode(true);
            mSearchLocationEditText.requestFocus();
            mImeHelper.showIme(mSearchLocationEditText);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mImeHelper.showIme(mSearchLocationEditText);
                }
            }, 50);
        } else if (view.getId() == R.id.search_delete_icon) {
            // Clearing the text also runs the watcher's blank branch, which hides the result list.
            mSearchLocationEditText.setText("");
            mSearchDatas.clear();
            mSearchLocatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关闭搜索布局
     */
    private void closeSearchLayout() {
        if (mTransition != null) {
            TransitionManager.beginDelayedTransition(mTitleBar, mTransition);
        }
        Logg.i(TAG, "closeSearchLayout");
        mSearchLocationEditText.setText("");
        mSearchDatas.clear();
        mSearchLocatorAdapter.notifyDataSetChanged();
        mImeHelper.hideIme();
        mSearchLocationEditText.setFocusableInTouchMode(false);
        mSearchRelativeLayout.setVisibility(View.GONE);
        mSecondTitleBar.setVisibility(View.GONE);
        mFirstTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Forward geocoding is never requested here, so there is nothing to handle.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
    }

    @Override
    public void onItemCLicked(int position, LocationBean lastLocation) {
        // With isTouch false, the map animation below schedules no geocode and the geocode result
        // is dropped, so the list keeps its rows with the clicked one highlighted, unless the user
        // touches the map before the result arrives.
        isTouch = false;
        ChooseLocationMapActivity.lastLocation = lastLocation;
        locatorAdapter.setSelectSearchItemIndex(position);
        locatorAdapter.notifyDataSetChanged();
        mBaiduMap.clear();
        LatLng point = new LatLng(lastLocation.lat, lastLocation.lng);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.animateMapStatus(msu);
        mSearchResultBean = null;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()//
                .location(point));
    }

    /**
     * Rebuilds the nearby list from a centre geocode. The head row is the stored search pick, or
     * else a current-address bean built only when location, address, detail and city are all
     * present; that head becomes lastLocation. POIs missing location, address or city are skipped,
     * and contains relies on LocationBean.equals to drop repeats.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (!isTouch) {
            return;
        }
        String address = result.getAddress();
        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        LatLng latLng = result.getLocation();
        LocationBean now = null;
        if (latLng != null && !TextUtils.isEmpty(address) && addressComponent != null && !TextUtils.isEmpty(addressComponent.city)) {
            now = new LocationBean();
            now.address = address;
            now.city = addressComponent.city;
            now.province = addressComponent.province;
            now.district = addressComponent.district;
            now.lat = latLng.latitude;
            now.lng = latLng.longitude;
            now.name = getString(R.string.chatui_now_address);
        }
        datas.clear();
        // The head bean is the same object in datas and lastLocation, so the renames further down
        // change both.
        if (mSearchResultBean != null) {
            lastLocation = mSearchResultBean;
            datas.add(mSearchResultBean);
        } else {
            if (now != null) {
                lastLocation = now;
                datas.add(now);
            }
        }
        List<PoiInfo> poiList = result.getPoiList();
        if (poiList != null && poiList.size() > 0) {
            LocationBean tempLocation;
            for (int i = 0; i < poiList.size(); i++) {
                PoiInfo poiInfo = poiList.get(i);
                if (poiInfo.location == null || TextUtils.isEmpty(poiInfo.address) || TextUtils.isEmpty(poiInfo.city)) {
                    continue;
                }
                tempLocation = new LocationBean();
                tempLocation.address = poiInfo.address;
                tempLocation.lat = poiInfo.location.latitude;
                tempLocation.lng = poiInfo.location.longitude;
                tempLocation.city = poiInfo.city;
                tempLocation.province = poiInfo.province;
                tempLocation.district = poiInfo.area;
                tempLocation.name = poiInfo.name;
                // E.g. if now.address is the same text as POI A's address, now takes A's name.
                if (now != null && TextUtils.equals(now.address, tempLocation.address)) {
                    now.name = tempLocation.name;
                }
                if (!datas.contains(tempLocation)) {
                    datas.add(tempLocation);
                }
            }

            // If no POI matched, the head still carries the generic label and takes the first
            // POI's name, even if that POI was skipped above.
            if (now != null && TextUtils.equals(now.name, getString(R.string.chatui_now_address))) {
                now.name = poiList.get(0).name;
            }
        }
        locatorAdapter.notifyDataSetChanged();
        progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Debounces drags: each change cancels the pending run and schedules a new one 300 ms
        // later, so a drag reporting a change every 16 ms causes a single geocode 300 ms after it
        // stops.
        if (isTouch) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new MapStatusRunnable(mapStatus), 300);
        }
    }

    /**
     * Holds the map status captured at the last change so the delayed run geocodes that target.
     */
    private class MapStatusRunnable implements Runnable {
        private MapStatus mMapStatus;

        public MapStatusRunnable(MapStatus mapStatus) {
            this.mMapStatus = mapStatus;
        }

        @Override
        public void run() {
            // Shows progress and empties the list until the geocode result arrives; index 0
            // highlights the head row of the rebuilt list.
            progress_bar.setVisibility(View.VISIBLE);
            datas.clear();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()//
                    .location(mMapStatus.target));
            locatorAdapter.setSelectSearchItemIndex(0);
            locatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    /**
     * Bounces the centre pin: it rises OVERLAY_ANIM_HEIGHT px from its current translation and
     * returns there over 800 ms, with the send button dimmed and disabled meanwhile. A bounce
     * already running makes the call return.
     */
    private void doOverlayViewAnim() {
        if (isOverlayAniming) { // 动画进行中不重复执行
            return;
        }
        final ObjectAnimator anim;
        float lastHeight = mLocationOverLayView.getTranslationY();
        anim = ObjectAnimator.ofFloat(mLocationOverLayView, "translationY", lastHeight, lastHeight - OVERLAY_ANIM_HEIGHT, lastHeight);
        anim.setDuration(800);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isOverlayAniming = true;
                sendButton.setAlpha(0.6f);
                sendButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOverlayAniming = false;
                sendButton.setAlpha(1f);
                sendButton.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isOverlayAniming = false;
                sendButton.setAlpha(1f);
                sendButton.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Any touch, even one that does not move the map, lets map moves and geocode results
        // rebuild the list and drops a stored search pick.
        isTouch = true;
        mSearchResultBean = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Compares raw screen coordinates with those saved on ACTION_DOWN; a move beyond
                // TOUCH_SLOP on either axis counts as a drag.
                if (Math.abs(((int) event.getRawX()) - mStartTouchX) > TOUCH_SLOP || Math.abs(((int) event.getRawY()) - mStartTouchY) > TOUCH_SLOP) {
                    doOverlayViewAnim();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = (int) event.getRawX();
                mStartTouchY = (int) event.getRawY();
                break;
        }
    }

    /**
     * 手动触发一次搜索
     */
    public void searchPoi() {
        if (mCenterPoint == null) {
            return;
        }
        // Uses the stored centre point, which only initMap and sendLocation update.
        LatLng curLocation = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
        mSearchResultBean = null;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()//
                .location(curLocation));
        progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // lastLocation is null after onDestroy. A fix that arrives then is ignored, and one with
            // unchanged coordinates is also ignored, so location keeps running.
            if (lastLocation == null) {
                return;
            }
            if (lastLocation.lat == location.getLatitude() && lastLocation.lng == location.getLongitude()) {
                return;
            }
            Logg.d(TAG, "---定位成功:" + location.getAddrStr());
            // Fields are written in place, so when lastLocation refers to a list row after a
            // click, that row changes too.
            lastLocation.address = location.getAddrStr();
            lastLocation.city = location.getCity();
            lastLocation.province = location.getProvince();
            lastLocation.district = location.getDistrict();
            lastLocation.name = location.getBuildingName();
            lastLocation.lat = location.getLatitude();
            lastLocation.lng = location.getLongitude();
            // Accuracy comes from the fix's radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            Double latitude = location.getLatitude();
            Double lontitude = location.getLongitude();
            LatLng cenpt = new LatLng(latitude, lontitude);
            // Any accepted fix stops the client; onResume restarts it only while isFirstLoc is
            // still true.
            stopLocation(); // 关闭定位
            mSearchLocationEditText.setVisibility(View.VISIBLE);
            // 只在首次定位时移动地图并查询
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(cenpt);
                mBaiduMap.animateMapStatus(msu);
                // Drops a stored search pick so the first geocode shows the device position as the
                // head row.
                mSearchResultBean = null;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()//
                        .location(cenpt));
            }
        }
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String s_network_error = getResources().getString(R.string.chatui_network_error);
            String s_please_check = getResources().getString(R.string.chatui_please_check);
            if (action.equals("permission check error")) {
                ToastUtil.toast(context, s_please_check);
            } else if (action.equals("network error")) {
                ToastUtil.toast(context, s_network_error);
            }
        }
    }

    /**
     * 添加一个标记，在中心点的位置
     *
     * @param latLng
     */
    private void addMarker(LatLng latLng) {
        //准备 marker 的图片
        mBaiduMap.clear();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.chatui_icon_my_location);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor)
                .zIndex(4).draggable(false)//设置不可拖拽
                .animateType(MarkerOptions.MarkerAnimateType.none);//动画方式
        mBaiduMap.addOverlay(markerOptions);
    }

    @Override
    public void onBackPressed() {
        // A hidden first title bar means the search overlay is open, so back closes it instead of
        // leaving the screen.
        if (mFirstTitleBar.getVisibility() == View.GONE) {
            closeSearchLayout();
        } else {
            super.onBackPressed();
        }
    }
}
