package com.cydetec.sdk.chatui.conv.group.create;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A user was selected or unselected for the group being created.
 */
public interface OnSelectionStatusChangeListener {

    /**
     * @param extra where the change came from (list item type) or the new selected count,
     *              depending on the sender
     */
    void onSelectionStatusChanged(ShortUserInfo shortUserInfo, boolean selected, int extra);
}
