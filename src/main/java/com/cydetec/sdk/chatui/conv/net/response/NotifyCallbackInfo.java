package com.cydetec.sdk.chatui.conv.net.response;

import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;

/**
 * Answer of a UI notify callback: the top bar to show, a text to toast, a scheme to open and a
 * function item (menu action) to add.
 */
public class NotifyCallbackInfo {
    public TopBarInfo top_bar;
    public String show_response;
    public String action_url;
    public ChatFunctionItem menu_action;
}
