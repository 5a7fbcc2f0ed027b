/*
 * Field names are the JSON keys; tags is null when the key is absent, and price is kept as display
 * text.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

import java.util.List;

/**
 * House card shown on the incoming call screen.
 */
public class HouseInfoBean {
    public String image_url;
    public String title;
    public String sub_title;
    public List<String> tags;
    public String price;
}
