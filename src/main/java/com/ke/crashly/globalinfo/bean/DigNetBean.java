/*
 * Top-level record of the device report. It holds several text fields, a timestamp and the list of
 * Infos entries, all set through plain setters without checks.
 */
package com.ke.crashly.globalinfo.bean;

import java.util.List;

/**
 * Global device report as it is uploaded.
 */
public class DigNetBean {
    private String cydetec_base_framework;
    /**
     * setList keeps the caller's list object itself, so later changes to that list show up in this
     * bean.
     */
    private List<Infos> list;
    private String platform;
    private String sid;
    private String udid;
    /**
     * A primitive long, so it reads 0 rather than null until set.
     */
    private long timestamp;

    public String getCydetec_base_framework() {
        return cydetec_base_framework;
    }

    public void setCydetec_base_framework(String cydetec_base_framework) {
        this.cydetec_base_framework = cydetec_base_framework;
    }

    public List<Infos> getList() {
        return list;
    }

    public void setList(List<Infos> list) {
        this.list = list;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
