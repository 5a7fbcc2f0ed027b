/*
 * init and release take a Context and bracket the controller's use; in between, transitionTo
 * replaces the state that all ICallAction calls are forwarded to.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.content.Context;

import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;

/**
 * Holds the current call state and forwards every action to it.
 */
public interface ICallStateController extends ICallAction {
    void init(Context context);

    void release(Context context);

    void transitionTo(ICallState state);

    IChatRtcDependency.LJRtcErrorCallback getGlobalLiveErrorCallback();

    /** True while a telephone call is ringing or off hook. */
    boolean isPhoneBusy();

    boolean isVrScreenPrompt();

    void setVrScreenPrompt(boolean vrScreenPrompt);
}
