/*
 * A cell of type 0 for a user-added emoticon, drawn in the shared emoticon layout with its image
 * set up by the GIF helper.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义表情
 */
public class CustomEmoticonItem extends BaseEmoticonItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emoticon_adapter;
    }

    @Override
    public void onBindViewHolder() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9903,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        // Delegates image setup to GifEmoticonHelper, which getView recreates for this view's
        // context just before this call.
        mHelper.setupGifView(mBean, mViewHolder.mEmoticonImageView);
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
