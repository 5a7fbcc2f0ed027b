/*
 * Fills a house-listing card in a chat message list with title, description, price text, cover
 * image and up to two action buttons. setupView and setupDaikanView both blank the text and hide
 * the type label when the card data is null; otherwise they delegate to setupHouseCardView and
 * then set the type label. Only setupView forwards a message, so only it can lead to button setup,
 * which further requires message type 1 and a non-empty current user id. setupHouseCardButtons
 * picks the buttons and initHouseButton binds each one's text and click. ViewHolder and
 * RushiViewHolder resolve the card views once, either from an inflated View or from an Activity.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.ArrayList;
import java.util.List;

public class SecondHandHouseMsgHelper {

    /**
     * Passes a null message and conversation to setupHouseCardView, so this path never touches the
     * button container and the label is always the rushi string.
     */
    public static void setupDaikanView(Context context, ViewHolder viewHolder, TextView typeTextView, SecondHandHouseCardBean data) {
        int defaultImageSize = UiConstant.getHouseDefaultImageLong();
        if (data == null) {
            viewHolder.mTitleTextView.setText("");
            viewHolder.mDescriptionTextView.setText("");
            viewHolder.mPriceTagTextView.setText("");
            viewHolder.mHouseImageView.setImageResource(defaultImageSize);
            typeTextView.setVisibility(View.GONE);
        } else {
            setupHouseCardView(context, viewHolder, data, null, null, defaultImageSize);
            typeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);
            typeTextView.setVisibility(View.VISIBLE);
        }
    }

    public static void setupView(Context context, ViewHolder viewHolder, TextView typeTextView, SecondHandHouseCardBean data, Msg msg, ConvBean convBean) {
        int defaultImageSize = UiConstant.getHouseDefaultImageLong();
        if (data == null) {
            viewHolder.mTitleTextView.setText("");
            viewHolder.mDescriptionTextView.setText("");
            viewHolder.mPriceTagTextView.setText("");
            viewHolder.mHouseImageView.setImageResource(defaultImageSize);
            typeTextView.setVisibility(View.GONE);
        } else {
            setupHouseCardView(context, viewHolder, data, msg, convBean, defaultImageSize);
            // houseType 1 is a second-hand house, anything else is shown as rent
            typeTextView.setText(data.houseType == 1 ? R.string.chatui_chat_card_type_second_hand_house : R.string.chatui_chat_card_type_rent);
            typeTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires non-null data; callers check it first. The same defaultImageSize is given as both
     * width and height of the center-crop image load.
     */
    public static void setupHouseCardView(Context context, ViewHolder viewHolder, SecondHandHouseCardBean data, Msg msg, ConvBean convBean, int defaultImageSize) {
        viewHolder.mTitleTextView.setText(data.houseName);
        String description = HouseUtil.getSecondHandHouseDescription(context, data);
        viewHolder.mDescriptionTextView.setText(description);
        String priceTag = HouseUtil.getHousePriceDisplayString(context, data.houseType, data.price, data.price_text);
        viewHolder.mPriceTagTextView.setText(priceTag);
        CydetecImageLoader.loadCenterCrop(context, data.houseImgUrl, defaultImageSize, defaultImageSize, viewHolder.mHouseImageView);

        // When msg is null or of another type, the button container, divider and buttons are left
        // with whatever visibility they already had.
        if (msg != null && msg.getMsgType() == 1) {
            setupHouseCardButtons(context, viewHolder, data.buttons, msg, convBean);
        }
    }

    /**
     * A null or empty button list hides both the container and the divider and returns.
     */
    private static void setupHouseCardButtons(Context context, ViewHolder viewHolder, List<SecondHandHouseCardBean.SecondHandHouseButton> data, Msg msg, ConvBean convBean) {
        if (CollectionUtil.isEmpty(data)) {
            viewHolder.mButtonContainerLl.setVisibility(View.GONE);
            viewHolder.mDivider.setVisibility(View.GONE);
            return;
        }
        // Stores indices into data rather than the buttons themselves, and never holds more than
        // two.
        List<Integer> validButtonList = new ArrayList<>(2);
        // Missing user info gives a null id, which leaves the list empty below, so no buttons are
        // shown.
        String myUcid = ChatUiSdk.getMyInfo() == null ? null : ChatUiSdk.getMyInfo().userId;
        if (!TextUtils.isEmpty(myUcid)) {
            // The loop stops as soon as two buttons qualify. Example: for [null, "A" targeted at
            // another user, "B" with no target, "C" targeted at the current user, "D"], it keeps
            // indices 2 and 3 and never looks at "D".
            for (int i = 0, validCount = 0; i < data.size() && validCount < 2; i++) {
                SecondHandHouseCardBean.SecondHandHouseButton button = data.get(i);
                // A button qualifies only when it has non-empty text and either no target_ucid or
                // a target equal to the current user id.
                if (button != null && !TextUtils.isEmpty(button.text) && (TextUtils.isEmpty(button.target_ucid) || TextUtils.equals(button.target_ucid, myUcid))) {
                    validButtonList.add(i);
                    validCount++;
                }
            }
        }

        if (validButtonList.size() == 0) {
            viewHolder.mButtonContainerLl.setVisibility(View.GONE);
            viewHolder.mDivider.setVisibility(View.GONE);
            return;
        }

        viewHolder.mButtonContainerLl.setVisibility(View.VISIBLE);
        viewHolder.mDivider.setVisibility(View.VISIBLE);

        // The first qualifying button always goes to mActionBtn1; mActionBtn2 is hidden when only
        // one qualifies.
        viewHolder.mActionBtn1.setVisibility(View.VISIBLE);
        initHouseButton(context, data.get(validButtonList.get(0)), msg, convBean, viewHolder.mActionBtn1);
        if (validButtonList.size() > 1) {
            viewHolder.mActionBtn2.setVisibility(View.VISIBLE);
            initHouseButton(context, data.get(validButtonList.get(1)), msg, convBean, viewHolder.mActionBtn2);
        } else {
            viewHolder.mActionBtn2.setVisibility(View.GONE);
        }
    }

    /**
     * Text color and trimmed text are applied on every bind. When called from
     * setupHouseCardButtons msg is non-null, because setupHouseCardView checks it before calling.
     */
    private static void initHouseButton(Context context, SecondHandHouseCardBean.SecondHandHouseButton button, Msg msg, ConvBean convBean, TextView actionTv) {
        actionTv.setTextColor(context.getResources().getColor(UiConstant.getMainColor()));
        actionTv.setText(StringUtil.trim(button.text));

        if (msg == null) {
            return;
        }

        // Clearing the listener means a view reused for a button without an action does not keep
        // the previous button's click behaviour.
        if (TextUtils.isEmpty(button.action)) {
            actionTv.setOnClickListener(null);
            return;
        }
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed, and
                // neither the scheme nor the statistics event runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The action scheme is handled first, then the click is reported with the button's
                // text and action.
                SchemeUtil.handUrlSchemeClick(context, msg, button.action, null);
                ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(msg, convBean, button.text, button.action);
            }
        });
    }

    /**
     * Field names map to fixed view ids; both constructors resolve the same eight ids, one from a
     * View and one from an Activity.
     */
    public static class ViewHolder {
        final ImageView mHouseImageView;
        final TextView mTitleTextView;
        final TextView mDescriptionTextView;
        final TextView mPriceTagTextView;
        final View mDivider;
        final LinearLayout mButtonContainerLl;
        final TextView mActionBtn1;
        final TextView mActionBtn2;

        public ViewHolder(View view) {
            mHouseImageView = ViewHelper.findView(view, R.id.iv_second_hand_house_image);
            mTitleTextView = ViewHelper.findView(view, R.id.tv_house_source_title);
            mDescriptionTextView = ViewHelper.findView(view, R.id.tv_house_source_description);
            mPriceTagTextView = ViewHelper.findView(view, R.id.tv_house_source_price_tag);
            mDivider = ViewHelper.findView(view, R.id.divider);
            mButtonContainerLl = ViewHelper.findView(view, R.id.ll_button_container);
            mActionBtn1 = ViewHelper.findView(view, R.id.btn_action_1);
            mActionBtn2 = ViewHelper.findView(view, R.id.btn_action_2);
        }

        public ViewHolder(Activity activity) {
            mHouseImageView = ViewHelper.findView(activity, R.id.iv_second_hand_house_image);
            mTitleTextView = ViewHelper.findView(activity, R.id.tv_house_source_title);
            mDescriptionTextView = ViewHelper.findView(activity, R.id.tv_house_source_description);
            mPriceTagTextView = ViewHelper.findView(activity, R.id.tv_house_source_price_tag);
            mDivider = ViewHelper.findView(activity, R.id.divider);
            mButtonContainerLl = ViewHelper.findView(activity, R.id.ll_button_container);
            mActionBtn1 = ViewHelper.findView(activity, R.id.btn_action_1);
            mActionBtn2 = ViewHelper.findView(activity, R.id.btn_action_2);
        }
    }

    /**
     * Adds the rushi logo, label and enter-daikan views. mDividerView is looked up with the same
     * R.id.divider as the inherited mDivider.
     */
    public static class RushiViewHolder extends ViewHolder {
        public final ImageView mRushiLogoImageView;
        public final TextView mRushiLabelTextView;
        public final View mDividerView;
        public final TextView mEnterDaikanTextView;

        public RushiViewHolder(View view) {
            super(view);
            mRushiLogoImageView = ViewHelper.findView(view, R.id.iv_second_hand_house_rushi_logo);
            mRushiLabelTextView = ViewHelper.findView(view, R.id.tv_label);
            mDividerView = ViewHelper.findView(view, R.id.divider);
            mEnterDaikanTextView = ViewHelper.findView(view, R.id.tv_enter_daikan);
        }

        public RushiViewHolder(Activity activity) {
            super(activity);
            mRushiLogoImageView = ViewHelper.findView(activity, R.id.iv_second_hand_house_rushi_logo);
            mRushiLabelTextView = ViewHelper.findView(activity, R.id.tv_label);
            mDividerView = ViewHelper.findView(activity, R.id.divider);
            mEnterDaikanTextView = ViewHelper.findView(activity, R.id.tv_enter_daikan);
        }
    }
}
