/*
 * Fills a link-card row. The label is always set to the URL-card string and shown. Title, content
 * and cover come from the UrlCardBean that MsgContentUtils extracts from the message. With no
 * bean, the texts are cleared and a default image is set, so a recycled row shows no data from an
 * earlier message.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.db.table.Msg;

public class UrlCardMsgHelper {


    UrlCardMsgHelper() {

    }

    static void bindView(Context context, UrlCardViewHolder viewHolder, TextView labelTv, Msg msg) {
        labelTv.setText(R.string.chatui_chat_card_type_url_card);
        labelTv.setVisibility(View.VISIBLE);

        // This one value serves as both placeholder arguments of the image load and as the image
        // resource on the null path, so it has to be a drawable resource id.
        int imageSize = UiConstant.getHouseDefaultImageSquare();
        UrlCardBean urlCardBean = MsgContentUtils.getUrlCardBean(msg);
        // Both texts are cleared here, not left alone, so that a reused view does not keep the
        // previous card's title and content.
        if (urlCardBean == null) {
            viewHolder.mTitleTextView.setText("");
            viewHolder.mContentTextView.setText("");
            viewHolder.mCoverImageView.setImageResource(imageSize);
            return;
        }
        viewHolder.mTitleTextView.setText(urlCardBean.title);
        viewHolder.mContentTextView.setText(urlCardBean.content);
        CydetecImageLoader.loadCenterCrop(context,
                urlCardBean.coverUrl,
                imageSize, imageSize, viewHolder.mCoverImageView);

    }

    /**
     * Holds the cover, title and content views of the link-card layout, each looked up once by id.
     */
    static class UrlCardViewHolder {
        final ImageView mCoverImageView;
        final TextView mTitleTextView;
        final TextView mContentTextView;

        UrlCardViewHolder(View rootView) {
            mCoverImageView = ViewHelper.findView(rootView, R.id.iv_url_card_image);
            mTitleTextView = ViewHelper.findView(rootView, R.id.tv_url_card_title);
            mContentTextView = ViewHelper.findView(rootView, R.id.tv_url_card_content);
        }

    }

}
