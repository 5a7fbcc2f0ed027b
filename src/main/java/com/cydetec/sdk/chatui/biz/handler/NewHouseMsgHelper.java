/*
 * Fills a house-card detail holder with new-house data. setupView always labels the card as a
 * new-house card and makes the type label visible. For a null bean it clears the three texts and
 * shows the long default house image; otherwise it sets building name, address, a price-and-area
 * line and a center-cropped building image. getPriceAndAreaText builds that line from the average
 * price, or a no-price string when the price is empty, then a space, then the area tinted with the
 * input-hint color. The holder type is SecondHandHouseMsgHelper.ViewHolder, so any layout passed
 * in must carry the views that holder looks up.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NewHouseMsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setupView(Context context, SecondHandHouseMsgHelper.ViewHolder holder, TextView msgTypeTextView, NewHouseMsgBean bean) {
        if (PatchProxy.proxy(new Object[]{context, holder, msgTypeTextView, bean}, null, changeQuickRedirect, true, 7682, new Class[]{Context.class, SecondHandHouseMsgHelper.ViewHolder.class, TextView.class, NewHouseMsgBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Label text and visibility are set before the null check, so even a card without data
        // shows its new-house type.
        msgTypeTextView.setText(R.string.chatui_chat_card_type_new_house);
        msgTypeTextView.setVisibility(View.VISIBLE);

        // One default serves as the direct image for a null bean and as both placeholder and error
        // image for the loader.
        int defaultImage = UiConstant.getHouseDefaultImageLong();

        // Texts are cleared to empty rather than left untouched, so no earlier card's text stays
        // on the holder.
        if (bean == null) {
            holder.mTitleTextView.setText("");
            holder.mDescriptionTextView.setText("");
            holder.mPriceTagTextView.setText("");
            holder.mHouseImageView.setImageResource(defaultImage);

        } else {
            holder.mTitleTextView.setText(bean.buildingName);
            holder.mDescriptionTextView.setText(bean.address);
            holder.mPriceTagTextView.setText(getPriceAndAreaText(context, bean));
            CydetecImageLoader.loadCenterCrop(context, bean.buildingImgUrl, defaultImage, defaultImage, holder.mHouseImageView);

        }
    }

    private static SafeSpannableStringBuilder getPriceAndAreaText(Context context, NewHouseMsgBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bean}, null, changeQuickRedirect, true, 7683, new Class[]{Context.class, NewHouseMsgBean.class}, SafeSpannableStringBuilder.class);
        if (result.isSupported) {
            return (SafeSpannableStringBuilder) result.result;
        }
        SafeSpannableStringBuilder builder;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the no-price string.
        if (TextUtils.isEmpty(bean.avgPrice)) {
            builder = new SafeSpannableStringBuilder(context.getString(R.string.chatui_chat_msg_new_house_card_no_price_string));
        } else {
            builder = new SafeSpannableStringBuilder(bean.avgPrice);
        }
        // Worked example: avgPrice "25000/m²" (8 chars) plus the space gives length 9, so pos is
        // 9; appending area "90m²" makes the span run from 9 to 13.
        builder.append(' ');
        int pos = builder.length();
        builder.append(bean.area);
        // The span covers only the area part; EXCLUSIVE_EXCLUSIVE keeps text appended later at
        // either edge untinted.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.chatui_chat_input_hint)), pos, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
