/*
 * Public-field holder for a building-project card: id, name, image URL, address, price and area
 * texts, and a scheme URL.
 */
package com.cydetec.sdk.chatui.biz.msg;

/**
 * Payload of a new-house (building project) card message.
 */
public class NewHouseMsgBean {
    public String buildingId;
    public String buildingName;
    public String buildingImgUrl;
    public String address;
    /**
     * average price text, may be empty
     */
    public String avgPrice;
    /**
     * area text
     */
    public String area;
    public String schemeUrl;
}
