/*
 * Holds one extra field of a user card (name, type, content, id, and whether filling it is
 * required) and can be copied field by field through clone.
 */
package com.cydetec.sdk.chatui.component.usercard.bean;

public class ExtInfo implements Cloneable {
    public String name;
    public String type;
    public String content;
    public String id;
    public boolean necessary; // 是否必填

    @Override
    public Object clone() throws CloneNotSupportedException {
        ExtInfo extInfo = null;
        try {
            extInfo = (ExtInfo) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return extInfo;
    }
}
