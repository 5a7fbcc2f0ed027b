/*
 * Share payload with title, desc, image, web URL and mini program fields; UserDetailBean nests it
 * as share.
 */
package com.ke.libcore.support.net.bean.login;

public class DesignerShareBean {
    public String desc;
    public String imageUrl;
    public String miniprogramAppId;
    public String miniprogramPath;
    public int miniprogramType;
    public String title;
    public String webUrl;
}
