/*
 * Record of one traced HTTP call, with its times kept as strings.
 */
package com.cydetec.sdk.im.monitor.bean;

/**
 * What a traced HTTP call did: its path, start and end times (ms, as text), status (1 ok, 0
 * failed) and request id.
 */
public class OperateValue {
    public String relativePath;
    public String startTime;
    public String endTime;
    public int status;
    public String x_Request_Id;
}
