package com.cydetec.common.vr.bean;

/**
 * Texts of the confirm dialog a page asks to show when the user backs out of it.
 */
public class ClosePageConfigBean {
    public String text;
    public String negativeBtnText;
    public String positiveBtnText;

    public ClosePageConfigBean(String text, String negativeBtnText, String positiveBtnText) {
        this.text = text;
        this.negativeBtnText = negativeBtnText;
        this.positiveBtnText = positiveBtnText;
    }
}
