/*
 * Builds the rows of a card's list section from CardModelNine items. Each row shows the item's
 * trimmed msg_payload, plus an arrow unless show_arrow is 0. A row with an action opens it on
 * click. The message and conversation given at construction are used for scheme handling and for
 * the click event reported on 331 cards.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UniversalCardNineListAdapter extends FullListAdapter<CardModelNine.Item> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConvBean convBean;
    private Msg mMsg;

    public UniversalCardNineListAdapter(Context context, Msg msg, ConvBean convBean) {
        super(context);
        this.convBean = convBean;
        this.mMsg = msg;
    }

    @Override
    public View getView(ViewGroup viewGroup, final int position, final CardModelNine.Item item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position), item}, this, changeQuickRedirect, false, 10529, new Class[]{ViewGroup.class, Integer.TYPE, CardModelNine.Item.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // A new row view is inflated on every call; no earlier view is reused.
        View itemView = mInflate.inflate(R.layout.chatui_chat_item_universal_card_nine_notice_text, viewGroup, false);
        TextView textView = (TextView) ViewHelper.findView(itemView, R.id.tv_content);
        ((ImageView) ViewHelper.findView(itemView, R.id.rigth_arrow)).setVisibility(item.show_arrow == 0 ? View.GONE : View.VISIBLE);
        textView.setText(StringUtil.trim(item.msg_payload));
        // Rows without an action get no listener, and since each view is freshly inflated, no
        // stale listener can remain.
        if (!TextUtils.isEmpty(item.action)) {
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10530, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An action matching Patterns.WEB_URL opens in the common web page. Anything
                    // else is handled by SchemeUtil as a scheme, with no notify callback, so
                    // nothing is refreshed afterwards.
                    if (Patterns.WEB_URL.matcher(item.action).matches()) {
                        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(UniversalCardNineListAdapter.this.mContext, null, item.action);
                    } else {
                        String action = item.action;
                        if (SchemeUtil.needAppendMsgData(action)) {
                            // When SchemeUtil asks for message data, the item's payload and
                            // attributes are serialized as a MsgKernelElement with -1 as its first
                            // argument. The JSON is then URI-encoded into an im_msg_data query
                            // parameter.
                            action = action + "?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(-1, item.msg_payload, item.msg_attr)));
                        }
                        SchemeUtil.handUrlSchemeClick(UniversalCardNineListAdapter.this.mContext, UniversalCardNineListAdapter.this.mMsg, action, null);
                    }
                    // The click event is reported only for 331 messages whose content parses to a
                    // card whose uiModel has a non-empty event_id. The navigation above has
                    // already happened either way, and position is the row's index in this list.
                    if (UniversalCardNineListAdapter.this.mMsg.getMsgType() == 331) {
                        UniversalCardBean universalCardBean = JsonUtil.fromJson(UniversalCardNineListAdapter.this.mMsg.getMsgContent(), UniversalCardBean.class);
                        if (universalCardBean == null) {
                            return;
                        }
                        CardModelNine cardModelNine = JsonUtil.fromJson(universalCardBean.uiModel, CardModelNine.class);
                        if (cardModelNine == null || TextUtils.isEmpty(cardModelNine.event_id)) {
                            return;
                        }
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onUniversalCardNineListItemCLickEvent(cardModelNine.event_id, position, item, UniversalCardNineListAdapter.this.convBean, UniversalCardNineListAdapter.this.mMsg.getMsgId());
                    } else {
                        UniversalCardNineListAdapter.this.mMsg.getMsgType();
                    }
                }
            });
        }
        return itemView;
    }
}
