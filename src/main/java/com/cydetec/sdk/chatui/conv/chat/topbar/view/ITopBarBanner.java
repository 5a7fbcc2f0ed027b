package com.cydetec.sdk.chatui.conv.chat.topbar.view;

/**
 * The top bar as seen by its items.
 */
public interface ITopBarBanner {

    /**
     * The close icon of an item was tapped.
     */
    void onCloseTopBarItem(String id, int position, boolean isRelated);

    /**
     * An item was tapped: open its link (linkType 2 is a VR page).
     */
    void onTopBarItemClick(String id, String link, int linkType);

    /**
     * A client-side tip bar (no network, unread messages...) was tapped.
     */
    void onNativeTipBarClick(String id);

    /**
     * Whether the carousel has more than one item to scroll through.
     */
    boolean canItemScroll();

    /**
     * An item measured its height; the bar grows to the tallest one.
     */
    void setItemHeight(int height);
}
