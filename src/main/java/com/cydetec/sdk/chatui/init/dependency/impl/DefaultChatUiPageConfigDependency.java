/*
 * Fallback page configuration: every method returns a constant and ignores pageClass, context and
 * key.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;

/**
 * Default look of the chat pages: the activities keep their own theme, a white status bar with
 * dark icons, the SDK's main colour, no empty views, and every switch at its default value.
 */
public class DefaultChatUiPageConfigDependency implements IChatUiPageConfigDependency {

    @Override
    public int getActivityThemeResId(Class pageClass) {
        // 0 means no theme is applied, so each activity keeps the theme from its manifest.
        return 0;
    }

    @Override
    public boolean isLightTheme(Class pageClass) {
        // true asks for dark status bar icons, which suits the light bar colour below.
        return true;
    }

    @Override
    public int getStatusBarColor(Class pageClass) {
        return R.color.chatui_status_bar_color;
    }

    @Override
    public int getMainColor() {
        return R.color.chatui_main_color;
    }

    @Override
    public String getPluginName() {
        // No plugin name is set.
        return null;
    }

    @Override
    public View getNoDataView(Context context, ViewGroup parent, boolean attachToRoot, int type) {
        // null means no empty view for any of the three list types.
        return null;
    }

    @Override
    public boolean getPageSwitchConfig(String key, boolean defValue) {
        // Returns the caller's default, so every switch behaves as if the host had never set it.
        return defValue;
    }
}
