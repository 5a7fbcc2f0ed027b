/*
 * Plain data holder with nested TitleLabel (text and colour) and Button (text, colours and scheme)
 * types; its field names are camelCase, unlike the snake_case of TopBarTwo.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Top bar model of ui types three and four: icon with label icon, title with label, two sub titles
 * and a button.
 */
public class TopBarModelThree {
    public String icon;
    public String iconLabel;
    public String title;
    public TitleLabel titleLabel;
    public String subTitle1;
    public String subTitle2;
    public Button button;

    public static class TitleLabel {
        public String text;
        public String textColor;
    }

    public static class Button {
        public String text;
        public String bgColor;
        public String textColor;
        public String scheme;
    }
}
