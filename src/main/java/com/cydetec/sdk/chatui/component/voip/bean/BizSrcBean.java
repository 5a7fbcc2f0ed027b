/*
 * Nested in DialingRequestBean as biz_src; only its first request constructor sets it.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * Where a call was started from (statistics only), e.g. port = "im_plus_menu".
 */
public class BizSrcBean {
    public String port;
}
