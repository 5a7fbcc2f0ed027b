/*
 * Title bar button description parsed from page JSON. The transient fields can only be set from
 * native code.
 */
package com.cydetec.common.browser.model;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A title bar button: a ready view, an image url, a drawable, or a text. clickUrl is handed to the
 * page's click handler; action runs natively.
 */
public class BaseRightButtonBean {
    public String name;
    public String clickUrl;
    public String imageUrl;
    public String textHexColor;
    public int textSize;
    public boolean bold;
    public int marginRight;
    /**
     * Transient keeps these out of JSON parsing, so only native code fills them.
     */
    public transient Runnable action;
    public transient Drawable drawable;
    public transient View view;
}
