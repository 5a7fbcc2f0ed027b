/*
 * Share data as flat public string fields plus an int miniProgramType; it only holds values.
 */
package com.ke.libcore.support.net.bean.share;

/**
 * Description: 服务端分享情报
 */

public class ShareInfo {
    public String title;
    public String shareType;
    public String webUrl;
    public String thumbUrl;
    public String description;
    public String text;
    public String data;
    public String appId;
    public String path;
    public int miniProgramType;
}
