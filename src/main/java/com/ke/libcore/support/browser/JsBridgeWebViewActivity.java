/*
 * Web page host that builds its arguments from the launch intent or saved state and installs a
 * NewJsBridgeWebViewFragment, or whatever provideWebViewFragment returns, into activity_content.
 * It forwards activity results and key presses to that fragment. It registers with b in onCreate
 * and unregisters in onDestroy. onProgressHUDEvent dismisses the progress dialog and resets the
 * fragment, but is deferred through pendingProgressHUDEvent while the page is not resumed.
 * onResume may start the fragment step that the log calls an image upload and show the dialog.
 */
package com.ke.libcore.support.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.b.a;
import com.ke.libcore.core.util.j;
import com.ke.libcore.support.base.BaseActivity;
import com.ke.libcore.support.d.b;
import com.ke.libcore.support.d.c;
import com.ke.libcore.support.i.d;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.i;

/**
 * H5页面，主要是设置fragment
 */
@Route("beikedesigner://webbrowser")
public class JsBridgeWebViewActivity extends BaseActivity implements AnalyticsPageInfo{
    public static final String TAG = "JsBridgeWebViewActivity";
    /**
     * Key of the nested Bundle that start() puts in the intent, and also the key under which
     * onSaveInstanceState stores intentData.
     */
    public static final String PARAM_INTENT = "intentData";
    private Bundle mBundle;
    private Bundle intentData;
    private String loadUrl;
    protected a progressDialog;
    private NewJsBridgeWebViewFragment mFragment;
    /**
     * True between onResume and onPause; onProgressHUDEvent checks it to decide whether to act now
     * or defer.
     */
    private boolean isFront = false;
    /**
     * Set when a progress event arrives while the page is not in front; onResume consumes it once
     * and replays the event.
     */
    private boolean pendingProgressHUDEvent = false;

    public static void start(Context context, String url) {
        start(context, url, false, false);
    }

    public static void start(Context context, String url, boolean floating, boolean openAnim) {
        start(context, url, floating, openAnim, false);
    }

    /**
     * 参数放在嵌套的Bundle中传给页面
     */
    public static void start(Context context, String url, boolean floating, boolean openAnim, boolean rotate) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("floating", floating);
        bundle.putBoolean("openAnim", openAnim);
        bundle.putBoolean("is_rotate", rotate);

        Intent intent = new Intent(context, JsBridgeWebViewActivity.class);
        intent.putExtra(PARAM_INTENT, bundle);
        // A non-activity context, such as the application, has no task to launch into, so NEW_TASK
        // is required or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        checkIsFloating(savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_browser_activity);

        // A fresh launch reads the intent extras; a recreation reads the copy that
        // onSaveInstanceState stored, which is the same extras bundle.
        if (savedInstanceState == null) {
            intentData = getIntent().getExtras();
        } else {
            intentData = savedInstanceState.getBundle(PARAM_INTENT);
        }

        Bundle bundle;
        // Example: start() yields extras {intentData: {url, floating, openAnim, is_rotate}}, so
        // the inner bundle is used; a launch that put url directly in the extras has no nested
        // bundle, so the extras themselves are used.
        if (intentData != null && intentData.getBundle(PARAM_INTENT) != null) {
            bundle = intentData.getBundle(PARAM_INTENT);
        } else {
            bundle = intentData;
        }
        progressDialog = new a(this);
        // Never passes null, so initIntentData can read mBundle without checks; an empty bundle
        // means no rotation and empty fragment arguments.
        initIntentData(bundle == null ? new Bundle() : bundle);
        // Reads url from the top-level extras; loadUrl only feeds the log line.
        getLoadUrl();
        // Must run after initIntentData because the fragment's arguments are mBundle.
        changeFragment();

        b.register(this);
    }

    private void getLoadUrl() {
        if (getIntent().getExtras() != null) {
            loadUrl = getIntent().getExtras().getString("url");
        }
        j.e(TAG, "当前加载的url是：" + loadUrl);
    }

    private void initTitleBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        if (pendingProgressHUDEvent) {
            // The flag is cleared first; the replayed call sees isFront true and dismisses the
            // dialog at once. The event argument is not read there, so null is passed.
            pendingProgressHUDEvent = false;
            onProgressHUDEvent(null);
        }
        // Runs only when uy() is false and oJ() holds at least one item; the dialog shown here
        // stays up until a later onProgressHUDEvent or onDestroy dismisses it.
        if (mFragment != null && !mFragment.uy() && mFragment.oJ() != null && mFragment.oJ().size() > 0) {
            j.e(TAG, "开始上传普通图片集合...");
            if (progressDialog != null) {
                progressDialog.show();
            }
            mFragment.uz();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void checkIsFloating(Bundle savedInstanceState) {
        Bundle args;
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        } else {
            args = savedInstanceState.getBundle(PARAM_INTENT);
        }
        if (args != null && args.getBundle(PARAM_INTENT) != null) {
            args = args.getBundle(PARAM_INTENT);
        }
        if (args != null) {
            args.getBoolean("floating");
        }
    }

    protected void initIntentData(Bundle bundle) {
        mBundle = bundle;
        if (mBundle.getBoolean("is_rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void changeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mFragment = provideWebViewFragment();
        //这里是传入的参数，需要在fragment中去接收到
        mFragment.setArguments(mBundle);
        if (!mFragment.isAdded()) {
            transaction.replace(R.id.activity_content, mFragment, NewJsBridgeWebViewFragment.class.getName());
        }
        // Commits even after state has been saved instead of throwing; a transaction lost that way
        // is not restored.
        transaction.commitAllowingStateLoss();
    }

    protected NewJsBridgeWebViewFragment provideWebViewFragment() {
        return new NewJsBridgeWebViewFragment();
    }

    @Override
    public void finish() {

        // Every finish, including back navigation, reports RESULT_OK to a caller that used
        // startActivityForResult.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 按键事件先交给fragment处理
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // When the fragment returns true the key stops here, so the default back handling that
        // closes the page runs only when the fragment declines.
        return mFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public String getAnalyticsPageId() {
        // The page id is the decoded url from the arguments bundle; it is null until onCreate has
        // set mBundle.
        return mBundle != null ? d.decode(mBundle.getString("url")) : null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the original extras rather than the unpacked mBundle, so the nested-bundle check
        // in onCreate runs the same way after recreation.
        outState.putBundle(PARAM_INTENT, intentData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.unregister(this);
        // Resets the fragment the same way a progress event would, then dismisses a dialog that is
        // still showing so it does not outlive the window.
        resetUploadState();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void resetUploadState() {
        if (mFragment != null) {
            mFragment.bi(false);
            mFragment.uA();
        }
    }

    @i(Fx = ThreadMode.MAIN)
    public void onProgressHUDEvent(c event) {
        // Events that arrive while the page is not in front are handled at the next resume.
        if (!isFront) {
            pendingProgressHUDEvent = true;
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        resetUploadState();
    }
}
