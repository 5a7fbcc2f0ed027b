/*
 * Pairs a selected user with a flag saying whether the selection may be removed; both fields are
 * final, so changing the flag needs a new instance.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class SelectedUserInfo {

    public final ShortUserInfo mShortUserInfo;
    public final boolean mIsRemovable;

    /**
     * Selections made with this constructor are removable by default.
     */
    public SelectedUserInfo(ShortUserInfo shortUserInfo) {
        this.mShortUserInfo = shortUserInfo;
        this.mIsRemovable = true;
    }

    public SelectedUserInfo(ShortUserInfo shortUserInfo, boolean isRemovable) {
        this.mShortUserInfo = shortUserInfo;
        this.mIsRemovable = isRemovable;
    }

    @Override
    public String toString() {
        return "SelectedUserInfo{" +
                "mShortUserInfo=" + mShortUserInfo +
                ", mIsRemovable=" + mIsRemovable +
                '}';
    }
}
