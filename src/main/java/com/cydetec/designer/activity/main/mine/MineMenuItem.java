/*
 * Holds one menu row: an icon resource, a title, and a subtitle that may be null.
 */
package com.cydetec.designer.activity.main.mine;

public class MineMenuItem {
    public int mIcon;
    public String mTitle;
    public String mSubtitle;

    public MineMenuItem(int iconRes, String title, String subtitle) {
        mIcon = iconRes;
        mTitle = title;
        mSubtitle = subtitle;
    }

}
