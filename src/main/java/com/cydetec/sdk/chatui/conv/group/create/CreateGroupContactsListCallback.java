/*
 * Lets the contact lists of the create-group page ask about its selection state and report changes
 * through the inherited listener.
 */
package com.cydetec.sdk.chatui.conv.group.create;

/**
 * What the contact lists of the create-group page ask the page: who the current user is, which
 * users are already members (shown fixed) or selected, and whether only one user may be chosen.
 */
public interface CreateGroupContactsListCallback extends OnSelectionStatusChangeListener {

    String getMyUserId();

    boolean isUserReserved(String userId);

    boolean isUserSelected(String userId);

    boolean isSingleChoose();
}
