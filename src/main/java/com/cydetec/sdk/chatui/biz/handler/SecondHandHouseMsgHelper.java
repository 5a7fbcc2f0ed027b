/*
 * Binds house cards (sell or rent, plus a viewing variant) onto a shared ViewHolder. setupView and
 * setupDaikanView blank the card for a null bean and otherwise delegate to setupHouseCardView.
 * That method fills the title, description, price and image, and for a message of type 1 passes on
 * to setupHouseCardButtons. setupHouseCardButtons picks up to two buttons meant for the current
 * user and hands each to initHouseButton. initHouseButton styles the button and attaches a
 * debounced listener that opens the button's action scheme and then reports a statistics event.
 */
package com.cydetec.sdk.chatui.biz.handler;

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
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SecondHandHouseMsgHelper {
    /**
     * Redirect consulted by each PatchProxy.proxy call here; when the result reports isSupported,
     * the method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Views of one house card. Both constructors look up the same ids, one under a view subtree
     * and one in an Activity's layout, so the same binding code works with either host.
     */
    public static class ViewHolder {
        final ImageView mHouseImageView;
        final TextView mTitleTextView;
        final TextView mDescriptionTextView;
        final TextView mPriceTagTextView;
        final LinearLayout mButtonContainerLl;
        final TextView mActionBtn1;
        final TextView mActionBtn2;

        public ViewHolder(View root) {
            mHouseImageView = ViewHelper.findView(root, R.id.iv_second_hand_house_image);
            mTitleTextView = ViewHelper.findView(root, R.id.tv_house_source_title);
            mDescriptionTextView = ViewHelper.findView(root, R.id.tv_house_source_description);
            mPriceTagTextView = ViewHelper.findView(root, R.id.tv_house_source_price_tag);
            mButtonContainerLl = ViewHelper.findView(root, R.id.ll_button_container);
            mActionBtn1 = ViewHelper.findView(root, R.id.btn_action_1);
            mActionBtn2 = ViewHelper.findView(root, R.id.btn_action_2);
        }

        public ViewHolder(Activity root) {
            mHouseImageView = ViewHelper.findView(root, R.id.iv_second_hand_house_image);
            mTitleTextView = ViewHelper.findView(root, R.id.tv_house_source_title);
            mDescriptionTextView = ViewHelper.findView(root, R.id.tv_house_source_description);
            mPriceTagTextView = ViewHelper.findView(root, R.id.tv_house_source_price_tag);
            mButtonContainerLl = ViewHelper.findView(root, R.id.ll_button_container);
            mActionBtn1 = ViewHelper.findView(root, R.id.btn_action_1);
            mActionBtn2 = ViewHelper.findView(root, R.id.btn_action_2);
        }
    }

    /**
     * Adds the logo, label, divider and enter-daikan views to the base card; super resolves the
     * base fields first, then these four come from the same root.
     */
    public static class RushiViewHolder extends ViewHolder {
        public final ImageView mRushiLogoImageView;
        public final TextView mRushiLabelTextView;
        public final View mDividerView;
        public final TextView mEnterDaikanTextView;

        public RushiViewHolder(View root) {
            super(root);
            mRushiLogoImageView = ViewHelper.findView(root, R.id.iv_second_hand_house_rushi_logo);
            mRushiLabelTextView = ViewHelper.findView(root, R.id.tv_label);
            mDividerView = ViewHelper.findView(root, R.id.divider);
            mEnterDaikanTextView = ViewHelper.findView(root, R.id.tv_enter_daikan);
        }

        public RushiViewHolder(Activity activity) {
            super(activity);
            mRushiLogoImageView = ViewHelper.findView(activity, R.id.iv_second_hand_house_rushi_logo);
            mRushiLabelTextView = ViewHelper.findView(activity, R.id.tv_label);
            mDividerView = ViewHelper.findView(activity, R.id.divider);
            mEnterDaikanTextView = ViewHelper.findView(activity, R.id.tv_enter_daikan);
        }
    }

    public static void setupDaikanView(Context context, ViewHolder holder, TextView labelTextView,
                                       SecondHandHouseCardBean bean) {
        if (PatchProxy.proxy(new Object[]{context, holder, labelTextView, bean}, null, changeQuickRedirect, true, 7700, new Class[]{Context.class, ViewHolder.class, TextView.class, SecondHandHouseCardBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same int is set as the image resource for a null bean and, inside
        // setupHouseCardView, is used as the square load size.
        int defaultImageLong = UiConstant.getHouseDefaultImageLong();
        // For a null bean the texts are cleared, the fallback image is set and the label is
        // hidden; the button row is left as it was.
        if (bean == null) {
            holder.mTitleTextView.setText("");
            holder.mDescriptionTextView.setText("");
            holder.mPriceTagTextView.setText("");
            holder.mHouseImageView.setImageResource(defaultImageLong);
            labelTextView.setVisibility(View.GONE);
        } else {
            // msg and convBean are passed as null, so setupHouseCardView builds no buttons for
            // this variant.
            setupHouseCardView(context, holder, bean, null, null, defaultImageLong);
            labelTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);
            labelTextView.setVisibility(View.VISIBLE);
        }
    }

    public static void setupView(Context context, ViewHolder holder, TextView labelTextView,
                                 SecondHandHouseCardBean bean, Msg msg, ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{context, holder, labelTextView, bean, msg, convBean}, null, changeQuickRedirect, true, 7701, new Class[]{Context.class, ViewHolder.class, TextView.class, SecondHandHouseCardBean.class, Msg.class, ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        int defaultImageLong = UiConstant.getHouseDefaultImageLong();
        if (bean == null) {
            holder.mTitleTextView.setText("");
            holder.mDescriptionTextView.setText("");
            holder.mPriceTagTextView.setText("");
            holder.mHouseImageView.setImageResource(defaultImageLong);
            labelTextView.setVisibility(View.GONE);
        } else {
            setupHouseCardView(context, holder, bean, msg, convBean, defaultImageLong);
            // A houseType equal to HOUSE_TYPE_SELL picks the second-hand label; any other value
            // picks the rent label.
            labelTextView.setText(bean.houseType == SecondHandHouseCardBean.HOUSE_TYPE_SELL ? R.string.chatui_chat_card_type_second_hand_house : R.string.chatui_chat_card_type_rent);
            labelTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bean must be non-null, since its fields are read without a check.
     */
    public static void setupHouseCardView(Context context,
                                          ViewHolder holder,
                                          SecondHandHouseCardBean bean,
                                          Msg msg,
                                          ConvBean convBean,
                                          int defaultImageLong) {
        if (PatchProxy.proxy(new Object[]{context, holder, bean, msg, convBean, new Integer(defaultImageLong)}, null, changeQuickRedirect, true, 7702, new Class[]{Context.class, ViewHolder.class, SecondHandHouseCardBean.class, Msg.class, ConvBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both lines are reset to visible first because the lineText branch below may have hidden
        // them on an earlier bind of this holder.
        holder.mDescriptionTextView.setVisibility(View.VISIBLE);
        holder.mPriceTagTextView.setVisibility(View.VISIBLE);
        // With no lineText1 the card is built from houseName and the helpers, and lineText2 and
        // lineText3 are ignored; otherwise the three free-text lines are shown as given, and an
        // empty second or third line hides its view.
        if (TextUtils.isEmpty(bean.lineText1)) {
            holder.mTitleTextView.setText(bean.houseName);
            String description1 = HouseUtil.getSecondHandHouseDescription(context, bean);
            holder.mDescriptionTextView.setText(description1);
            String price = HouseUtil.getHousePriceDisplayString(context, bean.houseType, bean.price, bean.price_text);
            holder.mPriceTagTextView.setText(price);
        } else {
            holder.mTitleTextView.setText(bean.lineText1);
            if (TextUtils.isEmpty(bean.lineText2)) {
                holder.mDescriptionTextView.setVisibility(View.GONE);
            } else {
                holder.mDescriptionTextView.setText(bean.lineText2);
            }
            if (TextUtils.isEmpty(bean.lineText3)) {
                holder.mPriceTagTextView.setVisibility(View.GONE);
            } else {
                holder.mPriceTagTextView.setText(bean.lineText3);
            }
        }
        int resize = defaultImageLong;
        // The image is loaded center-cropped at defaultImageLong by defaultImageLong.
        CydetecImageLoader.loadCenterCrop(context, bean.houseImgUrl, resize, resize, holder.mHouseImageView);
        // Buttons are rebuilt only for a non-null message of type 1; for any other message the
        // row's visibility and the button listeners stay as last set.
        if (msg != null && msg.getMsgType() == 1) {
            setupHouseCardButtons(context, holder, bean.buttons, msg, convBean);
        }
    }

    private static void setupHouseCardButtons(Context context,
                                              ViewHolder holder,
                                              List<SecondHandHouseCardBean.SecondHandHouseButton> buttons,
                                              Msg msg,
                                              ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{context, holder, buttons, msg, convBean}, null, changeQuickRedirect, true, 7703, new Class[]{Context.class, ViewHolder.class, List.class, Msg.class, ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list hides the whole button row.
        if (CollectionUtil.isEmpty(buttons)) {
            holder.mButtonContainerLl.setVisibility(View.GONE);
        } else {
            // indexes of at most two buttons shown to the current user
            List<Integer> calIntValues = new ArrayList<>(2);
            int calCount = 0;
            // Without a current user id no button can match, so nothing is selected and the row is
            // hidden below.
            final String selfUcid = ChatUiSdk.getMyInfo() == null ? null : ChatUiSdk.getMyInfo().userId;
            if (!TextUtils.isEmpty(selfUcid)) {
                // Scanning stops once two buttons are selected. Null or textless entries are
                // skipped, and an entry is kept when it has no target id or targets this user.
                // Example: [A for another user, B with no target, null, C for this user, D]
                // selects indices 1 and 3. B goes to the first button and C to the second, and D
                // is never checked.
                for (int i = 0; i < buttons.size() && calCount < 2; i++) {
                    final SecondHandHouseCardBean.SecondHandHouseButton button = buttons.get(i);
                    if (button == null || TextUtils.isEmpty(button.text)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(button.target_ucid) || TextUtils.equals(button.target_ucid, selfUcid)) {
                        calIntValues.add(i);
                        calCount++;
                    }
                }
            }
            // Buttons were present, but none passed the filter.
            if (calIntValues.size() == 0) {
                holder.mButtonContainerLl.setVisibility(View.GONE);
                return;
            }
            holder.mButtonContainerLl.setVisibility(View.VISIBLE);

            holder.mActionBtn1.setVisibility(View.VISIBLE);
            initHouseButton(context, buttons.get(calIntValues.get(0)), msg, convBean, holder.mActionBtn1);
            // With only one selection the second button is hidden, so a second button from an
            // earlier bind does not remain.
            if (calIntValues.size() > 1) {
                holder.mActionBtn2.setVisibility(View.VISIBLE);
                initHouseButton(context, buttons.get(calIntValues.get(1)), msg, convBean, holder.mActionBtn2);
            } else {
                holder.mActionBtn2.setVisibility(View.GONE);
            }
        }
    }

    private static void initHouseButton(final Context context,
                                        final SecondHandHouseCardBean.SecondHandHouseButton button,
                                        final Msg msg,
                                        final ConvBean convBean,
                                        TextView btn) {
        if (PatchProxy.proxy(new Object[]{context, button, msg, convBean, btn}, null, changeQuickRedirect, true, 7704, new Class[]{Context.class, SecondHandHouseCardBean.SecondHandHouseButton.class, Msg.class, ConvBean.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // UiConstant.getMainColor() supplies a color resource id, which is resolved through
        // Resources.getColor.
        btn.setTextColor(context.getResources().getColor(UiConstant.getMainColor()));
        btn.setText(StringUtil.trim(button.text));
        // Without a message the button keeps whatever listener it had before; only its text and
        // color are refreshed.
        if (msg == null) {
            return;
        }
        if (TextUtils.isEmpty(button.action)) {
            // Clearing the listener stops a reused button from firing an action from an earlier
            // bind.
            btn.setOnClickListener(null);
        } else {
            btn.setOnClickListener(new View.OnClickListener() {
                // Time of the last handled click; it starts at 0, so the first click always gets
                // through.
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge ends the click before any handling.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7705, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // ignore repeated clicks within one second
                    if (System.currentTimeMillis() - startTime < 1000) {
                        return;
                    }
                    // The scheme is handled before the statistics event is sent, and startTime is
                    // set last, so if either call throws, the window is not updated and the next
                    // tap tries again.
                    SchemeUtil.handUrlSchemeClick(context, msg, button.action, null);
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(msg, convBean, button.text, button.action);
                    startTime = System.currentTimeMillis();
                }
            });
        }
    }

}
