/*
 * Holds share content: title, description, image, web URL, and a mini program type, path and app
 * id.
 */
package com.ke.libcore.base.support.net.bean.login;

public class DesignerShareBean {

    public String title;
    public String desc;
    public String imageUrl;
    public int miniprogramType;
    public String miniprogramPath;
    public String miniprogramAppId;
    public String webUrl;
}
