/*
 * Fills a static image-and-text card: a title, two content lines, an image and a separate label
 * tag view. The ViewHolder looks up the same four ids from either an inflated View or an Activity,
 * so one setupView call serves both. setupView clears every field when the card bean is null;
 * otherwise it copies the bean's text, loads its image and shows the label only when there is one.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonStaticImageTextCardMsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the four card views. The label view is not part of it and is passed to setupView on
     * its own.
     */
    public static class ViewHolder {
        final ImageView mImageView;
        final TextView mTitleTextView;
        final TextView mContentOneTextView;
        final TextView mContentTwoTextView;

        public ViewHolder(View convertView) {
            mImageView = ViewHelper.findView(convertView, R.id.iv_common_static_image_text_image);
            mTitleTextView = ViewHelper.findView(convertView, R.id.tv_common_static_image_text_title);
            mContentOneTextView = ViewHelper.findView(convertView, R.id.tv_common_static_image_text_description);
            mContentTwoTextView = ViewHelper.findView(convertView, R.id.tv_common_static_image_text_tag);
        }

        /**
         * Same lookups as the View constructor, but searched in the Activity's window, so a full
         * screen can reuse the card layout ids.
         */
        public ViewHolder(Activity convertView) {
            mImageView = ViewHelper.findView(convertView, R.id.iv_common_static_image_text_image);
            mTitleTextView = ViewHelper.findView(convertView, R.id.tv_common_static_image_text_title);
            mContentOneTextView = ViewHelper.findView(convertView, R.id.tv_common_static_image_text_description);
            mContentTwoTextView = ViewHelper.findView(convertView, R.id.tv_common_static_image_text_tag);
        }
    }

    /**
     * With a null bean, all three texts become empty, the image shows the long default picture and
     * the label is hidden. A reused view then shows none of an earlier card.
     */
    public static void setupView(Context mContext, ViewHolder mViewHolder, TextView mLabelTagView, CommonStaticImageTextCardBean commonStaticImageTextCardBeanCompat) {
        if (PatchProxy.proxy(new Object[]{mContext, mViewHolder, mLabelTagView, commonStaticImageTextCardBeanCompat}, null, changeQuickRedirect, true, 10199,
                new Class[]{Context.class, ViewHolder.class, TextView.class, CommonStaticImageTextCardBean.class},
                void.class).isSupported) {
            return;
        }
        // One default drawable is used for the null case and for both drawable arguments of the
        // image load.
        int houseDefaultImageLong = UiConstant.getHouseDefaultImageLong();
        if (commonStaticImageTextCardBeanCompat == null) {
            mViewHolder.mTitleTextView.setText("");
            mViewHolder.mContentOneTextView.setText("");
            mViewHolder.mContentTwoTextView.setText("");
            mViewHolder.mImageView.setImageResource(houseDefaultImageLong);
            mLabelTagView.setVisibility(View.GONE);
        } else {
            mViewHolder.mTitleTextView.setText(commonStaticImageTextCardBeanCompat.text_title);
            mViewHolder.mContentOneTextView.setText(commonStaticImageTextCardBeanCompat.text_content1);
            mViewHolder.mContentTwoTextView.setText(commonStaticImageTextCardBeanCompat.text_content2);
            // The image is center-cropped. An empty or failed image_url leaves the long default
            // picture in both drawable slots.
            CydetecImageLoader.loadCenterCrop(mContext, commonStaticImageTextCardBeanCompat.image_url, houseDefaultImageLong, houseDefaultImageLong, mViewHolder.mImageView);
            // A null or empty label_text hides the label rather than showing an empty tag.
            if (!TextUtils.isEmpty(commonStaticImageTextCardBeanCompat.label_text)) {
                mLabelTagView.setText(commonStaticImageTextCardBeanCompat.label_text);
                mLabelTagView.setVisibility(View.VISIBLE);
            } else {
                mLabelTagView.setVisibility(View.GONE);
            }
        }
    }
}
