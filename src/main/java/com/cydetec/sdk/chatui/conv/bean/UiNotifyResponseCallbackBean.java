/*
 * Plain pair of public fields, both set by the constructor.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;

/**
 * Answer of a UI notify callback request, with the command that caused it (may be null).
 */
public class UiNotifyResponseCallbackBean {
    public NotifyCallbackInfo callbackInfo;
    public UpdatePartialUiCmdBean cmdBean;

    /**
     * Stores both references as given, with no checks on either.
     */
    public UiNotifyResponseCallbackBean(NotifyCallbackInfo callbackInfo, UpdatePartialUiCmdBean cmdBean) {
        this.callbackInfo = callbackInfo;
        this.cmdBean = cmdBean;
    }
}
