/*
 * Runs a location-based sign-in and sign-out screen: it takes the device position, asks the server
 * for the sign status at those coordinates, loads one month of records, and submits a sign-in or
 * sign-out. startRquest starts location (asking for permission when it is missing) and the month
 * list request together. Each accepted location update goes through initAdressConfig, which stores
 * the coordinates and then either signs or refreshes the main status data built in sendRequest.
 * The flags mRefresh, mSignRequest and mReloadData decide which path an update or error takes.
 * onDestroy must be called to cancel calls and detach the listeners that the constructor adds to
 * the shared LocationManager2 instance.
 */
package com.cydetec.designer.activity.location.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.homelink.ljpermission.PermissionHelper;
import com.ke.libcore.base.support.net.bean.location.LocationListBean;
import com.ke.libcore.base.support.net.bean.location.LocationQueryBean;
import com.ke.libcore.base.support.net.bean.location.LocationReultBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.dialog.CustomDialog;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.ui.interactive.adapter.ItemType;
import com.ke.libcore.core.ui.interactive.presenter.NetStatePresenter;
import com.ke.libcore.core.util.DateUtils;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.NetworkUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.location.LocationManager2;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.report.ErrorReporter;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.location.LocationActivity;
import com.cydetec.designer.activity.location.LocationItemHelper;

import java.util.List;

public class LocationPresenter extends NetStatePresenter<LocationQueryBean> {
    /**
     * Built on the first permission denial and reused for later ones, so at most one such dialog
     * is ever created.
     */
    private CustomDialog dialog;
    private LinkCall mListCall;
    /**
     * Holds either the sign-in or the sign-out call; onDestroy cancels it.
     */
    private LinkCall mSginCall;
    private LocationActivity mActivity;
    private LocationListBean mListBean;
    /**
     * The last accepted position, 0.0 until the first fix arrives; both the status query and the
     * sign request send these values.
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * Keeps the last non-empty address from the location manager; it stays null if none was ever
     * reported.
     */
    private String mAdress;
    /**
     * Set only after a successful sign, so that the next content or error display also hides the
     * activity's loading state.
     */
    private boolean mReloadData = false;
    /**
     * Set by every startLocation call so that the next fix is accepted whatever the distance
     * moved; cleared when a fix is applied or location fails.
     */
    private boolean mRefresh = false;
    /**
     * Set by goToSign so that the next fix submits a sign instead of refreshing the status.
     */
    private boolean mSignRequest = false;

    public LocationPresenter(LocationActivity activity) {
        super(activity);
        this.mActivity = activity;

        // The manager is a shared instance, so these listeners stay attached until onDestroy
        // removes them.
        LocationManager2.getInstance().addUpdateListener(mLocationUpdateListener);
        LocationManager2.getInstance().addErrorListener(mErrorListener);
    }

    @Override
    public void refreshContentView() {
        if (mResponseData == null) {
            return;
        }
        List<ItemType> list = LocationItemHelper.extractPageList(mResponseData, mListBean);
        if (mResponseData != null) {
            // The address shown comes from the location manager rather than from the server
            // response.
            mResponseData.address = mAdress;
        }
        if (mActivity != null) {
            mActivity.refresh(list, mResponseData);
        }

        mReloadData = false;
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        if (mReloadData) {
            if (mActivity != null) {
                mActivity.hideLoading();
            }
            mReloadData = false;
        }
    }

    @Override
    public LinkCall sendRequest(int requestId, BaseResultCallback callback) {
        // Coordinates are sent as decimal strings, for example 116.4 becomes "116.4"; before any
        // fix both are "0.0".
        LinkCall call = ServiceFactory.createService(ApiService.class)
                .queryLocationStatus(String.valueOf(mLongitude), String.valueOf(mLatitude));
        call.enqueue(callback);
        return call;
    }

    /**
     * 开启定位
     */
    public void startLocation(Activity activity) {
        mRefresh = true;
        // Without permission it only requests it and returns; a grant calls startLocation again.
        if (!PermissionHelper.hasPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkPermissions();
            return;
        }
        // Stops any running session first so the new scan span and start take effect on a fresh
        // session.
        LocationManager2.getInstance().stop();
        LocationManager2.getInstance().setScanSpan(3000);
        LocationManager2.getInstance().startWithPermission(activity, true);
    }

