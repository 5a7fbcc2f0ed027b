/*
 * Controls the right-hand buttons of the SDK's conversation pages and opens the matching detail
 * page. For common conversations, the setup method binds a detail button whose icon and visibility
 * depend on the conversation. A click on it routes by conversation type to the group, common or
 * account detail activity. On account pages, the right button is hidden. Entering and quitting a
 * common conversation are deliberately no-ops.
 */
package com.ke.libcore.base.support.im.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.support.im.engine.lib.dependency.ChatTitleBarDependency;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ConvUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConvDetailNavigator extends ChatTitleBarDependency {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConvDetailNavigator() {
    }

    @Override
    public void onCommonConversationEnter(Context context, ConvBean convBean, ChatIntentExtrasInfo extrasInfo) {
    }

    @Override
    public void onCommonConversationQuit(Context context, ConvBean convBean) {
    }

    @Override
    public void setupCommonConvTitleAndRightButtons(Context context, ConvBean convBean, ChatIntentExtrasInfo extrasInfo, TextView titleText, ImageButton leftButton, ImageButton rightButton) {
        if (!PatchProxy.proxy(new Object[]{context, convBean, extrasInfo, titleText, leftButton, rightButton}, this, changeQuickRedirect, false, 963, new Class[]{Context.class, ConvBean.class, ChatIntentExtrasInfo.class, TextView.class, ImageButton.class, ImageButton.class}, Void.TYPE).isSupported) {
            // Set visible first, then bindDetailButton may hide it again. The final visibility
            // therefore comes from the membership check, not from this line.
            rightButton.setVisibility(View.VISIBLE);
            this.bindDetailButton(convBean, rightButton, context);
        }
    }

    @Override
    public void setupAccounConvtRightButton(Context context, ConvBean convBean, ChatIntentExtrasInfo extrasInfo, ImageButton rightButton) {
        if (!PatchProxy.proxy(new Object[]{context, convBean, extrasInfo, rightButton}, this, changeQuickRedirect, false, 964, new Class[]{Context.class, ConvBean.class, ChatIntentExtrasInfo.class, ImageButton.class}, Void.TYPE).isSupported) {
            rightButton.setVisibility(View.GONE);
        }
    }

    public void bindDetailButton(final ConvBean convBean, ImageButton imageButton, final Context context) {
        if (!PatchProxy.proxy(new Object[]{convBean, imageButton, context}, this, changeQuickRedirect, false, 965, new Class[]{ConvBean.class, ImageButton.class, Context.class}, Void.TYPE).isSupported) {
            // The button shows only when ConvUtil.isUserInGroupConv is true for the current user
            // id from ConvUiHelper.
            imageButton.setVisibility(ConvUtil.isUserInGroupConv(convBean, ConvUiHelper.getMyUserId()) ? View.VISIBLE : View.GONE);
            imageButton.setImageResource(this.getDetailButtonDrawableRes(convBean));
            // convBean and context are captured at bind time, so a click opens the detail page of
            // the conversation bound last. The next bind replaces this listener.
            imageButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    // The analytics bridge sees every click first. When it returns 1, the click
                    // does nothing more.
                    if (AnalyticsEventsBridge.onViewClick(view, this) != 1) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 967, new Class[]{View.class}, Void.TYPE).isSupported) {
                            ConvDetailNavigator.this.openConvDetail(convBean, context);
                        }
                    }
                }
            });
        }
    }

    public void openConvDetail(ConvBean convBean, Context context) {
        if (!PatchProxy.proxy(new Object[]{convBean, context}, this, changeQuickRedirect, false, 966, new Class[]{ConvBean.class, Context.class}, Void.TYPE).isSupported) {
            // Type 2 opens the group detail page, type 1 the common one and type 3 the account
            // one. Any other type starts nothing. convBean must be non-null, since convType is
            // read directly.
            if (convBean.convType == 2) {
                Intent intent = GroupConvDetailActivity.getStartIntent(context, convBean, "");
                context.startActivity(intent);

            } else {
                if (convBean.convType == 1) {
                    Intent intent = CommonConvDetailActivity.getStartIntent(context, convBean, "");
                    context.startActivity(intent);

                } else {
                    if (convBean.convType == 3) {
                        ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
                        // The click statistic for type 3 needs the peer's ucid, so it is sent only
                        // when peer info exists. The activity opens either way.
                        if (peerInfo != null) {
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onOfficialAccountSettingClickEvent(convBean, peerInfo.ucid);
                        }

                        Intent intent = AccountConvDetailActivity.getStartIntent(context, convBean);
                        context.startActivity(intent);

                    }
                }
            }

        }
    }

    /**
     * Type 2 gets the list-arrow icon and every other type gets the user-detail icon. This mirrors
     * the branch in openConvDetail.
     */
    public int getDetailButtonDrawableRes(ConvBean convBean) {
        return convBean.convType == 2 ? R.drawable.chatui_icon_conv_list_right : R.drawable.chatui_chat_user_detail_icon;
    }
}
