/*
 * A row passes its user and its two time labels, and the callback fills the labels in.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.childlist;

import android.widget.TextView;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Lets a contact row show when the conversation with that user started and last had a message.
 */
public interface IConversationInfoCallback {
    void renderTimeSpan(ShortUserInfo userInfo, TextView startTime, TextView endTime);
}