    /**
     * 获取定位权限
     */
    private void checkPermissions() {
        if (mActivity == null) {
            return;
        }
        PermissionHelper.with(mActivity)
                .permissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionHelper.OnPermissionResultListener() {
                    @Override
                    public void onPermissionResult(List<String> granted, List<String> denied) {
                        if (mActivity == null) {
                            return;
                        }
                        // A null or empty denied list is treated as a full grant.
                        if (denied == null || denied.size() == 0) {
                            startLocation(mActivity);
                        } else {
                            if (DialogHelper.canShowDialog(mActivity)) {
                                if (dialog == null) {
                                    // Cancel closes the screen and the other button opens the
                                    // system settings; the dialog cannot be dismissed any other
                                    // way, so the user must pick one.
                                    dialog = DialogHelper.showDialog(mActivity, "请到设置中开启定位权限", mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (mActivity != null) {
                                                mActivity.finish();
                                            }
                                        }
                                    }, mActivity.getString(R.string.setting), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PermissionHelper.gotoSettings(mActivity);
                                        }
                                    });
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                }
                                dialog.show();
                            }
                        }
                    }
                }).begin();
    }

    public void onDestroy() {
        if (mListCall != null) {
            mListCall.cancel();
        }

        if (mSginCall != null) {
            mSginCall.cancel();
        }
        // Clearing the activity makes late callbacks skip their UI work.
        mActivity = null;
        LocationManager2.getInstance().stop();
        LocationManager2.getInstance().removeErrorListener(mErrorListener);
        LocationManager2.getInstance().removeUpdateListener(mLocationUpdateListener);
    }

    public void requestList(final long time) {
        // Queries the records for the year and month of the given time.
        mListCall = ServiceFactory.createService(ApiService.class).queryLocationList(DateUtils.getYear(time), DateUtils.getMonth(time));
        mListCall.enqueue(new BaseResultCallback<BaseResultDataInfo<LocationListBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<LocationListBean> result, Throwable t, LinkCall call) {
                super.onResponse(result, t, call);

                if (result != null && result.isSuccess()) {
                    mListBean = result.data;
                }
                // netStatus 0 marks a placeholder made when nothing was loaded, and 1 marks a real
                // bean. Either way mListBean becomes non-null, so isDependencyRequestComplete
                // returns true even after a failed request.
                if (mListBean == null) {
                    mListBean = new LocationListBean();
                    mListBean.netStatus = 0;
                } else {
                    mListBean.netStatus = 1;
                }
                // Whichever of the two requests finishes last updates the view; if the main status
                // request is still pending, this waits for it.
                if (mIsMainRequestComplete) {
                    hideLoading();
                    refreshStateView(mResponseData == null);
                }
            }
        });
    }

    private void errorViewShow() {
        if (mErrorView == null) {
            return;
        }
        showErrorView();
        // A tap on the error view retries both location and the list request.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                startRquest();
            }
        });
    }

    private void initAdressConfig() {
        mRefresh = false;
        // An empty address from the manager keeps the previous one.
        if (!TextUtils.isEmpty(LocationManager2.getInstance().getAddr())) {
            mAdress = LocationManager2.getInstance().getAddr();
        }

        mLatitude = LocationManager2.getInstance().getLatitude();
        mLongitude = LocationManager2.getInstance().getLongitude();

        // A pending sign is sent once with the fresh coordinates, and its flag is cleared first so
        // later fixes refresh instead.
        if (mSignRequest) {
            mSignRequest = false;
            signRequest();
        } else {
            refreshData();
            // After a successful sign, the page's loading indicator is cleared as soon as the
            // reload starts.
            if (mReloadData) {
                hideLoading();
            }
        }
    }

    @Override
    public boolean isDependencyRequestComplete() {
        // The main content is not considered ready until the month list has been set.
        return mListBean != null;
    }

    public void startRquest() {
        // When offline, neither location nor the list request starts; only the error view with its
        // retry is shown.
        if (NetworkUtils.isConnected(mActivity)) {
            startLocation(mActivity);
            requestList(System.currentTimeMillis());
        } else {
            hideLoading();
            errorViewShow();
        }
    }

    public void gotoRule() {
        if (mResponseData != null) {
            SchemeRouter.openScheme(mActivity, mResponseData.ruleSchema);
        }
    }

    public void goToSign() {
        // A sign needs the loaded status, because signRequest reads its sign type and store.
        if (mResponseData == null) {
            return;
        }
        mSignRequest = true;
        startLocation(mActivity);
    }

    private LocationManager2.OnLocationErrorListener mErrorListener = new LocationManager2.OnLocationErrorListener() {
        @Override
        public void onLocationUpdate(int errorCode) {
            hideLoading();
            if (mActivity != null) {
                mActivity.hideLoading();
            }
            // A failed sign and a failed refresh get different toasts; a failure with neither flag
            // set shows no toast.
            if (mSignRequest) {
                ToastUtils.toast("定位失败请重新签到");
            }
            if (!mSignRequest && mRefresh) {
                ToastUtils.toast("定位失败，请检查手机定位是否开启，网络是否可用");
                if (mResponseData == null) {
                    // With no status loaded yet, it still queries using whatever coordinates the
                    // manager holds, so the screen is not left empty.
                    initAdressConfig();
                }
            }
            mSignRequest = false;
            mRefresh = false;
            // Data already on screen stays visible; the error is reported and the error view shown
            // only when nothing has loaded.
            if (mResponseData != null) {
                return;
            }

            ErrorReporter.reportError("定位失败", "设计师签到定位发生的错误" + " 定位code" + errorCode);

            errorViewShow();
        }
    };

    private LocationManager2.OnLocationUpdateListener mLocationUpdateListener = new LocationManager2.OnLocationUpdateListener() {
        @Override
        public void onLocationUpdate() {
            double nLatitude = LocationManager2.getInstance().getLatitude();
            double nLongitude = LocationManager2.getInstance().getLongitude();
            // A fix is ignored unless it was requested by a refresh or sign, or it lies at least
            // 35 from the stored point as DeviceUtils.getDistance measures it. For example, with
            // both flags false, a distance of 20 is dropped and a distance of 40 replaces the
            // coordinates and refreshes.
            if (mRefresh || mSignRequest || DeviceUtils.getDistance(mLongitude, mLatitude, nLongitude, nLatitude) >= 35) {
                initAdressConfig();
            }
        }
    };

    private void signRequest() {
        // A signType of 1 sends a sign-in; any other value sends a sign-out.
        if (mResponseData.signType == 1) {
            mSginCall = ServiceFactory.createService(ApiService.class)
                    .locationSignIn(mResponseData.store.storeId, String.valueOf(mLongitude), String.valueOf(mLatitude));
        } else {
            mSginCall = ServiceFactory.createService(ApiService.class)
                    .locationSignOut(mResponseData.store.storeId, String.valueOf(mLongitude), String.valueOf(mLatitude));
        }

        mSginCall.enqueue(new BaseResultCallback<BaseResultDataInfo<LocationReultBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<LocationReultBean> result, Throwable t, LinkCall call) {
                super.onResponse(result, t, call);
                if (mActivity != null) {
                    mActivity.hideLoading();
                }
                // Success requires a successful result with data whose own success flag is set;
                // any other response only hides the loading state.
                if (result != null && result.isSuccess() && result.data != null && result.data.success) {
                    if (mResponseData != null) {
                        ToastUtils.showSuccessToast(mResponseData.signType == 1 ? "签到成功" : "签退成功");
                    }
                    // Clearing both beans makes isDependencyRequestComplete false and drops the
                    // old status until the reload brings fresh data.
                    mResponseData = null;
                    mListBean = null;
                    if (mActivity == null) {
                        return;
                    }
                    mReloadData = true;
                    mIsMainRequestComplete = false;
                    refreshData();
                    hideLoading();
                    // Passes the current time and true to the activity after the reload has been
                    // started.
                    mActivity.upDateChange(System.currentTimeMillis(), true);
                }
            }
        });

    }
}
