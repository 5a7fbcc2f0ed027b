/*
 * Caches the views of one chat row at construction so binding needs no repeated findViewById
 * calls. Subclasses add side-specific views on top of these common ones. The row view and the
 * detail view are fixed for the holder's life, while the public view fields can be read and
 * replaced by binding code.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/**
 * Holder of one chat row: the whole row view, the message detail (bubble) view, and the views
 * common to all rows (time line, avatar, message type label and the tail text under the bubble; any may be
 * absent from a layout).
 */
public class ChatViewHolderBase {

    protected final View mView;
    protected final View mDetailView;
    public TextView mMsgTimeTextView;
    public ImageView mAvatarImageView;
    public TextView mMsgTypeTextView;
    public TextView mCardTailTextView;

    /**
     * Lookups run on the whole row view; the detail view is only stored, so callers reach it
     * through getDetailView().
     */
    public ChatViewHolderBase(View view, View detailView) {
        mView = view;
        mDetailView = detailView;
        mMsgTimeTextView = (TextView) view.findViewById(R.id.tv_chat_msg_time);
        mAvatarImageView = (ImageView) view.findViewById(R.id.iv_chat_avatar);
        mMsgTypeTextView = (TextView) view.findViewById(R.id.tv_chat_msg_type);
        mCardTailTextView = (TextView) view.findViewById(R.id.tv_chat_card_tail);
    }

    /**
     * Returns the same row view passed in at construction; getDetailView() likewise returns the
     * stored bubble view.
     */
    public View getView() {
        return mView;
    }

    public View getDetailView() {
        return mDetailView;
    }
}
