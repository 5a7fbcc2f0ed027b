/*
 * Bundles the adapter, context and chat context handed to every message handler, plus an optional
 * profile page uri assigned after construction.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 默认配置项
 */

public class MsgHandlerParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ChatAdapter mChatAdapter;
    public final Context mContext;
    public final ChatContext mChatContext;
    //家主页跳转uri
    public String userProfilePage;

    /**
     * Leaves userProfilePage null; callers assign it through setUserProfilePage when needed.
     */
    public MsgHandlerParam(ChatAdapter chatAdapter, Context context, ChatContext chatContext) {
        mChatAdapter = chatAdapter;
        mContext = context;
        mChatContext = chatContext;
    }

    public void setUserProfilePage(String userProfilePage) {
        this.userProfilePage = userProfilePage;
    }
}
