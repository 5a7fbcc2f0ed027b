/*
 * Response wrapper holding the list of emoticon bags; the field is null until set.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import java.util.List;

/**
 * The emoticon bags (sticker packages) offered.
 */
public class EmoticonBagList {
    public List<EmoticonBagInfo> list;
}
