/*
 * Plain holder with public mutable fields; when the row is tapped, the listener gets the dialog
 * and the row index.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.DialogInterface;

/**
 * One row of a long-click menu: its text and what it does.
 */
public class MenuItem {
    /**
     * string resource id of the row text
     */
    public int menu;
    public DialogInterface.OnClickListener onClickListener;
}
