/*
 * Plain data holder for one log salvage request, filled through setters and read through getters;
 * no field is checked.
 */
package com.cydetec.ljlog.bean;

import java.util.List;

/**
 * Log salvage request as the log SDK takes it: which information (1 network monitoring, 2 system
 * log) to send for which time span, until when the request is valid.
 */
public class SalvageInfo {
    public static final int TYPE_NETWORK_MONITORING = 1;
    public static final int TYPE_SYSTEM_LOG = 2;

    private String recordId;
    /**
     * Meant to be one of the TYPE_ constants; any other int is stored as given.
     */
    private int infoType;
    private long startTime;
    private long endTime;
    private long expireTime;
    /**
     * List of time spans; null until set.
     */
    private List<RealPeriod> realPeriod;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public List<RealPeriod> getRealPeriod() {
        return realPeriod;
    }

    public void setRealPeriod(List<RealPeriod> realPeriod) {
        this.realPeriod = realPeriod;
    }

    /**
     * One time span as public fields; nothing checks that startTime is before endTime.
     */
    public static class RealPeriod {
        public long startTime;
        public long endTime;
    }
}
