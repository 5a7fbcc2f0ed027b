/*
 * Card model decoded from a universal card message: display JSON, web and native schemes, an
 * expiry, forwarding and withdraw flags, and collapse text.
 */
package com.cydetec.sdk.im.bean;

import com.google.gson.JsonObject;

/**
 * Universal card: the server-driven card model (uiModel) and its behaviour.
 */
public class UniversalCardBean {
    public int cardID;
    public boolean forwardable;
    public boolean withdraw;
    public JsonObject uiModel;
    public String webScheme;
    public String nativeScheme;
    public long expiresTime;
    public String pushContent;
    public String desc;
    public String action;
    public boolean collapse;
    public String collapseText;
    public boolean isNotifyItemChangedData;
}
