/*
 * Extends the common row holder with the views only own messages have: read status text, send
 * status icon and blocked prompt, all looked up once at construction.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/**
 * Holder of an own message row: adds the read status, the send status icon and the blocked prompt.
 */
public class BaseRightViewHolder extends ChatViewHolderBase {

    public TextView mReadStatusTextView;
    public ImageView mMsgStatusImageView;
    public TextView mBlockedPromptTextView;

    public BaseRightViewHolder(View view, View detailView) {
        super(view, detailView);
        // Each of these is null if the inflated layout has no view with that id, so binding code
        // must check before use.
        mReadStatusTextView = (TextView) view.findViewById(R.id.tv_chat_read_status);
        mMsgStatusImageView = (ImageView) view.findViewById(R.id.iv_chat_msg_status);
        mBlockedPromptTextView = (TextView) view.findViewById(R.id.tv_chat_blocked_prompt);
    }
}
