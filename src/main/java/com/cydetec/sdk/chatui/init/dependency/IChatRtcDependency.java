/*
 * Wraps the voice-call engine that the voip component drives. The implementation is first set up
 * with initApp, then given a global error callback and the IM parameters, and is then asked to
 * create, join or quit rooms. Room operations report their results through a LJRtcErrorCallback
 * rather than through return values.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;

import com.cydetec.sdk.im.param.IMParam;

/**
 * Voice-call engine used by the voip component. Results come back as a JSON string
 * ({"errno":..}) through {@link LJRtcErrorCallback#onError(String)}.
 */
public interface IChatRtcDependency {

    interface LJRtcErrorCallback {
        void onError(String msg);
    }

    void initApp(Context context);

    void setGlobalCallback(LJRtcErrorCallback callback);

    void setRtcIMParam(IMParam imParam);

    boolean isIdleState();

    void createRoomWithIdentifier(String avLibVersion, String userId, int roomId, String callId, LJRtcErrorCallback callback);

    void joinRoomWithIdentifier(String avLibVersion, String userId, int roomId, String callId, LJRtcErrorCallback callback);

    void quitRoom(LJRtcErrorCallback callback);

    void onDestory();

    boolean isSpeakerMode();

    void enableSpeaker(boolean enable);

    void enableMic(boolean enable);

    /**
     * Unlike isSpeakerMode, this answers through the callback and returns nothing.
     */
    void getMicState(LJRtcErrorCallback callback);

    String getAVLibVersion();
}
