/*
 * A grid cell for the entry that adds custom emoticons; it shows a fixed settings icon in the
 * shared emoticon layout, and its bean is carried but not drawn.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 添加自定义表情
 */
public class AddEmoticonItem extends BaseEmoticonItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AddEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emoticon_adapter;
    }

    @Override
    public void onBindViewHolder() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9901,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        mViewHolder.mEmoticonImageView.setImageResource(R.drawable.chatui_icon_emotion_setting);
    }

    @Override
    public int getItemType() {
        // The negative types are the add, delete and emoji cells, and the image emoticon cells use
        // 0 and 1.
        return -3;
    }
}
