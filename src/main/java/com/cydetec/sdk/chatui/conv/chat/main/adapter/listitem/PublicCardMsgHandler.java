/*
 * Renders a public card message as a row with a title, body text, an optional large image and a
 * read-more area. bindView reads the card bean from the current message through MsgContentUtils
 * and fills the holder made by newViewHolder, whose views are looked up once in the holder
 * constructor. When no bean can be read, every view is blanked and the message is logged.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 公共卡片的处理器
 */

public class PublicCardMsgHandler extends BaseMsgHandler<PublicCardMsgHandler.PublicCardViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PublicCardMsgHandler(MsgHandlerParam msgHandlerParam) {
        // Passes 0 and false to the base handler as they stand.
        super(msgHandlerParam, 0, false);
    }

    @Override
    public int overrideBaseLayoutResId() {
        // Layout whose child views the holder looks up by id.
        return R.layout.chatui_chat_item_detail_public_eye_public_card;
    }

    @Override
    public void bindView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10352, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // mMsg and mViewHolder are inherited from the base handler and refer to the message and
        // holder being bound.
        PublicCardMsgBean cardMsgBean = MsgContentUtils.getPublicCardBean(mMsg);
        if (cardMsgBean != null) {
            mViewHolder.mTitleTextView.setText(cardMsgBean.title);
            mViewHolder.mContentTextView.setText(cardMsgBean.content);
            // Only the first image is shown, and only when the array exists, is non-empty and its
            // first entry is non-blank; otherwise the image view is set to GONE.
            if (cardMsgBean.images != null && cardMsgBean.images.length > 0 && !TextUtils.isEmpty(cardMsgBean.images[0])) {
                mViewHolder.mBigImageView.setVisibility(View.VISIBLE);
                CydetecImageLoader.loadCenterCrop(mContext, cardMsgBean.images[0], R.drawable.chatui_default_image,
                        R.drawable.chatui_default_image, mViewHolder.mBigImageView);
            } else {
                mViewHolder.mBigImageView.setVisibility(View.GONE);
            }
            // The read-more area is visible exactly when the card has a non-empty url.
            if (TextUtils.isEmpty(cardMsgBean.url)) {
                mViewHolder.mReadMoreLayout.setVisibility(View.GONE);
            } else {
                mViewHolder.mReadMoreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Every view is reset so the row keeps nothing from an earlier bind, and the read-more
            // click listener is dropped.
            mViewHolder.mTitleTextView.setText("");
            mViewHolder.mContentTextView.setText("");
            mViewHolder.mBigImageView.setVisibility(View.GONE);
            mViewHolder.mReadMoreLayout.setVisibility(View.GONE);
            mViewHolder.mReadMoreLayout.setOnClickListener(null);
            // getDebugString puts the message into the log for diagnosis.
            Logg.e(TAG, "invalid msg: " + MsgContentUtils.getDebugString(mMsg));
        }
    }

    @Override
    public PublicCardViewHolder newViewHolder(View parent, View baseLayout) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, baseLayout}, this, changeQuickRedirect, false, 10353, new Class[]{View.class, View.class}, PublicCardViewHolder.class);
        if (proxyResult.isSupported) {
            return (PublicCardViewHolder) proxyResult.result;
        }
        return new PublicCardViewHolder(parent, baseLayout);
    }

    /**
     * Holds the card's four child views, found once when the holder is built so bindView can set
     * them without further lookups.
     */
    static class PublicCardViewHolder extends ChatViewHolderBase {
        TextView mTitleTextView;
        ImageView mBigImageView;
        TextView mContentTextView;
        View mReadMoreLayout;

        PublicCardViewHolder(View parent, View baseLayout) {
            super(parent, baseLayout);
            mTitleTextView = (TextView) ViewHelper.findView(baseLayout, R.id.tv_chatui_public_card_title);
            mBigImageView = (ImageView) ViewHelper.findView(baseLayout, R.id.iv_chatui_public_card_image);
            mContentTextView = (TextView) ViewHelper.findView(baseLayout, R.id.tv_chatui_public_card_content);
            // Kept as a plain View since only its visibility and click listener are used.
            mReadMoreLayout = ViewHelper.findView(baseLayout, R.id.ib_chatui_public_card_read_more);
        }
    }
}
