/*
 * Gives the look and feature switches per page. Each page class asks for its theme, status bar
 * colour and icon style, and lists ask for an empty-state view by type.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Look and switches of the chat pages: theme, status bar, main colour, empty views and
 * boolean page switches read by key.
 */
public interface IChatUiPageConfigDependency {
    /**
     * @return theme resource id for the page, 0 keeps the activity's own theme
     */
    int getActivityThemeResId(Class pageClass);

    /**
     * @return true when the page wants dark status bar icons
     */
    boolean isLightTheme(Class pageClass);

    /**
     * @return colour resource id of the status bar of the page
     */
    int getStatusBarColor(Class pageClass);

    /**
     * @return colour resource id of the main (accent) colour
     */
    int getMainColor();

    String getPluginName();

    /**
     * @param type 1 conversation list, 2 recent contacts, 3 filtered conversation list
     * @return the view shown when a list is empty, or null for none
     */
    View getNoDataView(Context context, ViewGroup parent, boolean attachToRoot, int type);

    /**
     * The caller supplies defValue, so an implementation that does not know the key can simply
     * return it.
     */
    boolean getPageSwitchConfig(String key, boolean defValue);
}
