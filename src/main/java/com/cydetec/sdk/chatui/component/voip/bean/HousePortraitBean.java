/*
 * All three fields are display strings, including the price range and room count.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * Customer preference card shown on the incoming call screen.
 */
public class HousePortraitBean {
    public String price_range;
    public String room_cnt;
    public String bizcircle_name;
}
