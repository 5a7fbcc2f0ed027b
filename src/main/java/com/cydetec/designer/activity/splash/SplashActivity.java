/*
 * Launch screen that chooses between first-launch consent and normal startup. onCreate exits if
 * the activity is not the task root, sets the logo's top margin to 30% of the screen height, then
 * either registers a listener with AuthorizeManager and shows AuthorizeDialog, or goes straight to
 * checkPermissions. checkPermissions requests any missing storage, phone-state and location
 * permissions. Full grant requests the app config and continues to goToNext. A denial shows a
 * dialog whose buttons both continue to goToNext. goToNext waits three seconds, starts services,
 * opens LoginActivity or MainActivity depending on the stored credentials, and finishes.
 */
package com.cydetec.designer.activity.splash;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.homelink.ljpermission.PermissionUtil;
import com.ke.libcore.base.init.AppInitializer;
import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.base.support.config.AppConfigManager;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.ui.dialog.CustomDialog;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.util.ImageUtils2;
import com.ke.libcore.support.authorize.AuthorizeListener;
import com.ke.libcore.support.authorize.AuthorizeManager;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private Context mContext;
    private ImageView mLogo;
    /**
     * Permission-denial dialog, built at most once per activity instance and released in
     * onDestroy.
     */
    private CustomDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the session ID is updated ahead of BaseActivity's own
        // setup and before the task-root check.
        SessionLifeCallback.updateSessionID();
        super.onCreate(savedInstanceState);
        // If another activity already sits beneath this one in the task, the splash closes at once
        // instead of running startup again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.splash_activity);
        mContext = this;
        initLogoPosition();
        // The listener is registered before the dialog appears, so the OK and Cancel callbacks
        // reach this activity; authorized resumes at checkPermissions.
        if (SessionStore.isInitApp()) {
            AuthorizeManager.getInstance().addListener(mObserverListener);
            new AuthorizeDialog(mContext).show();
        } else {
            checkPermissions();
        }
    }

    private void initLogoPosition() {
        mLogo = findViewById(R.id.splash_logo);
        // For example, on a 1920 px screen the logo gets a 576 px top margin; the cast below needs
        // the logo's parent to be a RelativeLayout.
        int marginTop = (int) (DeviceUtil.getScreenHeight(mContext) * 0.3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLogo.getLayoutParams();
        params.setMargins(0, marginTop, 0, 0);
        mLogo.setLayoutParams(params);
    }


    /**
     * 权限检测
     */
    private void checkPermissions() {
        List<String> permissionList = new ArrayList<>();
        // 存储空间、电话、定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        if (permissionList.size() == 0) {
            onPermissionSuccess();
        } else {
            PermissionUtil.with(this)
                    .permissions(permissionList)
                    .onCallback(new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionResult(List<String> mGranted, List<String> deniedPermissions) {
                            // A null or empty denied list counts as a full grant, even when the
                            // granted list is incomplete.
                            if (deniedPermissions == null || deniedPermissions.size() == 0) {
                                onPermissionSuccess();
                            } else {
                                // The dialog is built only when DialogHelper allows it for this
                                // context, and only on the first denial.
                                if (DialogHelper.canShowDialog(mContext)) {
                                    if (dialog == null) {
                                        dialog = DialogHelper.showDialog(mContext,
                                                mContext.getString(R.string.permission_phone_storage_location),
                                                mContext.getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        goToNext();
                                                    }
                                                },
                                                mContext.getString(R.string.setting),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Startup continues right after opening settings, so
                                                        // the three-second timer in goToNext starts without
                                                        // waiting for the user to return.
                                                        PermissionUtil.openSettings(mContext);
                                                        goToNext();
                                                    }
                                                });
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }

                                }
                            }
                        }
                    })
                    .begin();
        }
    }

    private void onPermissionSuccess() {
        // The app config is requested only on the full-grant path; the denial dialog's buttons
        // call goToNext directly.
        AppConfigManager.getInstance().requestAppConfig();
        goToNext();
    }

    private void goToNext() {
        String token = LoginManager.getInstance().getToken();
        String ucid = LoginManager.getInstance().getUcid();
        // A missing token or ucid sends the user to login. Both branches wait 3000 ms and start
        // services just before leaving the splash.
        if (ImageUtils2.isEmpty(token) || ImageUtils2.isEmpty(ucid)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppInitializer.startServices();
                    LoginActivity.actionStart(mContext, new Bundle());
                    // Finishing removes the splash, so pressing back on the next screen does not
                    // return here.
                    finish();
                }
            }, 3000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppInitializer.startServices();
                    MainActivity.actionStart(mContext);
                    finish();
                }
            }, 3000);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the splash cannot be left during the startup delay.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The field initializer runs at construction, so the listener exists before onCreate registers
     * it; finish comes from the dialog's Cancel button.
     */
    private AuthorizeListener mObserverListener = new AuthorizeListener() {
        @Override
        public void authorized() {
            checkPermissions();
        }

        @Override
        public void finish() {
            SplashActivity.this.finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate; it also runs when the dialog branch was never taken.
        AuthorizeManager.getInstance().removeListener(mObserverListener);
        // Dismissing the denial dialog before the activity goes away keeps its window from
        // outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
