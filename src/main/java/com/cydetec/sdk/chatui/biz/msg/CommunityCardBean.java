/*
 * Public-field holder for a community card: id, title, image URL, district and business-circle
 * names, on-sale count and a scheme URL.
 */
package com.cydetec.sdk.chatui.biz.msg;

/**
 * Payload of a community (housing estate) card message.
 */
public class CommunityCardBean {
    public String communityId;
    public String communityTitle;
    public String communityImageUrl;
    public String districtName;
    public String bizCircleName;
    /**
     * houses on sale in the community
     */
    public int onSaleCount;
    public String schemeUrl;
}
