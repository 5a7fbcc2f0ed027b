/*
 * Plain data holder; ui_model stays a raw string, so the model is parsed separately from this
 * bean.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Top bar returned by a notify callback: its ui type, whether it can be closed, the scheme opened
 * on click and its model JSON (ui_model, read as TopBarModelThree).
 */
public class NotifyCallbackTopBarBean {
    public int uiType;
    public boolean closeable;
    public String scheme;
    public String ui_model;
}
