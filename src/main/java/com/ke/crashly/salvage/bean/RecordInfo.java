/*
 * Gson-mapped answer of the record query. syncPullSalvage reads only data, where a null or empty
 * list means nothing to salvage.
 */
package com.ke.crashly.salvage.bean;

import java.util.List;

/**
 * Answer of the salvage record query: the log salvage requests waiting for this device.
 */
public class RecordInfo {
    public int errno;
    public String error;
    public List<SalvageInfo> data;
}
