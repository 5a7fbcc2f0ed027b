/*
 * A cell of type -1 for a system emoji; it reuses the emoji layout and shows the emoji as text
 * instead of an image.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 系统表情
 */
public class EmojiEmoticonItem extends BaseEmoticonItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EmojiEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emotion_emoji_item;
    }

    @Override
    public void onBindViewHolder() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9905,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        mViewHolder.mEmojiTextView.setVisibility(View.VISIBLE);
        // pngPath is set as the visible text rather than loaded as an image, so for these beans it
        // holds the characters to display.
        mViewHolder.mEmojiTextView.setText(mBean.pngPath);
    }

    @Override
    public int getItemType() {
        return -1;
    }
}
