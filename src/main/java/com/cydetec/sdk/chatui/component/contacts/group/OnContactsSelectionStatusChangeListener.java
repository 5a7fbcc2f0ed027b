/*
 * Lets the member picker ask whether a ucid is already selected and report each check change,
 * which the listener may refuse.
 */
package com.cydetec.sdk.chatui.component.contacts.group;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Selection of contacts when adding members to a group.
 */
public interface OnContactsSelectionStatusChangeListener {
    /** Returns false to refuse the change, so the row stays as it was. */
    boolean onSelectionStatusChanged(ShortUserInfo contactUserInfo, boolean selected);

    /**
     * Lets a row draw its check state from the listener's own record of selections by ucid.
     */
    boolean isUserSelected(String ucid);
}
