/*
 * Immutable pair of a group member and its index in the member list.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A group member and its index in the member list.
 */
public class UserPostionHolder {
    /**
     * Index into the member list this holder was built from.
     */
    public final int postion;
    public final ShortUserInfo userInfo;

    public UserPostionHolder(int postion, ShortUserInfo userInfo) {
        this.postion = postion;
        this.userInfo = userInfo;
    }
}
