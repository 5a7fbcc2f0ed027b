/*
 * Event object carrying the ShortUserInfo of a long-pressed avatar; its toString builds a debug
 * string unless a hot patch supplies the result through PatchProxy.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 个人信息长按事件
 */
public class AvatarLongClickEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so holders can replace it after construction, unlike the final fields
     * of the other events in this package.
     */
    public ShortUserInfo userInfo;

    public AvatarLongClickEvent(ShortUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9907, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "AvatarLongClickEvent{" +
                "userInfo=" + userInfo +
                '}';
    }
}
