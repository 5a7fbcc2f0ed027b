/*
 * Plain data holder for one menu entry: either a local icon resource or an icon url, a title, a
 * red point flag and the click action.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.view.View;

/**
 * One entry of the conversation list menu: local icon or icon url, title, red point and click.
 */
public class ConvListMenuItem {
    public int icon;
    public String iconUrl;
    public String title;
    public boolean showRedPoint;
    public View.OnClickListener clickListener;

    public ConvListMenuItem() {
    }

    public ConvListMenuItem(int icon, String title, View.OnClickListener clickListener) {
        this.icon = icon;
        this.title = title;
        this.clickListener = clickListener;
    }
}
