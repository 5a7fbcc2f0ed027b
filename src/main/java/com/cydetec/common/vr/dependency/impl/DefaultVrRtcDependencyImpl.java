package com.cydetec.common.vr.dependency.impl;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.cydetec.common.vr.webview.RtcCallback;
import com.cydetec.common.vr.webview.RtcErrorCallback;
import com.cydetec.common.vr.webview.UnReadCountCallback;
import com.cydetec.common.vr.webview.VrRtcDependency;

import java.util.List;

/**
 * RTC dependency used until the host injects its own (InitSdk.initRtcDependency): there is no
 * voice room engine, so room actions answer with the "not available" error and queries with
 * nothing.
 */
public class DefaultVrRtcDependencyImpl implements VrRtcDependency {
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static String error(int code) {
        return "{\"errorCode\":" + code + ",\"errorMsg\":\"rtc not available\"}";
    }

    @Override
    public void vrBusinessTypeChange(int ljvrBusinessType) {
    }

    @Override
    public void joinRtcRoom(int houseCode, String mobile, int role, RtcErrorCallback callback) {
        if (callback != null) {
            callback.onError(error(ERROR_NOT_AVAILABLE));
        }
    }

    @Override
    public void createRtcRoom(int houseCode, String mobile, int role, RtcErrorCallback callback) {
        if (callback != null) {
            callback.onError(error(ERROR_NOT_AVAILABLE));
        }
    }

    @Override
    public void quitRoom(RtcErrorCallback callback) {
        if (callback != null) {
            callback.onError(error(ERROR_NOT_AVAILABLE));
        }
    }

    @Override
    public void setGlobalCallback(Context activity, RtcErrorCallback callback) {
    }

    @Override
    public void enableMic(boolean open, RtcErrorCallback callback) {
        if (callback != null) {
            callback.onError(error(ERROR_NOT_AVAILABLE));
        }
    }

    @Override
    public void getMicState(RtcErrorCallback callback) {
        if (callback != null) {
            callback.onError(error(ERROR_NOT_AVAILABLE));
        }
    }

    @Override
    public String rtcMakeErrorMsg(int errorCode) {
        return error(errorCode);
    }

    @Override
    public void unRegisterConversationUnreadCountCallBack(List<String> conversationIds) {
    }

    @Override
    public void rtcOnResume() {
    }

    @Override
    public void rtcOnDestory() {
    }

    @Override
    public void rtcOnPause() {
    }

    @Override
    public void setUserVoiceVolume(Activity activity, int volume, RtcCallback callback) {
    }

    @Override
    public void registerConversationUnreadCountCallBack(ArrayMap<String, UnReadCountCallback> unReadCountCallbackArrayMap) {
    }

    @Override
    public void loadConversationUnreadCount(ArrayMap<String, UnReadCountCallback> unReadCountCallbackArrayMap) {
    }

    @Override
    public void enterConversation(Activity activity, String businessType, String houseCode) {
    }

    @Override
    public void sendVRCommonHouseCardCommand(Activity activity, String vrUrl, String houseTitle, String price, String pic, boolean isPostBase) {
    }

    @Override
    public void sendVRLiveHouseCardCommand(Activity activity, String vrUrl, String houseTitle, String price, String pic, boolean isPostBase) {
    }

    @Override
    public void requestLogin(Activity activity, String pageId, int requestCode) {
    }
}
