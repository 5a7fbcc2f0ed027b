/*
 * Routes the live-room API to one of several backend implementations held in a name-keyed map.
 * Setup calls (the init methods, network parameters and global callback) are broadcast to every
 * registered backend, so backends must be registered first. Creating or joining a room picks a
 * single backend by whether userSig is empty and remembers its key. All later room calls go only
 * to that backend, and they log and return when it is missing. A voice-volume callback is held
 * here and handed to the chosen backend when a room is created or joined.
 */
package com.cydetec.sdk.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.rtc.dig.DigUtil;
import com.cydetec.sdk.rtc.net.RtcIMParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播业务入口
 */

public class LjIMLiveManager implements ILJIMLiveManager {
    private static final String TAG = "LjIMLiveManager";
    /**
     * Key of the backend chosen by the last create or join; it is null until then, so per-room
     * calls made earlier look up the null key.
     */
    private String mCurAVLibVersion;
    /**
     * Default universityId for the overloads that take none.
     */
    private static final int BUSINESS_ID_VR = 1;
    /**
     * Backends by name; a second registration under the same name replaces the first.
     */
    private Map<String, SdkInterface> mSdkInterfaces;
    /**
     * Pending voice-volume callback and its interval: set by setUserVoiceVolumeCallback, then
     * passed on and cleared by the next create or join, and also cleared when that call fails.
     */
    private UserVoiceVolumeCallback mUserVoiceVolumeCallback;
    private int mUserVoiceVolumeCallbackInterval;
    /**
     * Context handed to the version-error report; only the first two init methods set it.
     */
    private Context appContext;

