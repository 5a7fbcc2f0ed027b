/*
 * Fills the community card views in a chat message: it labels the source text view as a community
 * card and shows the card's title, description, price tag and image. A null card clears the three
 * texts and shows the default long house image. Description and price strings are built by
 * HouseUtil from the card and the context.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommunityCardMsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*package*/ CommunityCardMsgHelper() {}

    /*package*/ static void setupView(Context context, ViewHolder holder, TextView fromTextView, CommunityCardBean card) {
        if (PatchProxy.proxy(new Object[]{context, holder, fromTextView, card}, null, changeQuickRedirect, true, 7665, new Class[]{Context.class, ViewHolder.class, TextView.class, CommunityCardBean.class}, Void.TYPE).isSupported) {
            return;
        }
        //For Community type: take the content as card title and description
        fromTextView.setText(R.string.chatui_chat_card_type_community);
        // The source label is made visible on every call, since the same view may be hidden for
        // other card types.
        fromTextView.setVisibility(View.VISIBLE);

        // This default image is shown for a null card, and it is also passed to the loader for
        // both of its resource arguments.
        int defaultImageRes = UiConstant.getHouseDefaultImageLong();

        // With no card, every text is set to empty instead of being left as is, so a reused view
        // shows no data from an earlier message.
        if (card == null) {
            holder.mTitleTextView.setText("");
            holder.mDescriptionTextView.setText("");
            holder.mPriceTagTextView.setText("");
            holder.mHouseImageView.setImageResource(defaultImageRes);
        } else {
            holder.mTitleTextView.setText(card.communityTitle);
            // The displayed description and price are derived from the card by HouseUtil, not read
            // from a single field.
            String main = HouseUtil.getCommunityDescription(context, card);
            holder.mDescriptionTextView.setText(main);
            String priceTag = HouseUtil.getCommunityPrice(context, card);
            holder.mPriceTagTextView.setText(priceTag);

            // The image is centre-cropped into the view, and the default resource is passed for
            // both resource arguments.
            CydetecImageLoader.loadCenterCrop(context, card.communityImageUrl, defaultImageRes, defaultImageRes, holder.mHouseImageView);
        }
    }

    static class ViewHolder {
        final ImageView mHouseImageView;
        final TextView mTitleTextView;
        final TextView mDescriptionTextView;
        final TextView mPriceTagTextView;

        /**
         * All four views are looked up in the given right content view once, when the holder is
         * built.
         */
        ViewHolder(View rightBaseContent) {
            mHouseImageView = (ImageView) ViewHelper.findView(rightBaseContent, R.id.iv_community_image);
            mTitleTextView = (TextView) ViewHelper.findView(rightBaseContent, R.id.tv_community_title);
            mDescriptionTextView = (TextView) ViewHelper.findView(rightBaseContent, R.id.tv_community_description);
            mPriceTagTextView = (TextView) ViewHelper.findView(rightBaseContent, R.id.tv_community_price_tag);
        }
    }
}
