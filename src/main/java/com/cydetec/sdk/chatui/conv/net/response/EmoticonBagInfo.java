/*
 * Plain data holder for one emoticon bag's numeric id, name and cover.
 */
package com.cydetec.sdk.chatui.conv.net.response;

/**
 * One emoticon bag: id, name and cover image.
 */
public class EmoticonBagInfo {
    public int id;
    public String name;
    public String cover;
}
