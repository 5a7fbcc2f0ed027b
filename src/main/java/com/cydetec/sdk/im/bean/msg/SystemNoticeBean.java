/*
 * System notice text, with its display description and push text.
 */
package com.cydetec.sdk.im.bean.msg;

public class SystemNoticeBean {
    public String notice;
    public String desc;
    public String push_content;
}
