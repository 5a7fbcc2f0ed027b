/*
 * Do-nothing implementation of the RTC dependency: every void method has an empty body, both
 * boolean queries return false, and getAVLibVersion returns null.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.Context;

import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.im.param.IMParam;

/**
 * rtc音视频空实现
 */
public class DefaultChatRtcDependency implements IChatRtcDependency {

    private static final String TAG = "DefaultChatRtcDependency";

    @Override
    public void initApp(Context context) {

    }

    @Override
    public void setGlobalCallback(LJRtcErrorCallback callback) {

    }

    @Override
    public void setRtcIMParam(IMParam imParam) {

    }

    @Override
    public boolean isIdleState() {
        return false;
    }

    @Override
    public void createRoomWithIdentifier(String avLibVersion, String userIdentifier, int roomId, String callId, LJRtcErrorCallback callback) {

    }

    @Override
    public void joinRoomWithIdentifier(String avLibVersion, String userIdentifier, int roomId, String callId, LJRtcErrorCallback callback) {

    }

    @Override
    public void quitRoom(LJRtcErrorCallback callback) {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public boolean isSpeakerMode() {
        return false;
    }

    @Override
    public void enableSpeaker(boolean enable) {

    }

    @Override
    public void enableMic(boolean enable) {

    }

    @Override
    public void getMicState(LJRtcErrorCallback callback) {

    }

    @Override
    public String getAVLibVersion() {
        // No version string exists in this implementation, so a caller must handle null before
        // using the result, for example as the version argument to createRoomWithIdentifier.
        return null;
    }
}
