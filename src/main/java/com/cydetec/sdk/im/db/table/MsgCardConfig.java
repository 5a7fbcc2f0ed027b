/*
 * Stores the settings of one card as eleven mutable fields, including a convId and a msgId, with
 * getters and setters only. Nothing here checks expiresTime against the clock or validates the
 * scheme strings; callers read the raw stored values.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;

public class MsgCardConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long convId;
    private long msgId;
    private String scheme;
    private int cardId;
    private boolean forwardable;
    private boolean withdraw;
    private String uiModel;
    private String webScheme;
    private String nativeScheme;
    private long expiresTime;
    private long undateTime;

    /**
     * Assigns the arguments by position. forwardable and withdraw are adjacent booleans, uiModel,
     * webScheme and nativeScheme are adjacent Strings, and expiresTime and undateTime are adjacent
     * longs, so a swapped pair compiles unnoticed.
     */
    public MsgCardConfig(long convId, long msgId, String scheme, int cardId, boolean forwardable,
                         boolean withdraw, String uiModel, String webScheme, String nativeScheme,
                         long expiresTime, long undateTime) {
        this.convId = convId;
        this.msgId = msgId;
        this.scheme = scheme;
        this.cardId = cardId;
        this.forwardable = forwardable;
        this.withdraw = withdraw;
        this.uiModel = uiModel;
        this.webScheme = webScheme;
        this.nativeScheme = nativeScheme;
        this.expiresTime = expiresTime;
        this.undateTime = undateTime;
    }

    /**
     * Leaves the numbers at 0, both flags false and the strings null until the setters run.
     */
    public MsgCardConfig() {

    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    /**
     * The boolean getters keep the get prefix, so callers use getForwardable and getWithdraw
     * rather than an is-prefixed name.
     */
    public boolean getForwardable() {
        return forwardable;
    }

    public void setForwardable(boolean forwardable) {
        this.forwardable = forwardable;
    }

    public boolean getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    public String getUiModel() {
        return uiModel;
    }

    public void setUiModel(String uiModel) {
        this.uiModel = uiModel;
    }

    public String getWebScheme() {
        return webScheme;
    }

    public void setWebScheme(String webScheme) {
        this.webScheme = webScheme;
    }

    public String getNativeScheme() {
        return nativeScheme;
    }

    public void setNativeScheme(String nativeScheme) {
        this.nativeScheme = nativeScheme;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * Stores the value as given; no check ties it to undateTime or to the current time.
     */
    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long getUndateTime() {
        return undateTime;
    }

    public void setUndateTime(long undateTime) {
        this.undateTime = undateTime;
    }
}
