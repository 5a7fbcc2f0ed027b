package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/**
 * Holder of one chat row: the whole row view, the message detail (bubble) view, and the views
 * common to all rows (time line and avatar; either may be absent from a layout).
 */
public class ChatViewHolderBase {

    protected final View mView;
    protected final View mDetailView;
    public TextView mMsgTimeTextView;
    public ImageView mAvatarImageView;

    public ChatViewHolderBase(View view, View detailView) {
        mView = view;
        mDetailView = detailView;
        mMsgTimeTextView = (TextView) view.findViewById(R.id.tv_chat_msg_time);
        mAvatarImageView = (ImageView) view.findViewById(R.id.iv_chat_avatar);
    }

    public View getView() {
        return mView;
    }

    public View getDetailView() {
        return mDetailView;
    }
}
