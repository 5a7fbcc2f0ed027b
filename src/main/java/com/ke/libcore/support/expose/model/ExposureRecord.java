/*
 * Mutable holder for one exposure: its key, its report data, and its start and end times.
 */
package com.ke.libcore.support.expose.model;

public class ExposureRecord {

    public ExposureKey key;


    /**
     * 埋点数据
     */
    public Object data;

    /**
     * 开始时间
     */
    public long startTime = 0;

    /**
     * 结束时间
     */
    public long endTime = 0;

}
