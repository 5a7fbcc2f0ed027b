/*
 * Plain holder for a notify callback result: top bar info, a response text, an action URL and a
 * menu action, all as public fields.
 */
package com.cydetec.sdk.chatui.net.response;

import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;

public class NotifyCallbackInfo {
    public TopBarInfo top_bar;

    public String show_response;
    public String action_url;

    public ChatFunctionItem menu_action;
}
