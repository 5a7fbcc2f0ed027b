/*
 * Declares the voice call lifecycle. It starts with init, then an outgoing makeCall or an incoming
 * call from push, then accept, reject, cancel or end. Speaker and microphone controls apply while
 * a call is up, and release and logout tear the component down.
 */
package com.cydetec.sdk.chatui.component.voip;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;

/**
 * Entry to the voice call component, see CallMgr.
 */
public interface ICallManager {
    int init(Context context);

    void release();

    void makeCall(DialingRequestBean request, String token);

    void receiveCallFromPush(String callerId, String calleeId, String content);

    void cancelCall();

    void acceptCall();

    void rejectCall();

    void endCall();

    void enableSpeaker(boolean enable);

    boolean isSpeakerMode();

    void enableMic(boolean enable);

    /**
     * The mic state comes back later through the callback instead of as a return value.
     */
    void getMicState(IChatRtcDependency.LJRtcErrorCallback callback);

    void uploadUiClick(Context context, String sessionId, String tag, String sdp, String currentUI, boolean isEstablished);

    boolean isBusyState();

    void setVrScreenPrompt(boolean busy);

    void logout();
}
