/*
 * Plain data holder; the nested Button carries its own text, colour strings and action string.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Top bar model of ui type five: icon, title, sub title and a button.
 */
public class TopBarModelFive {
    public String icon;
    public String title;
    public String subTitle;
    public Button button;

    public static class Button {
        public String text;
        public String bgColor;
        public String textColor;
        public String action;
    }
}
