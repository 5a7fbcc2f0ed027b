/*
 * Defines what each backend must implement so LjIMLiveManager can drive it: the same init, room,
 * audio, callback and lifecycle operations as the public manager, minus userSig, which the manager
 * uses to pick the backend.
 */
package com.cydetec.sdk.rtc;

import android.content.Context;

import com.cydetec.sdk.rtc.net.RtcIMParam;

/**
 * Implementations are registered by name through registerSdkInterface. Init, network-parameter and
 * global-callback calls reach every registered one, while room calls reach only the chosen one.
 */
public interface SdkInterface {
    void initApp(Context context);

    void initAppWithPluginContext(Context appContext, Context pluginContext);

    void initApp(Context context, int sdkAppId, int avType);

    void setRtcIMParam(RtcIMParam rtcParam);

    void setGlobalCallback(LiveErrorCallback globalCallback);

    /**
     * For create and join, LjIMLiveManager calls only the overloads with universityId.
     */
    void createRoomWithIdentifier(String roomId, int role, LiveErrorCallback ljLiveErrorCallback);

    void createRoomWithIdentifier(String roomId, int role, int universityId, LiveErrorCallback ljLiveErrorCallback);

    void joinRoomWithIdentifier(String roomId, int role, LiveErrorCallback ljJoinRoomCallback);

    void joinRoomWithIdentifier(String roomId, int role, int universityId, LiveErrorCallback ljJoinRoomCallback);

    void quitRoom(LiveErrorCallback ljQuitRoomCallback);

    void enableMic(boolean isEnableMic, LiveErrorCallback enableMicCallback);

    void getMicState(LiveErrorCallback enableMicCallback);

    void enableSpeaker(boolean isEnableSpeaker, LiveErrorCallback enableSpeakerCallback);

    void setUserVoiceVolumeCallback(int reportInterval, UserVoiceVolumeCallback callback);

    void setNetworkQualityCallback(NetworkQualityCallback callback);

    void setTrtcStatisticsCallback(TrtcStatisticsCallback callback);

    void onPause();

    void onResume();

    void onDestory();

    String makeErrorMsg(int errorCode);

    boolean isIdleState();

    boolean isConnectEstablished();

    boolean isSpeakerMode();
}
