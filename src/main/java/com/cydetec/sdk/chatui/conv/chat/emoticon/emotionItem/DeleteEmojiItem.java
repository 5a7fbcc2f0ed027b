/*
 * A cell of type -2 holding the delete key in the emoji grid; it reuses the emoji layout.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 删除表情 item
 */
public class DeleteEmojiItem extends BaseEmoticonItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeleteEmojiItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emotion_emoji_item;
    }

    @Override
    public void onBindViewHolder() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9904,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        // Only the delete icon is made visible; the emoji text view is left as the layout defines
        // it, and the bean is not read.
        mViewHolder.mEmojiDeleteImg.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemType() {
        return -2;
    }
}
