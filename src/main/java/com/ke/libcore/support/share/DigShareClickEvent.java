/*
 * Holds one analytics click id per share channel, covering the general share plus four targets.
 * Each setter stores its id and returns the same instance, so callers can fill it in one chain
 * such as new DigShareClickEvent().toWechat(a).toSms(b), and any channel left unset stays null.
 */
package com.ke.libcore.support.share;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/*
  @Des: 分享事件监听
 *
 */
public class DigShareClickEvent implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String mShareDigId;
    public String mToWechatDigId;
    public String mToWechatCircleDigId;
    public String mToImChatDigId;
    public String mToSmsDigId;


    /**
     * Each call overwrites the id stored earlier for this channel, and passing null clears it.
     */
    public DigShareClickEvent toShare(String digId) {
        this.mShareDigId = digId;
        return this;
    }

    public DigShareClickEvent toWechat(String digId) {
        this.mToWechatDigId = digId;
        return this;
    }

    public DigShareClickEvent toWechatCircle(String digId) {
        this.mToWechatCircleDigId = digId;
        return this;
    }

    public DigShareClickEvent toImChat(String digId) {
        this.mToImChatDigId = digId;
        return this;
    }

    public DigShareClickEvent toSms(String digId) {
        this.mToSmsDigId = digId;
        return this;
    }
}
