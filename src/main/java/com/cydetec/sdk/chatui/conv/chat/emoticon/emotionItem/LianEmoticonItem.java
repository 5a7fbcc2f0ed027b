/*
 * A cell of type 1 that loads an emoticon image from the bean's pngPath and shows the bean's name,
 * using the shared emoticon layout.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LianEmoticonItem extends BaseEmoticonItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LianEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emoticon_adapter;
    }

    @Override
    public void onBindViewHolder() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9906,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        // The image is loaded centered inside the view, with the same loading placeholder shown
        // while loading and on failure; unlike the preview window, this reads only pngPath and has
        // no fallback path.
        CydetecImageLoader.loadCenterInside(mContext, mBean.pngPath,
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                mViewHolder.mEmoticonImageView);
        // The name is set on every bind, so a recycled cell never keeps an earlier item's label.
        mViewHolder.mEmoticonNameTextView.setText(mBean.name);
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
