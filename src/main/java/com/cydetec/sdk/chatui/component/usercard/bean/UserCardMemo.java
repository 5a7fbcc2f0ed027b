/*
 * Only introduce and extInfo are kept, so other card fields are not rolled back by this snapshot.
 */
package com.cydetec.sdk.chatui.component.usercard.bean;

import java.util.List;

/**
 * Snapshot of the editable parts of a card, to roll back an edit.
 */
public class UserCardMemo {
    public String introduce;
    public List<ExtInfo> extInfo;
}
