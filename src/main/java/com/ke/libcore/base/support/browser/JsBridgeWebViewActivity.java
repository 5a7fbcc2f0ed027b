/*
 * Shows a JS-bridge WebView fragment inside an activity. start packs the URL and flags into a
 * bundle nested under PARAM_INTENT. onCreate unwraps that bundle, applies rotation and installs
 * the fragment returned by provideWebViewFragment, and the outer extras are saved and restored
 * when the activity is recreated. With the fragment it runs an image-upload flow: on resume,
 * selected images that have not been sent yet show a loading dialog and open the picker. A
 * MapParams event on the bus dismisses the dialog and clears the selection. If the event arrives
 * while the activity is in the background, this waits until the next resume.
 */
package com.ke.libcore.base.support.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ke.libcore.base.R;
import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.UrlUtils;
import com.ke.libcore.support.event.EventBusHelper;
import com.ke.libcore.support.event.MapParams;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带jsBridge 的WebViewActivity
 */
public class JsBridgeWebViewActivity extends BaseActivity implements AnalyticsPageInfo {

    public static final String TAG = "JsBridgeWebViewActivity";

    public static final String PARAM_INTENT = "intentData";
    /**
     * 标记是否处于前台
     */
    private boolean isFront = false;
    /**
     * Set when a progress event arrives in the background, and handled then cleared in the next
     * onResume.
     */
    private boolean pendingProgressHUDEvent = false;
    /**
     * Outer extras as received, with the real arguments nested under PARAM_INTENT; saved as-is in
     * onSaveInstanceState.
     */
    private Bundle intentData;

    /**
     * Unwrapped argument bundle; after onCreate it is never null and it becomes the fragment's
     * arguments.
     */
    private Bundle mBundle;

    // WebView 相关
    private NewJsBridgeWebViewFragment mFragment;

    // 需要加载的 URL
    private String loadUrl;

    protected LoadingDialog progressDialog;

    public static void start(Context context, String url) {
        start(context, url, false, false);
    }

    public static void start(Context context, String url, boolean isFloating, boolean openAnim) {
        start(context, url, isFloating, openAnim, false);
    }

    public static void start(Context context, String url, boolean isFloating, boolean openAnim, boolean isRotate) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("floating", isFloating);
        bundle.putBoolean("openAnim", openAnim);
        bundle.putBoolean("is_rotate", isRotate);
        Intent intent = new Intent(context, JsBridgeWebViewActivity.class);
        intent.putExtra(PARAM_INTENT, bundle);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to join, so starting an activity from
            // it needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so it reads the raw intent or saved state itself
        // instead of relying on fields set later.
        checkIsFloating(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_browser_activity);

        if (savedInstanceState == null) {
            intentData = getIntent().getExtras();
        } else {
            // On recreation this gets back the outer extras that onSaveInstanceState stored, so
            // the same nested lookup on the next line works in both cases.
            intentData = savedInstanceState.getBundle(JsBridgeWebViewActivity.PARAM_INTENT);
        }
        // For example, start puts url and flags in a bundle under PARAM_INTENT inside the extras,
        // so this picks that inner bundle; extras without it are used directly.
        Bundle bundle = (intentData != null && intentData.getBundle(PARAM_INTENT) != null) ? intentData
                .getBundle(PARAM_INTENT) : intentData;
        progressDialog = new LoadingDialog(this);

        // An empty bundle stands in for missing data, so later reads of mBundle and the fragment
        // arguments do not see null.
        initIntentData(bundle == null ? new Bundle() : bundle);
        getLoadUrl();
        changeFragment();
        EventBusHelper.register(this);
    }

    private void getLoadUrl() {
        if (getIntent().getExtras() != null) {
            // Only the top-level extras are read here, not the nested bundle, and the value is
            // used only for the log line.
            loadUrl = getIntent().getExtras().getString("url");
        }
        LogUtils.errorTagged(TAG, "当前加载的url是：" + loadUrl);
    }

    private void initTitleBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
        if (pendingProgressHUDEvent) {
            pendingProgressHUDEvent = false;
            hideLoading();
            resetUploadState();
        }
        // Selected images that no picker run has handled yet reopen the picker, with the loading
        // dialog shown until a progress event closes it.
        if (mFragment != null && !mFragment.isImagePickerLaunched() && mFragment.getPathList() != null &&
                mFragment.getPathList().size() > 0) {
            LogUtils.errorTagged(TAG, "开始上传普通图片集合...");
            // 开启loading
            if (progressDialog != null) {
                progressDialog.show();
            }
            mFragment.openImagePicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 读取是否浮层H5的参数
     */
    private void checkIsFloating(Bundle savedInstanceState) {
        Bundle bundleTemp;
        if (savedInstanceState == null) {
            bundleTemp = getIntent().getExtras();
        } else {
            bundleTemp = savedInstanceState.getBundle(PARAM_INTENT);
        }
        bundleTemp = (bundleTemp != null && bundleTemp.getBundle(PARAM_INTENT) != null) ?
                bundleTemp.getBundle(PARAM_INTENT) : bundleTemp;

        boolean mIsFloating = false;
        // 是否浮层H5
        if (bundleTemp != null) {
            // Reads the floating flag from the unwrapped bundle; it defaults to false when the key
            // is absent.
            mIsFloating = bundleTemp.getBoolean("floating");
        }
    }

    public void initIntentData(Bundle bundle) {
        this.mBundle = bundle;
        boolean isRotate = bundle.getBoolean("is_rotate", false);
        if (isRotate) {
            // SENSOR lets the screen follow the device's rotation; without the flag the manifest
            // or default orientation stays in force.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * 初始化Fragment
     */
    private void changeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragment = provideWebViewFragment();
        mFragment.setArguments(mBundle);
        if (!mFragment.isAdded()) {
            // On each onCreate, including recreation, a new fragment replaces whatever is in the
            // container under this tag.
            fragmentTransaction.replace(R.id.activity_content, mFragment, NewJsBridgeWebViewFragment.class.getName());
        }
        // Allowing state loss keeps the commit from throwing if the activity's state was already
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 给子类重用
     */
    public NewJsBridgeWebViewFragment provideWebViewFragment() {
        return new NewJsBridgeWebViewFragment();
    }

    @Override
    public void finish() {
        // Callers waiting for a result always get RESULT_OK, however the page was closed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees key events first; the activity's default handling, such as back
        // finishing it, runs only when the fragment returns false.
        return mFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public String getAnalyticsPageId() {
        if (mBundle != null) {
            // The page id is the decoded page URL taken from the unwrapped bundle, or null before
            // onCreate has set that bundle.
            return UrlUtils.decode(mBundle.getString("url"));
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle(PARAM_INTENT, intentData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Clears the fragment's picker state so no pending selection outlives the activity.
        resetUploadState();
        // 结束loading
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 重置上传状态
     */
    private void resetUploadState() {
        if (mFragment != null) {
            // Both resets matter: a stale launched flag or a leftover path list would make
            // onResume start another upload.
            mFragment.setImagePickerLaunched(false);
            mFragment.clearSelectedImagePaths();
        }
    }

    /**
     * 处于前台时关闭loading并重置上传状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressHUDEvent(MapParams result) {
        // Events arriving in the background are deferred, so the loading dialog and selections stay
        // until the next resume.
        if (!isFront) {
            // 处于后台，不执行UI相关操作
            pendingProgressHUDEvent = true;
            return;
        }
        // Handling it now means an event deferred earlier is not handled again on the next resume.
        pendingProgressHUDEvent = false;
        // 结束loading
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        resetUploadState();
    }


    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
