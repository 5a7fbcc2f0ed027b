/*
 * Plain data holder: a title, three content lines and an image_url string.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * View model of a card 10 item of view type 3.
 */
public class UniversalCardTenViewThreeBean {
    public String title;
    public String content1;
    public String content2;
    public String content3;
    public String image_url;
}
