/*
 * Renders an incoming image set as a single cover tile. bindView parses the set bean from the
 * message and loads the first image center-cropped while a loading spinner animates. It also shows
 * the total image count and posts a ChatImageClickEvent on the IM event bus when the tile is
 * tapped. When the bean or its first entry is missing, the tile falls back to the failure
 * placeholder, hides the count and logs the message. The static helpers start and stop the spinner
 * on a given holder.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;

public class LeftImageSetMsgHandler extends BaseLeftMsgHandler<LeftImageSetMsgHandler.LeftImageSetMsgViewHolder> {

    public LeftImageSetMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_image_set);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();

        // Fetched up front because both branches use it: as the loader's error image and as the
        // direct fallback below.
        final int placeholderResId = UiConstant.getImageDownloadFailPlaceholder();
        ImageSetMsgBean imageSetBean = MsgContentUtils.getImageSetBean(mMsg);
        // Only the first entry is checked and loaded, so a set whose first path is empty counts as
        // invalid even if later entries are filled; for example, images = {"", "b"} takes the else
        // branch.
        if (imageSetBean != null && (imageSetBean.images != null && imageSetBean.images.length > 0 && !TextUtils.isEmpty(imageSetBean.images[0]))) {
            // The spinner starts before the load so it stays visible until one of the callbacks
            // stops it.
            showLoadingAnimation(mViewHolder);
            int loadingPlaceholderResId = UiConstant.getImageLoadingPlaceholder();
            CydetecImageLoader.loadCenterCrop(mContext, imageSetBean.images[0],
                    loadingPlaceholderResId, placeholderResId, mViewHolder.mImageView, new CydetecImageLoader.Callback() {
                        @Override
                        public void onSucceed() {
                            // Success and error both stop the spinner, so it clears whichever way
                            // the load ends.
                            if (mViewHolder != null) {
                                stopLoadingView(mViewHolder);
                            }
                        }

                        @Override
                        public void onError() {
                            if (mViewHolder != null) {
                                stopLoadingView(mViewHolder);
                            }

                        }
                    });
            // The count uses the full array length; for example, three paths give the string
            // resource formatted with 3.
            String imageCountText = mContext.getString(R.string.chatui_chat_msg_image_set_count, imageSetBean.images.length);
            mViewHolder.mImageCountTextView.setText(imageCountText);
            mViewHolder.mImageCountTextView.setVisibility(View.VISIBLE);
            // Captured in a final local so the listener posts the message bound here, not whatever
            // mMsg holds later when the tap arrives.
            final Msg msg = mMsg;
            setDetailLayoutOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMEventBus.get().post(new ChatImageClickEvent(msg, v));
                    Logg.i(TAG, "ImageSetMsg onClick: " + MsgContentUtils.getDebugString(msg));
                }
            });
        } else {
            mViewHolder.mImageView.setImageResource(placeholderResId);
            mViewHolder.mImageCountTextView.setVisibility(View.GONE);
            Logg.e(TAG, "invalid data: " + MsgContentUtils.getDebugString(mMsg));
        }
    }

    @Override
    public LeftImageSetMsgViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new LeftImageSetMsgViewHolder(viewStubLayout, detailView);
    }

    private static void showLoadingAnimation(LeftImageSetMsgViewHolder viewHolder) {
        viewHolder.mImageView.setImageResource(UiConstant.getImageLoadingPlaceholder());
        viewHolder.mLoadingImageView.setVisibility(View.VISIBLE);
        viewHolder.mLoadingImageView.startAnimation(UiConstant.getImageLoadingAnimation());

    }

    private static void stopLoadingView(LeftImageSetMsgViewHolder viewHolder) {
        viewHolder.mLoadingImageView.clearAnimation();
        viewHolder.mLoadingImageView.setVisibility(View.GONE);
    }

    static class LeftImageSetMsgViewHolder extends BaseLeftViewHolder {
        ImageView mImageView;
        ImageView mLoadingImageView;
        TextView mImageCountTextView;

        LeftImageSetMsgViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            mImageView = ViewHelper.findView(detailView, R.id.iv_image_set);
            mLoadingImageView = ViewHelper.findView(detailView, R.id.chatui_chat_loading_image);
            mImageCountTextView = ViewHelper.findView(detailView, R.id.tv_image_set_count);
        }
    }
}
