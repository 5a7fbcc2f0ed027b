package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of sub type 7: a system hint.
 */
public class CrmSystemHintBean {
    public String message;
}
