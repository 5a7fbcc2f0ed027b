/*
 * Menu response, with the fields the client uses to cache it.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;

import java.util.List;

/**
 * Function items (menu) of a conversation. Cached on the client under {@code key} from
 * {@code startCacheTime} (ms) for {@code updateInterval} seconds.
 */
public class ChatFunctionInfo {
    public List<ChatFunctionItem> funcList;
    /**
     * In seconds, while startCacheTime is in milliseconds, so the cache ends at startCacheTime +
     * updateInterval * 1000; e.g. 60 gives 60000 ms.
     */
    public long updateInterval;
    public String key;
    public long startCacheTime;
}
