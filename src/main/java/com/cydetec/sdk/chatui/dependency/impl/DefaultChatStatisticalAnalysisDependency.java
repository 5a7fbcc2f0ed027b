/*
 * Turns chat UI actions into analytics events. Each callback fills a new string map of parameters
 * and passes it to the three-argument onEvent, with group "im_app" and either a fixed numeric
 * event id or one the caller gives. Most callbacks add the host app's package name and label
 * through buildBundleInfo. Many also add the current user id, read from ChatUiSdk.getMyInfo() when
 * that is non-null or from ConvUiHelper.getMyUserId(). Private helpers build the field sets shared
 * by message clicks, top-bar events, relay screens and user-card events, and onEventInternal
 * merges the bundle fields under a caller's map. No state is kept between calls, and both onEvent
 * overloads have empty bodies here, so events only go somewhere when a subclass overrides them.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

public class DefaultChatStatisticalAnalysisDependency implements IChatStatisticalAnalysisDependency {
    private static final String TAG = DefaultChatStatisticalAnalysisDependency.class.getSimpleName();

    /**
     * Every event built in this class ends here, always with group "im_app". The body is empty, so
     * overriding this overload is what receives the events.
     */
    @Override
    public void onEvent(String eventGroup, String eventId, Map<String, String> params) {
    }

    /**
     * No method in this class calls this two-argument overload, so overriding it alone captures
     * none of the events below.
     */
    @Override
    public void onEvent(String eventGroup, Map<String, String> params) {
    }

    /**
     * A null or empty systemEventGroup falls back to event id "11665". A non-empty value replaces
     * the event id itself, not the group, which stays "im_app".
     */
    @Override
    public void onSmartAssistantNoticeItemClickEvent(String systemEventGroup, int position, String answerId, String answerContent, long msgId, String answerType, int msgType, String msgAttr, int viewType, String businessId) {
        // A fresh map per call, so parameters never leak from one event into the next.
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("en_name", "AnswerClick");
        params.put("answer_id", answerId);
        // The parentheses make the integer addition happen before concatenation, so a zero-based
        // position 0 is sent as "1" and position 2 as "3".
        params.put("answer_positon", (position + 1) + "");
        params.put("answer_content", answerContent);
        // Concatenation with an empty string turns the long id into text, so an id of 0 is sent as
        // "0" rather than left out.
        params.put("massage_id", "" + msgId);
        params.put("answer_type", answerType);
        params.put("msg_type", msgType + "");
        params.put("msg_attr", msgAttr);
        params.put("view_type", viewType + "");
        params.put("business_id", businessId);
        onEvent("im_app", TextUtils.isEmpty(systemEventGroup) ? "11665" : systemEventGroup, params);
    }

    /**
     * Carries the click-event fields plus the text actually sent, with default event id "13945"
     * when systemEventGroup is null or empty. Unlike the click event it sets no en_name.
     */
    @Override
    public void onSmartAssistantNoticeSendEvent(String systemEventGroup, int position, String answerId, String answerContent, String sendContent, long msgId, String answerType, int msgType, String msgAttr, int viewType, String businessId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("answer_id", answerId);
        params.put("answer_positon", (position + 1) + "");
        params.put("answer_content", answerContent);
        params.put("modify_content", sendContent);
        params.put("massage_id", "" + msgId);
        params.put("answer_type", answerType);
        // TextUtils.equals treats two nulls as equal. Answer "Hi" sent as "Hi" gives "false", sent
        // as "Hi!" gives "true", and null with null gives "false".
        params.put("if_modify", !TextUtils.equals(answerContent, sendContent) + "");
        params.put("msg_type", msgType + "");
        params.put("msg_attr", msgAttr);
        params.put("view_type", viewType + "");
        params.put("business_id", businessId);
        onEvent("im_app", TextUtils.isEmpty(systemEventGroup) ? "13945" : systemEventGroup, params);
    }

    /**
     * convBean is dereferenced without a null check, so a null conversation throws a
     * NullPointerException before any event is sent.
     */
    @Override
    public void onConvItemClickEvent(ConvBean convBean, String enName) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));
        // The user id is added only when ChatUiSdk.getMyInfo() returns a user, so events raised
        // before the user is known carry no click_ucid.
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        // en_name is attached only for conversation types 3 and 4, and only when the caller passed
        // a non-empty name.
        if ((convBean.convType == 4 || convBean.convType == 3) && !TextUtils.isEmpty(enName)) {
            params.put("en_name", enName);
        }
        params.put("action", "click");
        onEvent("im_app", "12149", params);
    }

    /**
     * The click, relay and withdraw events all take their fields from buildChatMsgItemClickActions
     * and differ only in event id: "12135", "26486" and "26487".
     */
    @Override
    public void onMsgItemClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        // msg must be non-null here. convBean may be null, in which case the helper skips
        // conv_type, conv_id, en_name and msg_local_id.
        buildChatMsgItemClickActions(convBean, msg, params);
        onEvent("im_app", "12135", params);
    }

    @Override
    public void onMsgItemRelayEvent(Msg msg, ConvBean convBean) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        buildChatMsgItemClickActions(convBean, msg, params);
        onEvent("im_app", "26486", params);
    }

    @Override
    public void onMsgItemWithdrawEvent(Msg msg, ConvBean convBean) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        buildChatMsgItemClickActions(convBean, msg, params);
        onEvent("im_app", "26487", params);
    }

    /**
     * Builds its own fields instead of using the shared helper. It uses exposure_ucid, always
     * writes payload whatever the message type, and needs non-null convBean and msg.
     */
    @Override
    public void onMsgItemExposureEvent(Msg msg, ConvBean convBean) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (convBean.convType == 4 || convBean.convType == 3) {
            // For conversation types 3 and 4, the message's sender id is reported as en_name.
            params.put("en_name", msg.getMsgFrom());
        }
        params.put("msg_id", String.valueOf(msg.getMsgId()));
        params.put("msg_type", String.valueOf(msg.getMsgType()));
        params.put("payload", msg.getMsgContent());
        if (msg.getMsgAttr() != null) {
            // The attribute goes through JsonUtil only when present, so a null attribute leaves
            // the key out rather than storing null.
            params.put("msg_attr", JsonUtil.toJson(msg.getMsgAttr()));
        }
        onEvent("im_app", "24540", params);
    }

    /**
     * button_title is put before the helper runs. The helper never writes that key, so the title
     * survives.
     */
    @Override
    public void onMsgCollapsedItemClickEvent(Msg msg, ConvBean convBean, String name) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("button_title", name);

        buildChatMsgItemClickActions(convBean, msg, params);
        onEvent("im_app", "21048", params);
    }

    /**
     * Fills the message-click fields into the caller's map in place. msg must be non-null and
     * convBean may be null. A key the caller put earlier that matches one written here is
     * overwritten.
     */
    private void buildChatMsgItemClickActions(ConvBean convBean, Msg msg, Map<String, String> params) {
        params.put("msg_type", String.valueOf(msg.getMsgType()));
        params.put("msg_id", String.valueOf(msg.getMsgId()));
        if (convBean != null) {
            params.put("conv_type", String.valueOf(convBean.convType));
            params.put("conv_id", String.valueOf(convBean.convId));
        }
        // from_ucid is always the message sender, written even when it is null.
        params.put("from_ucid", msg.getMsgFrom());
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("action", "click");
        // msg_local_id, like en_name, appears only for conversation types 3 and 4, and a null
        // convBean skips both.
        if (convBean != null && (convBean.convType == 4 || convBean.convType == 3)) {
            params.put("en_name", msg.getMsgFrom());
            params.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));
        }

        // Payload is attached only for message types 330, 331 and 99. Every other type, including
        // 310 below, gets no payload from this helper.
        switch (msg.getMsgType()) {
            case 330:
            case 331:
                params.put("payload", msg.getMsgContent());
                break;
            case 99:
                params.put("payload", msg.getMsgContent());
                break;
        }

        // For type 310 the public-card bean is parsed from the message, and a null result leaves
        // click_url out. A non-empty scheme wins; otherwise url is sent. For example, scheme ""
        // and url "x" gives click_url "x".
        if (msg.getMsgType() == 310) {
            PublicCardMsgBean bean = MsgContentUtils.getPublicCardBean(msg);
            if (bean != null) {
                params.put("click_url", TextUtils.isEmpty(bean.scheme) ? bean.url : bean.scheme);
            }
        }
        // Serialized through JsonUtil when non-null, the same as in the exposure event.
        if (msg.getMsgAttr() != null) {
            params.put("msg_attr", JsonUtil.toJson(msg.getMsgAttr()));
        }
    }

    /**
     * Adds the bundle fields itself, so its callers do not call buildBundleInfo. conv_id is
     * omitted for ids of zero or below, the user id goes under ucidKey, and scheme and desc are
     * added only when non-empty. Example: convId 0, scheme null and desc "tip" give the bundle
     * fields, the user id and desc only.
     */
    private void buildChatTopBarCommonActions(long convId, String schemeKey, String scheme, String desc, String ucidKey, Map<String, String> params) {
        buildBundleInfo(params);
        if (convId > 0) {
            params.put("conv_id", String.valueOf(convId));
        }
        if (ChatUiSdk.getMyInfo() != null) {
            params.put(ucidKey, ChatUiSdk.getMyInfo().userId);
        }
        if (!TextUtils.isEmpty(scheme)) {
            params.put(schemeKey, scheme);
        }
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
    }

    /**
     * The appearance event stores the user under exposure_ucid, while the three click variants
     * below use click_ucid.
     */
    @Override
    public void onChatTopBarAppearEvent(long convId, String scheme, String desc) {
        Map<String, String> params = new HashMap<>();
        buildChatTopBarCommonActions(convId, "scheme", scheme, desc, "exposure_ucid", params);
        onEvent("im_app", "12147", params);
    }

    @Override
    public void onChatTopBarClickEvent(long convId, String scheme, String desc) {
        Map<String, String> params = new HashMap<>();
        buildChatTopBarCommonActions(convId, "scheme", scheme, desc, "click_ucid", params);
        onEvent("im_app", "12148", params);
    }

    @Override
    public void onChatTopBarCloseBtnClickEvent(long convId, String desc) {
        Map<String, String> params = new HashMap<>();
        // The scheme is passed as null, so the close-button event never carries a scheme key.
        buildChatTopBarCommonActions(convId, "scheme", null, desc, "click_ucid", params);
        onEvent("im_app", "25806", params);
    }

    @Override
    public void onChatTopBarBtnClickEvent(long convId, String btnScheme, String desc) {
        Map<String, String> params = new HashMap<>();
        // Only this top-bar event stores its link under "btn_scheme" instead of "scheme".
        buildChatTopBarCommonActions(convId, "btn_scheme", btnScheme, desc, "click_ucid", params);
        onEvent("im_app", "25805", params);
    }

    /**
     * conv_id and conv_type are always sent, even when zero, unlike the top-bar builder, which
     * drops non-positive ids.
     */
    @Override
    public void onChatFuncIconClickEvent(int convType, long convId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("conv_id", String.valueOf(convId));
        params.put("conv_type", String.valueOf(convType));
        onEvent("im_app", "12329", params);
    }

    /**
     * convBean must be non-null. target_ucid comes from ConvUiHelper.getPeerInfo and is skipped
     * for conversation type 2 or when the lookup returns null. The lookup runs twice, once for the
     * check and once for the value.
     */
    @Override
    public void onChatFuncItemClickEvent(ConvBean convBean, int funcType, String url) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }
        params.put("conv_id", String.valueOf(convBean.convId));
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("funcType", String.valueOf(funcType));
        if (ConvUiHelper.getPeerInfo(convBean) != null && (convBean.convType != 2)) {
            params.put("target_ucid", ConvUiHelper.getPeerInfo(convBean).ucid);
        }
        onEvent("im_app", "12330", params);
    }

    /**
     * Same fields as onChatFuncItemClickEvent, but built from plain ids, with no target_ucid and
     * event id "16059".
     */
    @Override
    public void onChatQuickFuncItemClickEvent(int convType, long convId, int funcType, String url) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }
        params.put("conv_id", String.valueOf(convId));
        params.put("conv_type", String.valueOf(convType));
        params.put("funcType", String.valueOf(funcType));
        onEvent("im_app", "16059", params);
    }

    /**
     * send_ucid is stored as given, null included, which HashMap accepts.
     */
    @Override
    public void onTextMsgTelClickEvent(int convType, long convId, int msgType, long msgId, String sendUcid) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_type", String.valueOf(convType));
        params.put("conv_id", String.valueOf(convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("send_ucid", sendUcid);
        params.put("msg_type", String.valueOf(msgType));
        params.put("msg_id", String.valueOf(msgId));
        params.put("action", "click");
        onEvent("im_app", "13676", params);
    }

    /**
     * action comes from the caller instead of the fixed "click" most events use.
     */
    @Override
    public void onVoiceTransmitFailedEvent(int convType, long convId, String action) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", action);
        params.put("conv_id", String.valueOf(convId));
        params.put("conv_type", String.valueOf(convType));
        onEvent("im_app", "12332", params);
    }

    /**
     * File size and elapsed time are converted with String.valueOf, so their units are whatever
     * the caller measured. audio_url is stored even when null.
     */
    @Override
    public void onTransmitVoiceTimeConsumingEvent(int convType, long convId, String audioUrl, int fileSize, long timeConsuming, String action) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", action);
        params.put("conv_id", String.valueOf(convId));
        params.put("conv_type", String.valueOf(convType));
        params.put("audio_url", audioUrl);
        params.put("file_size", String.valueOf(fileSize));
        params.put("time_consuming", String.valueOf(timeConsuming));
        onEvent("im_app", "12331", params);
    }

    /**
     * The user info is read once into a local and reused, so the check and the value come from the
     * same call.
     */
    @Override
    public void onVideoStartRecord(int convType, long convId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("conv_type", String.valueOf(convType));
        params.put("conv_id", String.valueOf(convId));

        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
        if (myInfoBean != null) {
            params.put("click_ucid", myInfoBean.userId);
        }
        onEvent("im_app", "16617", params);
    }

    /**
     * A null convBean returns without reporting. en_name is the peer's ucid and is sent only for
     * type 3, while message events also include type 4.
     */
    @Override
    public void onUserLeaveConvPageEvent(ConvBean convBean, long onLineTime) {
        if (convBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));
        if (convBean.convType == 3) {
            ShortUserInfo info = ConvUiHelper.getPeerInfo(convBean);
            if (info != null) {
                params.put("en_name", info.ucid);
            }
        }
        // The key is written on every call with whatever ConvUiHelper.getMyUserId() returns, even
        // when ChatUiSdk.getMyInfo() would be null.
        params.put("send_ucid", ConvUiHelper.getMyUserId());
        // leave_time carries the onLineTime argument unchanged.
        params.put("leave_time", String.valueOf(onLineTime));
        onEvent("im_app", "15269", params);
    }

    /**
     * A null convBean ends the call with no event.
     */
    @Override
    public void onEmoticonTabClickEvent(ConvBean convBean) {
        if (convBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));

        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "16612", params);
    }

    /**
     * title is stored as given, with no emptiness check.
     */
    @Override
    public void onCommunityTitleClickEvent(int convType, long convId, String title) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        params.put("action", "click");
        params.put("conv_type", String.valueOf(convType));
        params.put("conv_id", String.valueOf(convId));
        params.put("title", title);
        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
        if (myInfoBean != null) {
            params.put("click_ucid", myInfoBean.userId);
        }
        onEvent("im_app", "17679", params);
    }

    /**
     * System rich-text clicks and ordinary rich-text link clicks share this field set and differ
     * only in event id, "17353" versus "20294". Each returns early on a null convBean.
     */
    @Override
    public void onSystemRichTextClickEvent(ConvBean convBean, String richTextClickUrl) {
        if (convBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));

        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("click_url", richTextClickUrl);
        onEvent("im_app", "17353", params);
    }

    @Override
    public void onRichTextLinkClickEvent(ConvBean convBean, String richTextClickUrl) {
        if (convBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("click_url", richTextClickUrl);
        onEvent("im_app", "20294", params);
    }

    /**
     * Nothing is reported unless both convBean and msg are non-null. Payload is added only for
     * message types 330 and 331.
     */
    @Override
    public void onIMCardButtonClickEvent(Msg msg, ConvBean convBean, String name, String url) {
        if (convBean == null || msg == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        params.put("action", "click");
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("click_url", url);
        params.put("button_title", name);
        if (convBean.convType == 4 || convBean.convType == 3) {
            params.put("en_name", msg.getMsgFrom());
        }
        params.put("msg_type", String.valueOf(msg.getMsgType()));
        if (msg.getMsgType() == 330 || msg.getMsgType() == 331) {
            params.put("payload", msg.getMsgContent());
        }
        // Here the raw attribute string is stored when non-empty, whereas the message-click helper
        // passes it through JsonUtil whenever it is non-null.
        if (!TextUtils.isEmpty(msg.getMsgAttr())) {
            params.put("msg_attr", msg.getMsgAttr());
        }
        onEvent("im_app", "19994", params);
    }

    /**
     * Concatenation with an empty string turns a null port or issue into the text "null" instead
     * of a null value.
     */
    @Override
    public void onSecondConfirmFakeMsgCardSendBtnClickEvent(long convId, String port, String issue) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(convId));
        params.put("port", port + "");
        params.put("issue", issue + "");
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "20908", params);
    }

    /**
     * The caller's systemEventGroup is used directly as the event id, with no fallback. item must
     * be non-null. item.action is turned into text by concatenation.
     */
    @Override
    public void onUniversalCardNineListItemCLickEvent(String systemEventGroup, int position, CardModelNine.Item item, long convId, long msgId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(convId));
        params.put("id", String.valueOf(item.id));
        params.put("msg_attr", item.msg_attr);
        params.put("msg_id", String.valueOf(msgId));
        params.put("msg_payload", item.msg_payload);
        params.put("action", item.action + "");
        onEvent("im_app", systemEventGroup, params);
    }

    /**
     * business_id is stored even when null, while the user id is skipped when
     * ChatUiSdk.getMyInfo() returns null.
     */
    @Override
    public void onCardEightExternalLabelClickEvent(long convId, long msgId, String businessId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(convId));
        params.put("msg_id", String.valueOf(msgId));
        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
        if (myInfoBean != null) {
            params.put("click_ucid", myInfoBean.userId);
        }
        params.put("business_id", businessId);
        onEvent("im_app", "22012", params);
    }

    /**
     * The clear-unread and jump-to-unread events carry only the bundle fields, with ids "22504",
     * "22505" and "22503".
     */
    @Override
    public void onClearUnreadAllNotifyConvBtnClickEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        onEvent("im_app", "22504", params);
    }

    @Override
    public void onClearUnreadAllNotifyConvDialogConfirmClickEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        onEvent("im_app", "22505", params);
    }

    @Override
    public void onFastPositionUnreadConvClickEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        onEvent("im_app", "22503", params);
    }

    /**
     * The appearance event carries only message and conversation ids. The click variant below adds
     * the user, action and click_url.
     */
    @Override
    public void onVrOnlinePromptAppearEvent(int msgType, long msgId, long convId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        params.put("msg_type", String.valueOf(msgType));
        params.put("msg_id", String.valueOf(msgId));
        params.put("conv_id", String.valueOf(convId));

        onEvent("im_app", "22826", params);
    }

    @Override
    public void onVrOnlinePromptClickEvent(int msgType, long msgId, long convId, String clickUrl) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        params.put("msg_type", String.valueOf(msgType));
        params.put("msg_id", String.valueOf(msgId));
        params.put("conv_id", String.valueOf(convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("action", "click");
        params.put("click_url", clickUrl);

        onEvent("im_app", "22827", params);
    }

    /**
     * fold_key and fold_name are stored exactly as given.
     */
    @Override
    public void onFoldAccountConvItemClick(String key, String name) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        params.put("fold_key", key);
        params.put("fold_name", name);

        onEvent("im_app", "22971", params);
    }

    @Override
    public void onClearUnreadAccountConvBtnClickEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        onEvent("im_app", "23070", params);
    }

    @Override
    public void onClearUnreadAccountConvDialogConfirmClickEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        onEvent("im_app", "23073", params);
    }

    /**
     * conv_id is always written, even for 0.
     */
    @Override
    public void onLocationSearchClickEvent(long convId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "23223", params);
    }

    /**
     * click_url is stored as given, even when null or empty.
     */
    @Override
    public void onGuidanceIconClickEvent(String url) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("click_url", url);
        params.put("action", "click");
        onEvent("im_app", "23125", params);
    }

    /**
     * Goes through onEventInternal, which puts the bundle fields underneath, so buildBundleInfo is
     * not called here. click_ucid is written on every call from ConvUiHelper.
     */
    @Override
    public void onConvSettingPageEnterEvent(long convId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        onEventInternal("24403", params);
    }

    @Override
    public void onConvSettingPageUserInfoClickEvent(long convId, String targetUserId) {
        Map<String, String> params = new HashMap<>(3);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("target_ucid", targetUserId);
        onEventInternal("24396", params);
    }

    /**
     * swithState 1 maps to "on", and any other value, such as 0 or 2, maps to "off". The disturb
     * and shield switch events below use the same mapping with ids "24408" and "24410".
     */
    @Override
    public void onConvSettingPageToppingSwitchEvent(long convId, String targetUserId, int swithState) {
        String switchType = swithState == 1 ? "on" : "off";
        Map<String, String> params = new HashMap<>(4);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("target_ucid", targetUserId);
        params.put("switch_type", switchType);
        onEventInternal("24397", params);
    }

    @Override
    public void onConvSettingPageDisturbSwitchEvent(long convId, String targetUserId, int swithState) {
        String switchType = swithState == 1 ? "on" : "off";
        Map<String, String> params = new HashMap<>(4);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("target_ucid", targetUserId);
        params.put("switch_type", switchType);
        onEventInternal("24408", params);
    }

    @Override
    public void onConvSettingPageShieldSwitchEvent(long convId, String targetUserId, int swithState) {
        String switchType = swithState == 1 ? "on" : "off";
        Map<String, String> params = new HashMap<>(4);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("target_ucid", targetUserId);
        params.put("switch_type", switchType);
        onEventInternal("24410", params);
    }

    /**
     * clickItem and textItem are forwarded as given; no field here is checked for null or
     * emptiness.
     */
    @Override
    public void onConvSettingPageShieldConfirmEvent(long convId, String targetUserId, String clickItem, String textItem) {
        Map<String, String> params = new HashMap<>(5);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("target_ucid", targetUserId);
        params.put("click_item", clickItem);
        params.put("text_item", textItem);
        onEventInternal("25853", params);
    }

    /**
     * payload, errorCode and errorMsg are each added only when non-empty, so an empty error
     * message leaves no key rather than an empty value. send_ucid comes from the argument, not
     * from the current user.
     */
    @Override
    public void onMsgSendFailedEvent(long convId, String sendUerId, int msgType, String msgContent, String errorMsg, String errorCode) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("send_ucid", sendUerId);
        params.put("conv_id", String.valueOf(convId));
        params.put("msg_type", String.valueOf(msgType));
        if (!TextUtils.isEmpty(msgContent)) {
            params.put("payload", msgContent);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            params.put("errorCode", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            params.put("errorMsg", errorMsg);
        }

        onEvent("im_app", "24382", params);
    }

    /**
     * deliver_time carries the timestamp argument and msg_id carries the local message id. The
     * bundle fields come from onEventInternal.
     */
    @Override
    public void onMsgSyncDurationEvent(String timeDuration, long timestamp, long localMsgId) {
        Map<String, String> params = new HashMap<>(3);
        params.put("send_ucid", timeDuration);
        params.put("deliver_time", String.valueOf(timestamp));
        params.put("msg_id", String.valueOf(localMsgId));
        onEventInternal("26114", params);
    }

    /**
     * pull_time holds the sync duration and conv_total the number of conversations, both converted
     * with String.valueOf.
     */
    @Override
    public void onConvSyncDurationEvent(long timeDuration, int convNum) {
        Map<String, String> params = new HashMap<>(3);
        params.put("operator_ucid", ConvUiHelper.getMyUserId());
        params.put("pull_time", String.valueOf(timeDuration));
        params.put("conv_total", String.valueOf(convNum));
        onEventInternal("26117", params);
    }

    /**
     * The option-menu events take the user id from ConvUiHelper.getMyUserId(), so click_ucid is
     * always written, unlike events guarded by ChatUiSdk.getMyInfo().
     */
    @Override
    public void onMenuOptionBtnClick() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        onEvent("im_app", "25018", params);
    }

    /**
     * No action key is set here, while the strong-remind option event below also sets action to
     * "click".
     */
    @Override
    public void onMsgOptionPageItemClick(String title, String fromState, String toState) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("click_ucid", ConvUiHelper.getMyUserId());

        params.put("before_value", fromState);
        params.put("after_value", toState);
        params.put("click_item", title);

        onEvent("im_app", "25382", params);
    }

    @Override
    public void onStrongeRemindOptionPageItemClick(String title, String fromState, String toState) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("click_ucid", ConvUiHelper.getMyUserId());

        params.put("before_value", fromState);
        params.put("after_value", toState);
        params.put("click_item", title);

        onEvent("im_app", "25020", params);
    }

    /**
     * The user id goes under exposure_ucid, and the click event below uses click_ucid plus the
     * tapped item.
     */
    @Override
    public void onStrongeRemindExposure() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("exposure_ucid", ConvUiHelper.getMyUserId());

        onEvent("im_app", "25107", params);
    }

    @Override
    public void onStrongeRemindClick(String iKnowBtn) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("action", "click");
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("click_item", iKnowBtn);

        onEvent("im_app", "25108", params);
    }

    /**
     * The abnormal-user dialog events all go through onEventInternal. The exposure event uses
     * exposure_ucid and the other three use click_ucid.
     */
    @Override
    public void onMarkAbnormalUserDialogExposure(long convId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("conv_id", String.valueOf(convId));
        params.put("exposure_ucid", ConvUiHelper.getMyUserId());
        onEventInternal("25842", params);
    }

    @Override
    public void onMarkAbnormalUserDialogSubmit(long convId, String labelList, String otherInfo, String userId) {
        Map<String, String> params = new HashMap<>(5);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("click_item", labelList);
        params.put("text_item", otherInfo);
        params.put("target_ucid", userId);
        onEventInternal("25814", params);
    }

    @Override
    public void onMarkAbnormalUserDialogClose(long convId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        onEventInternal("25825", params);
    }

    /**
     * isChecked maps to "selected" or "unselected", and target_ucid is the reported user as passed
     * in.
     */
    @Override
    public void onMarkAbnormalUserDialogSheild(long convId, boolean isChecked, String userId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("conv_id", String.valueOf(convId));
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("click_state", isChecked ? "selected" : "unselected");
        params.put("target_ucid", userId);
        onEventInternal("25824", params);
    }

    /**
     * convBean and msg must be non-null. conv_id comes from the message rather than the
     * conversation, and conv_type is not sent. The bundle fields are added last, but their keys
     * differ from those above, so the order does not change the result.
     */
    @Override
    public void onAccountFlowHeadClickEvent(ConvBean convBean, Msg msg) {
        Map<String, String> params = new HashMap<>();
        if (convBean.convType == 4 || convBean.convType == 3) {
            params.put("en_name", msg.getMsgFrom());
        }
        params.put("conv_id", String.valueOf(msg.getConvId()));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("msg_id", String.valueOf(msg.getMsgId()));
        params.put("msg_type", String.valueOf(msg.getMsgType()));
        params.put("payload", msg.getMsgContent());
        params.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));

        buildBundleInfo(params);
        onEvent("im_app", "23206", params);
    }

    /**
     * Like the head click but with click_ucid. For type 310 it resolves click_url from the public
     * card, preferring a non-empty scheme over url.
     */
    @Override
    public void onAccountFlowContentClickEvent(ConvBean convBean, Msg msg) {
        Map<String, String> params = new HashMap<>();
        if (convBean.convType == 4 || convBean.convType == 3) {
            params.put("en_name", msg.getMsgFrom());
        }
        params.put("conv_id", String.valueOf(msg.getConvId()));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (msg.getMsgType() == 310) {
            PublicCardMsgBean bean = MsgContentUtils.getPublicCardBean(msg);
            if (bean != null) {
                params.put("click_url", TextUtils.isEmpty(bean.scheme) ? bean.url : bean.scheme);
            }
        }
        params.put("payload", msg.getMsgContent());
        params.put("msg_type", String.valueOf(msg.getMsgType()));
        params.put("msg_id", String.valueOf(msg.getMsgId()));
        params.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));

        buildBundleInfo(params);
        onEvent("im_app", "23207", params);
    }

    /**
     * Unlike the head and content clicks, this event takes conv_id and conv_type from convBean and
     * passes msg_attr through JsonUtil when present.
     */
    @Override
    public void onAccountFlowMsgExposureEvent(ConvBean convBean, Msg msg) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (convBean.convType == 4 || convBean.convType == 3) {
            params.put("en_name", msg.getMsgFrom());
        }
        params.put("msg_id", String.valueOf(msg.getMsgId()));
        params.put("msg_type", String.valueOf(msg.getMsgType()));
        params.put("payload", msg.getMsgContent());
        if (msg.getMsgAttr() != null) {
            params.put("msg_attr", JsonUtil.toJson(msg.getMsgAttr()));
        }
        onEvent("im_app", "26493", params);
    }

    @Override
    public void onAccountFlowPageListIconClickEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);

        onEvent("im_app", "23074", params);
    }

    /**
     * userUcid is reported under en_name, alongside the bundle fields.
     */
    @Override
    public void onOfficialAccountSettingClickEvent(String userUcid) {
        Map<String, String> params = new HashMap<>();
        params.put("en_name", userUcid);
        buildBundleInfo(params);

        onEvent("im_app", "23075", params);
    }

    /**
     * isOpen true gives "on" and false gives "off". The stick-top and receive-message switches
     * share this shape with ids "23108" and "23109".
     */
    @Override
    public void onOfficialAccountStickTopClickEvent(String userUcid, boolean isOpen) {
        String switchType = isOpen ? "on" : "off";
        Map<String, String> params = new HashMap<>();

        params.put("switch_type", switchType);
        params.put("en_name", userUcid);
        buildBundleInfo(params);

        onEvent("im_app", "23108", params);
    }

    @Override
    public void onOfficialAccountReceiveMsgClickEvent(String userUcid, boolean isOpen) {
        String switchType = isOpen ? "on" : "off";
        Map<String, String> params = new HashMap<>();

        params.put("switch_type", switchType);
        params.put("en_name", userUcid);
        buildBundleInfo(params);

        onEvent("im_app", "23109", params);
    }

    /**
     * Each relay event starts from buildRelayMsgBaseInfo and then adds the bundle fields, so msg
     * must be non-null for all of them.
     */
    @Override
    public void onRelayMsgMutiSelectionButtonClick(Msg msg) {
        Map<String, String> params = new HashMap<>();
        buildRelayMsgBaseInfo(params, msg);

        buildBundleInfo(params);
        onEvent("im_app", "25966", params);
    }

    /**
     * The button label, target conversation name and optional message text are stored as given,
     * nulls included.
     */
    @Override
    public void onRelayMsgDailogButtonClickEvent(Msg msg, String success_or_cansel, String convName, String modifyContent) {
        Map<String, String> params = new HashMap<>();
        buildRelayMsgBaseInfo(params, msg);

        buildBundleInfo(params);
        params.put("share_target", convName);
        params.put("button_title", success_or_cansel);
        params.put("leave_message", modifyContent);

        onEvent("im_app", "25967", params);
    }

    @Override
    public void onRelayMsgSearchBarClickEvent(Msg msg) {
        Map<String, String> params = new HashMap<>();
        buildRelayMsgBaseInfo(params, msg);

        buildBundleInfo(params);
        onEvent("im_app", "25968", params);
    }

    /**
     * isCheck true reports action "select" and false reports "deselect".
     */
    @Override
    public void onRelayMsgCheckBoxClickEvent(Msg msg, String convName, boolean isCheck) {
        Map<String, String> params = new HashMap<>();
        buildRelayMsgBaseInfo(params, msg);

        buildBundleInfo(params);
        params.put("select_target", convName);
        params.put("action", isCheck ? "select" : "deselect");

        onEvent("im_app", "25969", params);
    }

    /**
     * isOpen true reports action "unfold" and false reports "fold".
     */
    @Override
    public void onRelayMsgGroupExpandClickEvent(Msg msg, String groupName, boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        buildRelayMsgBaseInfo(params, msg);

        buildBundleInfo(params);
        params.put("im_list_group", groupName);
        params.put("action", isOpen ? "unfold" : "fold");

        onEvent("im_app", "25970", params);
    }

    /**
     * The selection count is sent as text, with 0 as "0".
     */
    @Override
    public void onRelayMsgConfirmButtonClickEvent(Msg msg, int count) {
        Map<String, String> params = new HashMap<>();
        buildRelayMsgBaseInfo(params, msg);

        buildBundleInfo(params);
        params.put("select_number", String.valueOf(count));

        onEvent("im_app", "25971", params);
    }

    /**
     * Does not use buildRelayMsgBaseInfo: it sends no payload and puts the user under
     * exposure_ucid. It applies the same zero checks to conv_id and msg_id.
     */
    @Override
    public void onRelayMsgErrorUploadEvent(Msg msg, String reasonDes) {
        Map<String, String> params = new HashMap<>();

        buildBundleInfo(params);
        if (msg.getConvId() != 0L) {
            params.put("conv_id", String.valueOf(msg.getConvId()));
        }
        if (msg.getMsgId() != 0L) {
            params.put("msg_id", String.valueOf(msg.getMsgId()));
        }
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("errorMsg", reasonDes);

        onEvent("im_app", "25972", params);
    }

    /**
     * Writes the fields shared by the relay screens. A conversation or message id of 0 counts as
     * absent and is left out, while payload is always written, possibly null.
     */
    private void buildRelayMsgBaseInfo(Map<String, String> map, Msg msg) {
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (msg.getConvId() != 0L) {
            map.put("conv_id", String.valueOf(msg.getConvId()));
        }
        if (msg.getMsgId() != 0L) {
            map.put("msg_id", String.valueOf(msg.getMsgId()));
        }
        map.put("payload", msg.getMsgContent());
    }

    @Override
    public void onPostLoginExposureEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        onEvent("im_app", "26045", params);
    }

    @Override
    public void onPostLoginClickEvent() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        onEvent("im_app", "26041", params);
    }

    /**
     * The bundle fields are added after conv_id, but the keys differ, so the order has no effect.
     */
    @Override
    public void onPostLoginGotoChat(long convId) {
        Map<String, String> params = new HashMap<>();
        params.put("conv_id", String.valueOf(convId));
        buildBundleInfo(params);
        onEvent("im_app", "26046", params);
    }

    /**
     * A null bean ends the call. The dialog confirm below sends the same fields under event id
     * "26071".
     */
    @Override
    public void onDismissGroupConvClickEvent(ConvBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(bean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "25809", params);
    }

    @Override
    public void onDismissGroupConvDialogConfirmEvent(ConvBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(bean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26071", params);
    }

    /**
     * switchValue is sent as its number, not mapped to "on" or "off" like the settings switches.
     */
    @Override
    public void onSetBlockSwitchClickEvent(String targetUcid, int switchValue) {
        Map<String, String> params = new HashMap<>(3);
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("target_ucid", targetUcid);
        params.put("switch_value", String.valueOf(switchValue));
        onEventInternal("26491", params);
    }

    @Override
    public void onSetBlockUploadEvidenceClickEvent(String targetUcid, long convId) {
        Map<String, String> params = new HashMap<>(3);
        params.put("click_ucid", ConvUiHelper.getMyUserId());
        params.put("target_ucid", targetUcid);
        params.put("conv_id", String.valueOf(convId));
        onEventInternal("26492", params);
    }

    /**
     * String.valueOf on a null targetUcid yields the text "null". The confirm click below repeats
     * these fields under "26759".
     */
    @Override
    public void onQuickAddContactDialogEntranceClick(long convId, String targetUcid) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(convId));
        params.put("user_ucid", String.valueOf(targetUcid));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26758", params);
    }

    @Override
    public void onQuickAddContactDialogConfirmClick(long convId, String targetUcid) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        params.put("conv_id", String.valueOf(convId));
        params.put("user_ucid", String.valueOf(targetUcid));
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26759", params);
    }

    /**
     * The three user-card events delegate to onUserCardCreateOrEdit and differ only in event id.
     */
    @Override
    public void onCreateUserCardSaveClick(long convId, String userCard) {
        onUserCardCreateOrEdit(convId, userCard, "26484");
    }

    @Override
    public void onCreateUserCardSaveAndSendClick(long convId, String userCard) {
        onUserCardCreateOrEdit(convId, userCard, "26489");
    }

    @Override
    public void onEditUserCardSaveClick(long convId, String userCard) {
        onUserCardCreateOrEdit(convId, userCard, "26580");
    }

    /**
     * conv_id is dropped for ids of zero or below. int_value flags whether card text exists: null
     * or empty gives "0" with no int_text, otherwise "1" plus the text. For example, "hello" gives
     * int_value "1" and int_text "hello".
     */
    private void onUserCardCreateOrEdit(long convId, String userCard, String eventId) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        if (convId > 0) {
            params.put("conv_id", String.valueOf(convId));
        }
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (TextUtils.isEmpty(userCard)) {
            params.put("int_value", "0");
        } else {
            params.put("int_value", "1");
            params.put("int_text", userCard);
        }
        onEvent("im_app", eventId, params);
    }

    /**
     * The edit and send clicks for the user's own card carry only the bundle fields and
     * click_ucid.
     */
    @Override
    public void onMyUserCardEditClick() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26485", params);
    }

    @Override
    public void onMyUserCardSendClick() {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26581", params);
    }

    /**
     * The caller chooses the event id. action is added only when non-empty, so no default "click"
     * is applied.
     */
    @Override
    public void onShowDialogItemClick(String eventId, String clickItem, String action) {
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("text", clickItem);
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        onEvent("im_app", eventId, params);
    }

    /**
     * A null convBean ends the call without an event. click_item is stored as given.
     */
    @Override
    public void onCommonLanguageItemClick(ConvBean convBean, String item) {
        if (convBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        buildBundleInfo(params);
        if (ChatUiSdk.getMyInfo() != null) {
            params.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        params.put("action", "click");
        params.put("click_item", item);
        params.put("conv_type", String.valueOf(convBean.convType));
        params.put("conv_id", String.valueOf(convBean.convId));
        onEvent("im_app", "27297", params);
    }

    /**
     * Adds the host app's package name and its label from the PackageManager. When
     * ContextHolder.appContext() returns null, the map is left untouched and the event goes out
     * without these two keys. The label is cast from CharSequence to String.
     */
    private void buildBundleInfo(Map<String, String> params) {
        if (ContextHolder.appContext() == null) {
            return;
        }
        ApplicationInfo appInfo = ContextHolder.appContext().getApplicationContext().getApplicationInfo();
        params.put("bundleIdentifier", appInfo.packageName);
        params.put("bundleName", (String) ContextHolder.appContext().getPackageManager().getApplicationLabel(appInfo));
    }

    /**
     * Builds a new map holding the bundle fields, then copies the caller's entries over it, so on
     * a key clash the caller's value wins. A null params map still produces an event carrying only
     * the bundle fields.
     */
    private void onEventInternal(String renameEventid, Map<String, String> params) {
        Map<String, String> allParams = new HashMap<>();
        buildBundleInfo(allParams);
        if (params != null) {
            allParams.putAll(params);
        }
        onEvent("im_app", renameEventid, allParams);
    }
}
