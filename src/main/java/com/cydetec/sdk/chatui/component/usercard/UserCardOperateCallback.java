/*
 * Reports a card's edit state and offers the actions that change it. The onEdit methods each pass
 * one field value, and saveUserCard and sendUserCardMsg need a Context for their work.
 */
package com.cydetec.sdk.chatui.component.usercard;

import android.content.Context;

import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;

/**
 * What the card fragments ask of the card screen.
 */
public interface UserCardOperateCallback {
    boolean isEdit();

    boolean isFromIM();

    void resetEdit();

    void onEditPhone(String phone);

    void onEditWeChat(String weChat);

    void onEditIntroduce(String introduce);

    /**
     * Returns a boolean result of the save; the two flags tell it whether this is a first creation
     * and whether to also send the card.
     */
    boolean saveUserCard(Context context, boolean isFirstCreate, boolean sendMsg);

    void sendUserCardMsg(Context context, UserCard userCard);

    void switchToEditUserCard();

    void switchToMyUserCard();
}
