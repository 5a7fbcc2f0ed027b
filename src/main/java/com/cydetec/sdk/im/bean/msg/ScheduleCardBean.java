package com.cydetec.sdk.im.bean.msg;

import android.support.annotation.Keep;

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
