/*
 * App update record in which every value, including status and isForce, is kept as a string.
 */
package com.ke.libcore.support.net.bean.update;

public class UpdateAppBean {

    public String id;
    public String url;
    public String displayVersion;
    public String innerVersion;
    public String status;
    public String isForce;
    public String content;
}
