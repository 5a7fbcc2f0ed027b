/*
 * Plain data carrier for a do-not-disturb change, with public fields and no checks.
 */
package com.cydetec.sdk.im.bean.notice;

/**
 * Notice: the do-not-disturb setting of a conversation changed (1 on, 0 off).
 */
public class DisturbSettingNoticeBean {
    public long convId;
    public int disturbSettingType;
}
