/*
 * Plain mutable holder for the chat screen state: the conversation, the group config, member info
 * by user id, the current user and the profile page url. All fields are public with no
 * synchronisation or validation.
 */
package com.cydetec.sdk.chatui.conv.chat.main.context;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the chat screen kept by ChatContext: the conversation, the group config, the members by
 * user id, the current user and the url of user profile pages.
 */
public class ChatInfoBean {
    public ConvBean mConvBean;
    public GroupConvConfig mGroupConvConfig;
    /**
     * Final, so holders of a reference keep seeing the same map; it can only be filled and cleared
     * in place, never replaced.
     */
    public final Map<String, ShortUserInfo> mChatUserInfoMap = new HashMap<>();
    public MyInfoBean mMyInfoBean;
    public String userProfileUrl;
}
