/*
 * Row bean shared by the report tables; newInstance makes an unsent row stamped with the current
 * time, and the other fields are set later or when a row is read back.
 */
package com.ke.httpserver.bean;

/**
 * One stored report row (crash, basic, netstats, custom, system log...).
 */
public class LJQDBBean {
    public long id;
    /** Report type; selects the table and the upload address. */
    public String type;
    public long timestamp;
    /** The payload, a JSON array text. */
    public String listJson;
    public String url;
    /** 0 not sent, 1 sent, -1 last send failed. */
    public int isUpload;
    public String recordTag;
    public String sid;
    /** "0" until the detail was stored on the file server. */
    public String s3filepath;

    /**
     * id stays 0 and sid null here; e.g. newInstance("crash", "[...]") gives type crash, isUpload
     * 0 and the current time.
     */
    public static LJQDBBean newInstance(String type, String listJson) {
        LJQDBBean bean = new LJQDBBean();
        bean.type = type;
        bean.listJson = listJson;
        bean.timestamp = System.currentTimeMillis();
        bean.isUpload = 0;
        return bean;
    }

    @Override
    public String toString() {
        return "LJQDBBean{id=" + id + ", type='" + type + "', timestamp=" + timestamp + ", isUpload=" + isUpload
                + ", recordTag='" + recordTag + "', sid='" + sid + "'}";
    }
}
