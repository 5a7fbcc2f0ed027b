package com.cydetec.sdk.chatui.biz.msg;

import androidx.annotation.Keep;

/**
 * Payload of a viewing schedule card message.
 */
@Keep
public class ScheduleCardBean {
    public String title;
    public String recordId;
    public String shareUrl;
    public long startTime;
    public long endTime;
    public int houseCount;
    public String address;
    public String footer;
}
