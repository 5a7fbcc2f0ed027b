/*
 * Declares the public contract for live audio rooms: callers register backend implementations,
 * initialize them, let create or join pick one backend for the room, then control its microphone,
 * speaker, callbacks and lifecycle.
 */
package com.cydetec.sdk.rtc;

import android.content.Context;

import com.cydetec.sdk.rtc.net.RtcIMParam;

/**
 * 直播管理器
 */

public interface ILJIMLiveManager {

    /**
     * Registers a backend under a name; in LjIMLiveManager this must come before the init and
     * parameter calls, which only reach backends already registered.
     */
    void registerSdkInterface(String libName, SdkInterface sdkInterface);

    void initApp(Context context);

    void initAppWithPluginContext(Context appContext, Context pluginContext);

    void initApp(Context context, int sdkAppId, int accountType);

    /**
     * 设置请求网络参数
     *
     * @param rtcParam
     */
    void setRtcIMParam(RtcIMParam rtcParam);

    /**
     * 设置全局监听器
     *
     * @param globalCallback
     */
    void setGlobalCallback(LiveErrorCallback globalCallback);

    /**
     * 创建直播
     *
     * @param userSig
     * @param roomId
     * @param role
     * @param ljLiveErrorCallback
     */
    void createRoomWithIdentifier(String userSig, String roomId, int role, LiveErrorCallback ljLiveErrorCallback);

    /**
     * Same as the shorter overload but with an explicit universityId, which LjIMLiveManager
     * otherwise fills with 1.
     */
    void createRoomWithIdentifier(String userSig, String roomId, int role, int universityId, LiveErrorCallback ljLiveErrorCallback);

    /**
     * 加入直播
     *
     * @param userSig
     * @param roomId
     * @param role
     * @param ljJoinRoomCallback
     */
    void joinRoomWithIdentifier(String userSig, String roomId, int role, LiveErrorCallback ljJoinRoomCallback);

    void joinRoomWithIdentifier(String userSig, String roomId, int role, int universityId, LiveErrorCallback ljJoinRoomCallback);

    /**
     * 退出直播
     *
     * @param ljQuitRoomCallback
     */
    void quitRoom(LiveErrorCallback ljQuitRoomCallback);

    void enableMic(boolean isEnableMic, LiveErrorCallback enableMicCallback);

    void getMicState(LiveErrorCallback enableMicCallback);

    void enableSpeaker(boolean isEnableSpeaker, LiveErrorCallback enableSpeakerCallback);

    /**
     * In LjIMLiveManager this only takes effect at the next create or join call.
     */
    void setUserVoiceVolumeCallback(int reportInterval, UserVoiceVolumeCallback callback);

    void setNetworkQualityCallback(NetworkQualityCallback callback);

    void setTrtcStatisticsCallback(TrtcStatisticsCallback callback);

    void onPause();

    void onResume();

    void onDestory();

    /**
     * Returns the current backend's text for an error code, or null in LjIMLiveManager when no
     * backend has been chosen.
     */
    String makeErrorMsg(int errorCode);

    boolean isIdleState();

    boolean isConnectEstablished();

    boolean isSpeakerMode();
}
