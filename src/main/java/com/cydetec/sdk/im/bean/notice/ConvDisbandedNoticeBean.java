/*
 * Identifies the disbanded conversation by id and type, with the operator and a description.
 */
package com.cydetec.sdk.im.bean.notice;

/**
 * Notice: a group conversation was disbanded.
 */
public class ConvDisbandedNoticeBean {
    public long convId;
    public int convType;
    public String operator;
    public String desc;
}