    private LjIMLiveManager() {
        mSdkInterfaces = new HashMap<>();
    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ILJIMLiveManager mInstance;

    public static ILJIMLiveManager getInstance() {
        if (mInstance == null) {
            synchronized (LjIMLiveManager.class) {
                if (mInstance == null) {
                    mInstance = new LjIMLiveManager();
                }
            }
        }
        return mInstance;
    }

    public void registerSdkInterface(String libName, SdkInterface sdkInterface) {
        mSdkInterfaces.put(libName, sdkInterface);
    }

    public void initApp(Context context) {
        appContext = context;
        // Every registered backend is initialized, since which one serves a room is decided later
        // by create or join.
        for (Map.Entry<String, SdkInterface> entry : mSdkInterfaces.entrySet()) {
            SdkInterface sdkInterface = entry.getValue();
            sdkInterface.initApp(context);
        }
    }

    public void initAppWithPluginContext(Context context, Context pluginContext) {
        // The plugin context, not the first argument, is kept for the version-error report.
        appContext = pluginContext;
        for (Map.Entry<String, SdkInterface> entry : mSdkInterfaces.entrySet()) {
            SdkInterface sdkInterface = entry.getValue();
            sdkInterface.initAppWithPluginContext(context, pluginContext);
        }
    }

    public void initApp(Context context, int appId, int avType) {
        // Unlike the other init methods, this one leaves appContext unchanged.
        for (Map.Entry<String, SdkInterface> entry : mSdkInterfaces.entrySet()) {
            SdkInterface sdkInterface = entry.getValue();
            sdkInterface.initApp(context, appId, avType);
        }
    }

    @Override
    public void setRtcIMParam(RtcIMParam rtcParam) {
        for (Map.Entry<String, SdkInterface> entry : mSdkInterfaces.entrySet()) {
            SdkInterface sdkInterface = entry.getValue();
            sdkInterface.setRtcIMParam(rtcParam);
        }
    }

    @Override
    public void setGlobalCallback(LiveErrorCallback globalCallback) {
        for (Map.Entry<String, SdkInterface> entry : mSdkInterfaces.entrySet()) {
            SdkInterface sdkInterface = entry.getValue();
            sdkInterface.setGlobalCallback(globalCallback);
        }
    }

    @Override
    public void createRoomWithIdentifier(String userSig, String roomId, int role, LiveErrorCallback ljLiveErrorCallback) {
        // Delegates with universityId 1 (BUSINESS_ID_VR).
        createRoomWithIdentifier(userSig, roomId, role, BUSINESS_ID_VR, ljLiveErrorCallback);
    }


    public void createRoomWithIdentifier(String userSig, String roomId, int role, int universityId, LiveErrorCallback ljLiveErrorCallback) {
        // A null or empty userSig selects "tencent_ilive" and any other value selects
        // "tencent_trtc". userSig is used only for this choice and the error report, not passed to
        // the backend.
        mCurAVLibVersion = TextUtils.isEmpty(userSig) ? "tencent_ilive" : "tencent_trtc";
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        // When no backend is registered under that key, three things happen: the caller gets an
        // error through the callback, a version error is reported with the room details, and the
        // pending voice-volume callback is dropped.
        if (sdkInterface == null) {
            Logg.e(TAG, "createRoomWithIdentifier mSdkInterfaces size = " + mSdkInterfaces.size());
            if (ljLiveErrorCallback != null) {
                ljLiveErrorCallback.onError(makeErrorMsg(3) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(55))));
            }
            DigUtil.onVersionError(appContext,userSig,roomId,role);
            mUserVoiceVolumeCallback = null;
            return;
        }
        // The stored volume callback reaches the chosen backend before the room call, and clearing
        // it means each later room needs it set again.
        if (mUserVoiceVolumeCallback != null) {
            sdkInterface.setUserVoiceVolumeCallback(mUserVoiceVolumeCallbackInterval, mUserVoiceVolumeCallback);
            mUserVoiceVolumeCallback = null;
        }
        // The backend overload with universityId is always used here, with userSig removed.
        sdkInterface.createRoomWithIdentifier(roomId, role, universityId, ljLiveErrorCallback);
    }


    public void joinRoomWithIdentifier(String userSig, String roomId, int role, LiveErrorCallback ljJoinRoomCallback) {
        joinRoomWithIdentifier(userSig, roomId, role, BUSINESS_ID_VR, ljJoinRoomCallback);
    }


    public void joinRoomWithIdentifier(String userSig, String roomId, int role, int universityId, LiveErrorCallback ljJoinRoomCallback) {
        // Same backend choice and failure handling as createRoomWithIdentifier, but the error text
        // is built from code 6 instead of 3.
        mCurAVLibVersion = TextUtils.isEmpty(userSig) ? "tencent_ilive" : "tencent_trtc";
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.e(TAG, "joinRoomWithIdentifier mSdkInterfaces size = " + mSdkInterfaces.size());
            if (ljJoinRoomCallback != null) {
                ljJoinRoomCallback.onError(makeErrorMsg(6) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(55))));
            }
            DigUtil.onVersionError(appContext,userSig,roomId,role);
            mUserVoiceVolumeCallback = null;
            return;
        }
        if (mUserVoiceVolumeCallback != null) {
            sdkInterface.setUserVoiceVolumeCallback(mUserVoiceVolumeCallbackInterval, mUserVoiceVolumeCallback);
            mUserVoiceVolumeCallback = null;
        }
        sdkInterface.joinRoomWithIdentifier(roomId, role, universityId, ljJoinRoomCallback);
    }

    @Override
    public void quitRoom(LiveErrorCallback ljQuitRoomCallback) {
        // Uses the backend chosen by the last create or join; mCurAVLibVersion is not reset here,
        // so later calls still reach the same backend after quitting.
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "quitRoom mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.quitRoom(ljQuitRoomCallback);
    }

    @Override
    public void enableMic(boolean isEnableMic, LiveErrorCallback enableMicCallback) {
        // As with the other per-room calls, a missing backend leads only to a log line, and the
        // callback is not invoked.
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "enableMic mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.enableMic(isEnableMic, enableMicCallback);
    }

    @Override
    public void getMicState(LiveErrorCallback enableMicCallback) {
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "getMicState mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.getMicState(enableMicCallback);
    }

    @Override
    public void enableSpeaker(boolean isEnableSpeaker, LiveErrorCallback enableSpeakerCallback) {
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "enableSpeaker mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.enableSpeaker(isEnableSpeaker, enableSpeakerCallback);
    }

    @Override
    public void setUserVoiceVolumeCallback(int reportInterval, UserVoiceVolumeCallback callback) {
        // Only stores the callback; nothing reaches a backend until the next create or join, and a
        // second call before that replaces the first.
        mUserVoiceVolumeCallback = callback;
        mUserVoiceVolumeCallbackInterval = reportInterval;
    }

    @Override
    public void setNetworkQualityCallback(NetworkQualityCallback callback) {
        // Unlike the volume callback, this is forwarded at once, so it needs a backend already
        // chosen by an earlier create or join or it is lost.
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "setNetworkQualityCallback mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.setNetworkQualityCallback(callback);
    }

    @Override
    public void setTrtcStatisticsCallback(TrtcStatisticsCallback callback) {
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "setTrtcStatisticsCallback mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.setTrtcStatisticsCallback(callback);
    }

    @Override
    public void onPause() {
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "onPause mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.onPause();
    }

    @Override
    public void onResume() {
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "onResume mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.onResume();
    }

    @Override
    public void onDestory() {
        // onDestory is forwarded only to the current backend; other registered backends are not
        // told.
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "onDestory mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.onDestory();
    }

    @Override
    public String makeErrorMsg(int errorCode) {
        // Returns null when no backend is chosen; otherwise returns the backend's own text for the
        // code.
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "makeErrorMsg mSdkInterfaces size = " + mSdkInterfaces.size());
            return null;
        }
        return sdkInterface.makeErrorMsg(errorCode);
    }

    @Override
    public boolean isIdleState() {
        // With no backend chosen the manager reports idle, matching the state before any room
        // exists.
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "isIdleState mSdkInterfaces size = " + mSdkInterfaces.size());
            return true;
        }
        return sdkInterface.isIdleState();
    }

    @Override
    public boolean isConnectEstablished() {
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "isIdleState mSdkInterfaces size = " + mSdkInterfaces.size());
            // Reports no connection when no backend is chosen, as no room exists then.
            return false;
        }
        return sdkInterface.isConnectEstablished();
    }

    @Override
    public boolean isSpeakerMode() {
        // No chosen backend reads as not in speaker mode.
        final SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "isSpeakerMode mSdkInterfaces size = " + mSdkInterfaces.size());
            return false;
        }
        return sdkInterface.isSpeakerMode();
    }
}
