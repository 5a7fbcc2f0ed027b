/*
 * Plain data holder for the one common_data row; its fields follow the table's columns, and
 * toString prints all of them for logs.
 */
package com.ke.httpserver.bean;

/**
 * The single row of the common_data table: device ids, session id and channel.
 */
public class LJQBaseDBBean {
    public long id;
    public String udid;
    /** Random id made once per install. */
    public String idfp;
    /** The app's UUID. */
    public String idfi;
    /** Current report session id. */
    public String sid;
    public String channel;

    @Override
    public String toString() {
        return "LJQBaseDBBean{id=" + id + ", udid='" + udid + "', idfp='" + idfp + "', idfi='" + idfi
                + "', sid='" + sid + "', channel='" + channel + "'}";
    }
}
