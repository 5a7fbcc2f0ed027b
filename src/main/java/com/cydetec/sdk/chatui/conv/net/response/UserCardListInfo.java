/*
 * Response holder with a has_card flag and the user's list of UserCard entries, both read straight
 * from their public fields.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;

import java.util.List;

/**
 * The user's business cards and whether one was created already.
 */
public class UserCardListInfo {
    public boolean has_card;
    public List<UserCard> list;
}
