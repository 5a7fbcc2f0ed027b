/*
 * Opens the usage guidance page. openGuidance() sends the device brand, model and OS release to
 * the guidance API, and on success opens a web page using the returned whitelist_setting. The
 * request runs on the IM scheduler, and results return on the Android main thread, where
 * navigation, the optional statistics event and toasts happen.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.os.Build;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.net.api.GuidanceApi;
import com.cydetec.sdk.chatui.conv.net.response.ChatGuidanceInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OptionUtil {
    private static final String TAG = "OptionUtil";

    // 打开使用指南页
    public static void openGuidance(final Context context, final boolean isFromMenu) {
        final String brand = Build.BRAND; // android 手机厂商
        final String model = Build.MODEL; // android 手机型号
        final String releaseVersion = Build.VERSION.RELEASE; // android 系统版本号
        // subscribeOn moves the network call off the caller's thread. observeOn brings both
        // callbacks back to the main thread so they can start an activity and show toasts.
        IMNetManager.getInstance().createApi(GuidanceApi.class).guidance(brand, model, releaseVersion)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatGuidanceInfo>>() {
                    @Override
                    public void call(BaseResponse<ChatGuidanceInfo> response) {
                        // A null response ends silently, with no toast and no navigation.
                        if (response == null) {
                            return;
                        }
                        // errno 0 means success. Any other value shows the server's error text,
                        // trimmed, as a toast.
                        if (response.errno == 0) {
                            ChatGuidanceInfo data = response.data;
                            ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, data.whitelist_setting);
                            // The click event is recorded only when the page is opened from the
                            // menu, but navigation happens either way.
                            if (isFromMenu) {
                                ChatUiSdk.getChatStatisticalAnalysisDependency().onGuidanceIconClickEvent(data.whitelist_setting);
                            }
                        } else {
                            ToastUtil.toast(context, StringUtil.trim(response.error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable is logged, and the user sees a generic network error
                        // string.
                        Logg.e(TAG, "openGuidance error", throwable);
                        ToastUtil.toast(context, context.getString(R.string.chatui_network_error));
                    }
                });
    }
}
