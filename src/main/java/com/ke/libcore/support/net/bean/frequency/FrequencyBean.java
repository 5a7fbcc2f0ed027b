/*
 * Pairs a string id with its clickDate, kept as a long.
 */
package com.ke.libcore.support.net.bean.frequency;

public class FrequencyBean {
    public long clickDate;
    public String id;
}
