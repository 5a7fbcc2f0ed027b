/*
 * Plain holder for the phrase request's response; the detail screen reads voList, allowEdit and
 * allowDel.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import java.util.List;

/**
 * The user's common phrases for a conversation and what the user may do with them.
 */
public class CommonLanguageInfo {
    public List<CommonLanguageItem> voList;
    public boolean allowAdd;
    public boolean allowEdit;
    public boolean allowDel;
}
