/*
 * Turns chat UI interactions into analytics events. Each public method fills a String-to-String
 * map of tracking fields and passes it, with an event type and a numeric event code, to the
 * three-argument onEvent at the end of the class. Shared helpers add the common fields:
 * buildBundleInfo adds the host package name and app label, and the other build helpers add
 * conversation, message, user and button fields. In most methods a conversation whose convType is
 * 2 sends the same map twice, first under im_app_groupchat and then under im_app. The class holds
 * no state besides its log tag, and the current user is read from ChatUiSdk or ConvUiHelper on
 * each call.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bk.dynamic.DynamicManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.init.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IChatStatisticalAnalysisDependency by building one fresh payload map per call.
 * onDynamicPartialUIClickEvent and onPersonPageMenuClick are the exceptions: they fill the map the
 * caller passed in. onMsgSendFailedEvent's callback captures its map and changes it after the
 * method has returned.
 */
public class DefaultChatStatisticalAnalysisDependency implements IChatStatisticalAnalysisDependency {

    /**
     * Log tag, used only by the fetchConvDetail error callback in onMsgSendFailedEvent.
     */
    private static final String TAG="DefaultChatStatisticalAnalysisDependency";

    /**
     * Reports a click on a suggested answer. The 0-based itemPosition is shifted to 1-based, so
     * itemPosition 0 is sent as "1" and 2 as "3". massageId is turned into text by concatenation
     * with an empty string, so 42 becomes "42". Values such as answerId, answerType and businessId
     * are put as given, so a null argument is stored as a null value, which HashMap accepts.
     * en_name is fixed to AnswerClick for this event.
     */
    @Override
    public void onSmartAssistantNoticeItemClickEvent(String eventCode, ConvBean convBean, int itemPosition, String answerId, String answerContent, long massageId, String answerType, int msgType, String msgAttr, int viewType, String businessId) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("en_name", "AnswerClick");
        actions.put("answer_id", answerId);
        actions.put("answer_positon", "" + (itemPosition + 1));
        actions.put("answer_content", answerContent);
        actions.put("massage_id", "" + massageId);
        actions.put("answer_type", answerType);
        actions.put("msg_type", String.valueOf(msgType));
        actions.put("msg_attr", msgAttr);
        actions.put("view_type", String.valueOf(viewType));
        actions.put("business_id", businessId);
        // conv_attr is added only when a conversation is given and its convAttr is non-empty. An
        // empty string is left out rather than sent as an empty value. Most methods below repeat
        // this check.
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        // Fallback event code, used when eventCode is null or empty.
        String defaultCode ="11665";
        // For convType 2 the payload goes out twice, under im_app_groupchat and then under im_app.
        // The two ternaries test emptiness the opposite way round but pick the same code:
        // eventCode when it is non-empty, otherwise 11665. For any other convType, or a null
        // conversation, only the im_app call runs.
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", TextUtils.isEmpty(eventCode) ? defaultCode : eventCode,actions);
        }
        onEvent("im_app", !TextUtils.isEmpty(eventCode) ? eventCode : defaultCode,actions);
    }

    /**
     * Reports that a suggested answer was sent, possibly after editing. The position, message id
     * and conv_attr handling match the click event, but the default code is 13945 and no en_name
     * is written. modify_content holds the text actually sent and answer_content the original
     * suggestion.
     */
    @Override
    public void onSmartAssistantNoticeSendEvent(String eventCode, ConvBean convBean, int itemPosition, String answerId, String answerContent, String modifyContent, long massageId, String answerType, int msgType, String msgAttr, int viewType, String businessId){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("answer_id", answerId);
        actions.put("answer_positon", "" + (itemPosition + 1));
        actions.put("answer_content", answerContent);
        actions.put("modify_content", modifyContent);
        actions.put("massage_id", "" + massageId);
        actions.put("answer_type", answerType);
        // TextUtils.equals compares the strings and treats two nulls as equal. "ok" against "ok"
        // gives "false", and "ok" against "ok!" gives "true".
        actions.put("if_modify", String.valueOf(!TextUtils.equals(answerContent, modifyContent)));
        actions.put("msg_type", String.valueOf(msgType));
        actions.put("msg_attr", msgAttr);
        actions.put("view_type", String.valueOf(viewType));
        actions.put("business_id", businessId);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        String defaultCode ="13945";
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", TextUtils.isEmpty(eventCode) ? defaultCode : eventCode,actions);
        }
        onEvent("im_app", !TextUtils.isEmpty(eventCode) ? eventCode : defaultCode,actions);
    }

    /**
     * Reports a tap on a conversation-list item with the fixed code 12149. conv_type and conv_id
     * need a conversation. click_ucid needs ChatUiSdk.getMyInfo() to be non-null, and getMyInfo is
     * called a second time to read userId. action is fixed to "click".
     */
    @Override
    public void onConvItemClickEvent(ConvBean convBean, String msgAttr) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(convBean != null){
            actions.put("conv_type", String.valueOf(convBean.convType));
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        // en_name carries msgAttr only for convType 4 or 3 and only when msgAttr is non-empty. For
        // other types, or an empty msgAttr, the key is absent.
        if(convBean != null && (convBean.convType == 4||convBean.convType == 3) && !TextUtils.isEmpty(msgAttr)){
            actions.put("en_name",msgAttr);
        }
        actions.put("action","click");
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "12149", actions);
        }
        onEvent("im_app", "12149", actions);
    }

    /**
     * Reports a tap on a message bubble with code 12135. msg must not be null, because
     * buildChatMsgItemClickActions reads it without a check. Bundle info is written first and the
     * message fields after; their keys do not overlap, so the order does not change the result.
     */
    @Override
    public void onMsgItemClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildChatMsgItemClickActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "12135", actions);
        }
        onEvent("im_app", "12135", actions);
    }

    /**
     * Builds the same payload as a message click but sends it under 26486. Only the event code
     * differs from onMsgItemClickEvent and onMsgItemWithdrawEvent.
     */
    @Override
    public void onMsgItemRelayEvent(Msg msg, ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildChatMsgItemClickActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "26486", actions);
        }
        onEvent("im_app", "26486", actions);
    }

    /**
     * Message-withdraw variant of the message click, sent under code 26487 with the same fields.
     */
    @Override
    public void onMsgItemWithdrawEvent(Msg msg, ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildChatMsgItemClickActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "26487", actions);
        }
        onEvent("im_app", "26487", actions);
    }

    /**
     * Records that a message was shown, code 24540. It builds its own fields instead of calling
     * buildChatMsgItemClickActions. As a result it writes exposure_ucid rather than click_ucid,
     * sets no action, and puts payload for any message type. msg is dereferenced without a null
     * check, while convBean may be null.
     */
    @Override
    public void onMsgItemExposureEvent(Msg msg ,ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(convBean != null){
            actions.put("conv_type", String.valueOf(convBean.convType));
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("exposure_ucid",ChatUiSdk.getMyInfo().userId);
        }
        // For convType 4 or 3 the sender id from msg.getMsgFrom() is written as en_name. No local
        // message id is added here, unlike the click helper.
        if(convBean != null && (convBean.convType == 4 || convBean.convType == 3)){
            actions.put("en_name",msg.getMsgFrom());
        }
        actions.put("msg_id", String.valueOf(msg.getMsgId()));
        actions.put("msg_type", String.valueOf(msg.getMsgType()));
        actions.put("payload", msg.getMsgContent());

        // msg_attr is written only when the attribute is present, and it is passed through
        // JsonUtil.toJson. The card-button events put the raw attribute string instead.
        if(msg.getMsgAttr() != null){
            actions.put("msg_attr", JsonUtil.toJson(msg.getMsgAttr()));
        }
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "24540", actions);
        }
        onEvent("im_app", "24540", actions);
    }

    /**
     * Reports a tap on a collapsed message's button, code 21048. button_title is written before
     * the shared message fields. buildChatMsgItemClickActions does not touch that key, so the
     * title survives.
     */
    @Override
    public void onMsgCollapsedItemClickEvent(Msg msg, ConvBean convBean, String payloadTitle) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("button_title", payloadTitle);
        buildChatMsgItemClickActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "21048", actions);
        }
        onEvent("im_app", "21048", actions);
    }

    /**
     * Fills the shared fields for message-level click events into the caller's map. msg is
     * required. convBean may be null, in which case conv_type and conv_id are left out and the
     * en_name and msg_local_id block is skipped. action is set to "click" unconditionally, and
     * from_ucid is the sender id, stored even when null.
     */
    private void buildChatMsgItemClickActions(ConvBean convBean, Msg msg, Map<String, String> actions) {
        actions.put("msg_type", String.valueOf(msg.getMsgType()));
        actions.put("msg_id", String.valueOf(msg.getMsgId()));
        if(convBean != null){
            actions.put("conv_type", String.valueOf(convBean.convType));
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        actions.put("from_ucid",msg.getMsgFrom());
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action","click");
        // For convType 4 or 3 the sender is also written as en_name, together with the local
        // message id as decimal text.
        if(convBean != null && (convBean.convType == 4 || convBean.convType == 3)){
            actions.put("en_name",msg.getMsgFrom());
            actions.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));
        }
        // message types whose content is reported as payload
        int type = msg.getMsgType();
        if(type == 99
                ||type == 330
                ||type == 331){
            actions.put("payload", msg.getMsgContent());
        }
        // For message type 310 the public card bean supplies click_url: its scheme when non-empty,
        // otherwise its url. A card with scheme "" and a url set reports the url. When
        // MsgContentUtils returns null, click_url is not written.
        if(msg.getMsgType() == 310){
            PublicCardMsgBean publicCardMsgBean = MsgContentUtils.getPublicCardBean(msg);
            if(publicCardMsgBean != null){
                actions.put("click_url", TextUtils.isEmpty(publicCardMsgBean.scheme)
                        ? publicCardMsgBean.url : publicCardMsgBean.scheme);
            }
        }

        // The attribute is serialised with JsonUtil.toJson and added only when non-null.
        if(msg.getMsgAttr() != null){
            actions.put("msg_attr", JsonUtil.toJson(msg.getMsgAttr()));
        }

    }

    /**
     * Audio variant of the message helper. msg and convBean may each be null, and each block is
     * skipped when its object is absent. Unlike buildChatMsgItemClickActions, it never writes
     * payload, en_name, msg_local_id or click_url. action is still set to "click", and click_ucid
     * is added when the current user is known.
     */
    private void buildAudioActions(ConvBean convBean, Msg msg, Map<String, String> actions) {
        if(msg != null){
            actions.put("msg_type", String.valueOf(msg.getMsgType()));
            actions.put("msg_id", String.valueOf(msg.getMsgId()));
            actions.put("from_ucid",msg.getMsgFrom());
            if(msg.getMsgAttr() != null){
                actions.put("msg_attr", JsonUtil.toJson(msg.getMsgAttr()));
            }
        }
        if(convBean != null){
            actions.put("conv_type", String.valueOf(convBean.convType));
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action","click");
    }

    /**
     * Shared top-bar fields, including bundle info, so callers do not add it again. The caller
     * chooses two key names: schemId is the key for the scheme (callers pass "scheme" or
     * "btn_scheme"), and UcidId is the key for the current user id ("exposure_ucid" or
     * "click_ucid"). conv_id is written only when convId is positive, so a null conversation
     * mapped to 0 leaves it out. An empty scheme or barId is skipped as well.
     */
    private void buildChatTopBarCommonActions(long convId, String schemId, String scheme, String barId,String UcidId, Map<String, String> actions) {
        buildBundleInfo(actions);
        if(convId > 0){
            actions.put("conv_id", String.valueOf(convId));
        }
        if(ChatUiSdk.getMyInfo() != null){
            actions.put(UcidId,ChatUiSdk.getMyInfo().userId);
        }
        if(!TextUtils.isEmpty(scheme)){
            actions.put(schemId,scheme);
        }
        if(!TextUtils.isEmpty(barId)){
            actions.put("top_bar_id",barId);
        }
    }

    /**
     * Three-argument form: fixes the event code at 12147 and delegates to the four-argument
     * overload.
     */
    @Override
    public void onChatTopBarAppearEvent(ConvBean convBean, String scheme, String barId) {
        onChatTopBarAppearEvent("12147", convBean, scheme, barId);
    }
    /**
     * Exposure of the chat top bar under a caller-chosen code. The current user id goes under
     * exposure_ucid. A null conversation becomes convId 0, which the helper drops.
     */
    @Override
    public void onChatTopBarAppearEvent(String eventCode, ConvBean convBean, String scheme, String barId) {
        Map<String, String> actions = new HashMap<>();
        buildChatTopBarCommonActions(convBean == null ? 0 : convBean.convId,"scheme", scheme, barId,"exposure_ucid", actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", eventCode, actions);
        }
        onEvent("im_app", eventCode, actions);
    }

    @Override
    public void onChatTopBarClickEvent(ConvBean convBean, String scheme, String barId) {
        onChatTopBarAppearEvent("12148", convBean, scheme, barId);
    }

    /**
     * Click on the top bar under a caller-chosen code. The current user id goes under click_ucid,
     * and the scheme under scheme.
     */
    @Override
    public void onChatTopBarClickEvent(String eventCode, ConvBean convBean, String scheme, String barId) {
        Map<String, String> actions = new HashMap<>();
        buildChatTopBarCommonActions(convBean == null ? 0 : convBean.convId,"scheme", scheme, barId,"click_ucid", actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", eventCode, actions);
        }
        onEvent("im_app", eventCode, actions);
    }

    /**
     * Button click inside the top bar, code 25805. The scheme is stored under btn_scheme instead
     * of scheme, so the two click kinds can be told apart by key.
     */
    @Override
    public void onChatTopBarBtnClickEvent(ConvBean convBean, String scheme, String barId) {
        Map<String, String> actions = new HashMap<>();
        buildChatTopBarCommonActions(convBean != null ? convBean.convId : 0,"btn_scheme", scheme, barId,"click_ucid", actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25805", actions);
        }
        onEvent("im_app", "25805", actions);
    }

    /**
     * Close of the top bar, code 31317. Unfold below (31318) and fold (31319) build the same
     * fields and differ only in event code.
     */
    @Override
    public void onChatTopBarCloseEvent(ConvBean convBean, String scheme, String barId) {
        Map<String, String> actions = new HashMap<>();
        buildChatTopBarCommonActions(convBean != null ? convBean.convId : 0,"scheme", scheme, barId,"click_ucid", actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "31317", actions);
        }
        onEvent("im_app", "31317", actions);
    }

    /**
     * Unfold of the top bar, code 31318. The fields match the close and fold events.
     */
    @Override
    public void onChatTopBarUnFoldEvent(ConvBean convBean, String scheme, String barId) {
        Map<String, String> actions = new HashMap<>();
        buildChatTopBarCommonActions(convBean != null ? convBean.convId : 0,"scheme", scheme, barId,"click_ucid", actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "31318", actions);
        }
        onEvent("im_app", "31318", actions);
    }

    /**
     * Fold of the top bar, code 31319. The fields match the close and unfold events.
     */
    @Override
    public void onChatTopBarFoldEvent(ConvBean convBean, String scheme, String barId) {
        Map<String, String> actions = new HashMap<>();
        buildChatTopBarCommonActions(convBean == null ? 0 : convBean.convId,"scheme", scheme, barId,"click_ucid", actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "31319", actions);
        }
        onEvent("im_app", "31319", actions);
    }

    /**
     * Search-box click, code 31187. input_text is put as given, null included. There is no
     * conversation, so only im_app receives it.
     */
    @Override
    public void onTotalSearchClickEvent(String input) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("input_text",input);
        actions.put("action","click");
        onEvent("im_app", "31187", actions);
    }

    /**
     * Tap on a search result item, code 31188. It shares buildTotalSearchActions with the
     * result-icon tap below (31464), and only the code differs.
     */
    @Override
    public void onTotalSearchItemClick(String className, String convId, String imId) {
        HashMap<String, String> actions = new HashMap<>();
        buildTotalSearchActions(className, convId, imId, actions);
        onEvent("im_app", "31188", actions);
    }

    @Override
    public void onTotalSearchIconClick(String className, String convId, String imId) {
        HashMap<String, String> actions = new HashMap<>();
        buildTotalSearchActions(className, convId, imId, actions);
        onEvent("im_app", "31464", actions);
    }

    /**
     * click_category, target_convid and target_ucid are copied straight from the arguments with no
     * null or empty check. action is set to "click", and click_ucid is set when the user is known.
     */
    private void buildTotalSearchActions(String className, String convId, String imId, Map<String, String> actions) {
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("click_category",className);
        actions.put("target_convid",convId);
        actions.put("target_ucid",imId);
        actions.put("action","click");
    }

    /**
     * Tap on the chat function icon, code 12329. Conversation id and type are added when a
     * conversation is given.
     */
    @Override
    public void onChatFuncIconClickEvent(ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        if(convBean != null){
            actions.put("conv_id",String.valueOf(convBean.convId));
            actions.put("conv_type", String.valueOf(convBean.convType));
        }
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "12329", actions);
        }
        onEvent("im_app", "12329", actions);
    }

    /**
     * Tap on one chat function entry, code 12330. url is added only when funcUrl is non-empty.
     * funcType is written as decimal text, so 3 becomes "3".
     */
    @Override
    public void onChatFuncItemClickEvent(ConvBean convBean, int funcType, String funcUrl) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        if(!TextUtils.isEmpty(funcUrl)){
            actions.put("url",funcUrl);
        }
        if(convBean != null){
            actions.put("conv_id",String.valueOf(convBean.convId));
            actions.put("conv_type", String.valueOf(convBean.convType));
        }
        actions.put("funcType",String.valueOf(funcType));
        // target_ucid comes from the conversation's peer info. It is set only when that info
        // exists and convType is not 2. getPeerInfo is evaluated twice, once for the test and once
        // for the value.
        if(ConvUiHelper.getPeerInfo(convBean) != null){
            if(convBean.convType != 2){
                actions.put("target_ucid",ConvUiHelper.getPeerInfo(convBean).ucid);
            }
        }
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "12330", actions);
        }
        onEvent("im_app", "12330", actions);
    }

    /**
     * Quick function entry tap, code 16059. The fields match onChatFuncItemClickEvent except that
     * no target_ucid is added.
     */
    @Override
    public void onChatQuickFuncItemClickEvent(ConvBean convBean, int funcType, String funcUrl){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        if(!TextUtils.isEmpty(funcUrl)){
            actions.put("url", funcUrl);
        }
        if(convBean != null){
            actions.put("conv_id",String.valueOf(convBean.convId));
            actions.put("conv_type", String.valueOf(convBean.convType));
        }
        actions.put("funcType",String.valueOf(funcType));
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "16059", actions);
        }
        onEvent("im_app", "16059", actions);
    }

    /**
     * Tap on a phone number inside a text message, code 13676. telUcid is stored as send_ucid.
     * msgType and msgId come straight from the caller rather than from a Msg.
     */
    @Override
    public void onTextMsgTelClickEvent(ConvBean convBean,int msgType, long msgId, String telUcid) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(convBean != null){
            actions.put("conv_type", String.valueOf(convBean.convType));
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("send_ucid",telUcid);
        actions.put("msg_type", String.valueOf(msgType));
        actions.put("msg_id", String.valueOf(msgId));
        actions.put("action","click");
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "13676", actions);
        }
        onEvent("im_app", "13676", actions);
    }

    /**
     * Voice transmit failure, code 12332. action holds the caller's string rather than "click".
     */
    @Override
    public void onVoiceTransmitFailedEvent(ConvBean convBean,String action){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action",action);
        if(convBean != null){
            actions.put("conv_id",String.valueOf(convBean.convId));
            actions.put("conv_type", String.valueOf(convBean.convType));
        }
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "12332", actions);
        }
        onEvent("im_app", "12332", actions);
    }

    /**
     * Voice transmit timing, code 12331. fileSize and timeConsuming are written as decimal text,
     * for example 2048 becomes "2048". audioUrl and action are put as given.
     */
    @Override
    public void onTransmitVoiceTimeConsumingEvent(ConvBean convBean, String audioUrl, int fileSize, long timeConsuming, String action) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action",action);
        if(convBean != null){
            actions.put("conv_id",String.valueOf(convBean.convId));
            actions.put("conv_type", String.valueOf(convBean.convType));
        }
        actions.put("audio_url",audioUrl);
        actions.put("file_size",String.valueOf(fileSize));
        actions.put("time_consuming",String.valueOf(timeConsuming));
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "12331", actions);
        }
        onEvent("im_app", "12331", actions);
    }

    /**
     * Start of video recording, code 16617. getMyInfo is read once into a local, so the null check
     * and the read see the same object.
     */
    @Override
    public void onVideoStartRecord(ConvBean convBean){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        if(convBean != null){
            actions.put("conv_type", String.valueOf(convBean.convType));
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if(myInfo != null){
            actions.put("click_ucid", myInfo.userId);
        }
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "16617", actions);
        }
        onEvent("im_app", "16617", actions);
    }

    /**
     * Leaving the conversation page, code 15269. Nothing is sent when convBean is null, so from
     * here on the conversation is non-null. action is set to "click" here as well.
     */
    @Override
    public void onUserLeaveConvPageEvent(ConvBean convBean,long duration){
        if(convBean == null){
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("conv_type", String.valueOf(convBean.convType));
        actions.put("conv_id", String.valueOf(convBean.convId));
        // Only for convType 3, en_name is the peer's ucid, provided ConvUiHelper finds peer info.
        // send_ucid is the current user from ConvUiHelper. leave_time is the duration as passed,
        // with no unit conversion.
        if(convBean.convType == 3){
            ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
            if(peerInfo != null){
                actions.put("en_name", peerInfo.ucid);
            }
        }
        actions.put("send_ucid", ConvUiHelper.getMyUserId());
        actions.put("leave_time", String.valueOf(duration));
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "15269", actions);
        }
        onEvent("im_app", "15269", actions);
    }

    /**
     * Emoticon tab tap, code 16612. Nothing is sent without a conversation.
     */
    @Override
    public void onEmoticonTabClickEvent(ConvBean convBean) {
        if(convBean == null){
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("conv_type", String.valueOf(convBean.convType));
        actions.put("conv_id", String.valueOf(convBean.convId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "16612", actions);
        }
        onEvent("im_app", "16612", actions);
    }

    /**
     * Community title tap, code 17679. It takes convType and convId directly instead of a
     * ConvBean, and imTrack fills conv_attr when non-empty. convType 2 adds the im_app_groupchat
     * copy. title is put as given.
     */
    @Override
    public void onCommunityTitleClickEvent(int convType, long convId, String imTrack, String title) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("conv_type", String.valueOf(convType));
        actions.put("conv_id", String.valueOf(convId));
        actions.put("title", title);
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if(myInfo != null){
            actions.put("click_ucid", myInfo.userId);
        }
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr", imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "17679", actions);
        }
        onEvent("im_app", "17679", actions);
    }

    /**
     * System rich-text tap, code 17353. click_url is the url as given. Nothing is sent without a
     * conversation.
     */
    @Override
    public void onSystemRichTextClickEvent(ConvBean convBean, String url) {
        if(convBean == null){
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("conv_type", String.valueOf(convBean.convType));
        actions.put("conv_id", String.valueOf(convBean.convId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("click_url", url);
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "17353", actions);
        }
        onEvent("im_app", "17353", actions);
    }

    /**
     * Rich-text link tap, code 20294. The fields and null handling match the system rich-text
     * event above.
     */
    @Override
    public void onRichTextLinkClickEvent(ConvBean convBean, String url) {
        if(convBean == null){
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("conv_type", String.valueOf(convBean.convType));
        actions.put("conv_id", String.valueOf(convBean.convId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("click_url", url);
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "20294", actions);
        }
        onEvent("im_app", "20294", actions);
    }

    /**
     * Card button tap, code 19994. Both msg and convBean are required, and either being null sends
     * nothing. click_url and button_title are put as given.
     */
    @Override
    public void onIMCardButtonClickEvent(Msg msg, ConvBean convBean, String buttonTitle, String url) {
        if(convBean == null || msg == null){
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("conv_type", String.valueOf(convBean.convType));
        actions.put("conv_id", String.valueOf(convBean.convId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("click_url", url);
        actions.put("button_title", buttonTitle);
        if(convBean.convType == 4 || convBean.convType == 3){
            actions.put("en_name", msg.getMsgFrom());
        }
        actions.put("msg_type", String.valueOf(msg.getMsgType()));
        // Unlike buildChatMsgItemClickActions, type 99 gets no payload here; only types 330 and
        // 331 do.
        if(msg.getMsgType() == 330
                ||msg.getMsgType() == 331){
            actions.put("payload", msg.getMsgContent());
        }
        // msg_attr is the raw attribute string, added when non-empty, and not serialised through
        // JsonUtil.
        if(!TextUtils.isEmpty(msg.getMsgAttr())){
            actions.put("msg_attr", msg.getMsgAttr());
        }

        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }

        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "19994", actions);
        }
        onEvent("im_app", "19994", actions);
    }

    /**
     * Card button with a caller-supplied event code. Nothing is sent if msg or convBean is null,
     * or if customCode is empty, because customCode is used as the event code itself. Apart from
     * the extra map, the fields match onIMCardButtonClickEvent.
     */
    @Override
    public void onIMCardUserDefineButtonClickEvent(Msg msg, ConvBean convBean, String buttonTitle, String url, String customCode, Map<String, String> map){
        if(convBean == null || msg == null){
            return;
        }
        if(TextUtils.isEmpty(customCode)){
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("conv_type", String.valueOf(convBean.convType));
        actions.put("conv_id", String.valueOf(convBean.convId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("click_url", url);
        actions.put("button_title", buttonTitle);
        if(convBean.convType == 4 || convBean.convType == 3){
            actions.put("en_name", msg.getMsgFrom());
        }
        actions.put("msg_type", String.valueOf(msg.getMsgType()));
        if(msg.getMsgType() == 330
                ||msg.getMsgType() == 331){
            actions.put("payload", msg.getMsgContent());
        }
        if(!TextUtils.isEmpty(msg.getMsgAttr())){
            actions.put("msg_attr", msg.getMsgAttr());
        }
        // The caller's entries are copied after the standard keys. A caller key such as action,
        // click_url or button_title therefore replaces the value set above. conv_attr is written
        // afterwards, so the conversation's value wins over a caller conv_attr when the
        // conversation has one.
        if(map != null){
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String k = entry.getKey();
                actions.put(k, entry.getValue());
                Log.e("tag",k+k);
            }
        }
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", customCode, actions);
        }
        onEvent("im_app", customCode, actions);
    }

    /**
     * Click inside a dynamic partial UI, with a caller-chosen code. The caller's params map is
     * filled in place and sent, so the caller sees the added keys afterwards. Null params gets a
     * new map. The group copy depends on the isGroupConv flag rather than on convType.
     */
    @Override
    public void onDynamicPartialUIClickEvent(boolean isGroupConv, String customCode, Map<String, String> params) {
        if(params == null){
            params = new HashMap<>();
        }
        buildBundleInfo(params);
        if(ChatUiSdk.getMyInfo() != null){
            params.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        // sdk_version is read from the DynamicManager singleton on each call. action is then
        // forced to "click", replacing any caller value.
        params.put("sdk_version", DynamicManager.getInstance().getSDKVersion());
        params.put("action","click");

        if(isGroupConv){
            onEvent("im_app_groupchat", customCode, params);
        }
        onEvent("im_app", customCode, params);

    }

    /**
     * Banner exposure in the conversation list, code 33751, keyed by tracking_id. The isGroupConv
     * flag decides whether the im_app_groupchat copy is sent.
     */
    @Override
    public void onConvListBannerExposureEvent(boolean isGroupConv, String trackingId) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("exposure_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("sdk_version",DynamicManager.getInstance().getSDKVersion());
        actions.put("tracking_id",trackingId);
        if(isGroupConv){
            onEvent("im_app_groupchat", "33751", actions);
        }
        onEvent("im_app", "33751", actions);
    }

    /**
     * Send button on a second-confirm card, code 20908. Concatenation with "" turns a null port or
     * issue into the text "null", so those two keys never hold a null value.
     */
    @Override
    public void onSecondConfirmFakeMsgCardSendBtnClickEvent(long convId, String port, String issue) {
        Map actions=new HashMap();
        buildBundleInfo(actions);
        actions.put("conv_id",String.valueOf(convId));
        actions.put("port",""+port);
        actions.put("issue",""+issue);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app","20908",actions);
    }

    /**
     * Tap on an item of a nine-style card list, with a caller-chosen code. itemData is
     * dereferenced without a check. A null convBean gives conv_id "0". msg_attr and msg_payload
     * come from the item, not from a Msg.
     */
    @Override
    public void onUniversalCardNineListItemCLickEvent(String code, int position, CardModelNine.Item itemData, ConvBean convBean,long msgId) {
        Map actions=new HashMap();
        buildBundleInfo(actions);
        actions.put("conv_id",String.valueOf(convBean != null ? convBean.convId : 0));
        actions.put("id",String.valueOf(itemData.id));
        actions.put("msg_attr",itemData.msg_attr);
        actions.put("msg_id",String.valueOf(msgId));
        actions.put("msg_payload",itemData.msg_payload);
        // action is turned into text by concatenation with "", so a null reference would give
        // "null".
        actions.put("action",""+itemData.action);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", code, actions);
        }
        onEvent("im_app", code, actions);
    }

    /**
     * External label tap on an eight-style card, code 22012. A null conversation gives conv_id "0"
     * rather than leaving the key out.
     */
    @Override
    public void onCardEightExternalLabelClickEvent(ConvBean convBean, long msgId, String businessId) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("conv_id",String.valueOf(convBean != null ? convBean.convId : 0));
        actions.put("msg_id",String.valueOf(msgId));
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if(myInfo != null){
            actions.put("click_ucid", myInfo.userId);
        }
        actions.put("business_id", businessId);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "22012", actions);
        }
        onEvent("im_app", "22012", actions);
    }

    /**
     * Code-only event: bundle info and nothing else, code 22504.
     */
    @Override
    public void onClearUnreadAllNotifyConvBtnClickEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "22504", actions);
    }

    /**
     * Confirmation in the clear-unread dialog. It carries only bundle info, code 22505.
     */
    @Override
    public void onClearUnreadAllNotifyConvDialogConfirmClickEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "22505", actions);
    }

    /**
     * Jump to the next unread conversation. It carries only bundle info, code 22503.
     */
    @Override
    public void onFastPositionUnreadConvClickEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "22503", actions);
    }

    /**
     * Prompt exposure, code 22826. msgType, msgId and convId are written as decimal text without
     * checks, so 0 is sent as "0".
     */
    @Override
    public void onVrOnlinePromptAppearEvent(int msgType, long msgId, long convId) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("msg_type", String.valueOf(msgType));
        actions.put("msg_id", String.valueOf(msgId));
        actions.put("conv_id", String.valueOf(convId));
        onEvent("im_app", "22826", actions);
    }

    /**
     * Prompt click, code 22827. It adds click_ucid, action "click" and click_url to the fields of
     * the exposure event.
     */
    @Override
    public void onVrOnlinePromptClickEvent(int msgType, long msgId, long convId, String url) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("msg_type", String.valueOf(msgType));
        actions.put("msg_id", String.valueOf(msgId));
        actions.put("conv_id", String.valueOf(convId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action","click");
        actions.put("click_url", url);
        onEvent("im_app", "22827", actions);
    }

    /**
     * Tap on a folded account entry, code 22971. fold_key and fold_name are put as given.
     */
    @Override
    public void onFoldAccountConvItemClick(String foldKey, String foldName) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("fold_key", foldKey);
        actions.put("fold_name", foldName);
        onEvent("im_app", "22971", actions);
    }

    /**
     * Code-only event with bundle info, code 23070.
     */
    @Override
    public void onClearUnreadAccountConvBtnClickEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "23070", actions);
    }

    /**
     * Code-only event with bundle info, code 23073.
     */
    @Override
    public void onClearUnreadAccountConvDialogConfirmClickEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "23073", actions);
    }

    /**
     * Location search tap, code 23223. imTrack fills conv_attr when non-empty, and convType 2 adds
     * the im_app_groupchat copy.
     */
    @Override
    public void onLocationSearchClickEvent(long convId, int convType, String imTrack) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("conv_id",String.valueOf(convId));
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (!TextUtils.isEmpty(imTrack)) {
            actions.put("conv_attr", imTrack);
        }
        if (convType == 2) {
            onEvent("im_app_groupchat", "23223", actions);
        }
        onEvent("im_app", "23223", actions);
    }

    /**
     * Guidance icon tap, code 23125. realUrl is stored as click_url.
     */
    @Override
    public void onGuidanceIconClickEvent(String realUrl) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("click_url",realUrl);
        actions.put("action","click");
        onEvent("im_app", "23125", actions);
    }

    /**
     * Settings page entry, code 24403, sent through onEventInternal, which adds bundle info in a
     * new map. A null conversation gives conv_id "0" here, whereas the other settings events leave
     * conv_id out. click_ucid comes from ConvUiHelper rather than ChatUiSdk.
     */
    @Override
    public void onConvSettingPageEnterEvent(ConvBean convBean) {
        Map actions = new HashMap(2);
        actions.put("conv_id", String.valueOf(convBean != null ? convBean.convId : 0));
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEventInternal("im_app_groupchat","24403", actions);
        }
        onEventInternal("24403", actions);
    }

    /**
     * User-info tap on the settings page, code 24396. targetUcid is put as given.
     */
    @Override
    public void onConvSettingPageUserInfoClickEvent(ConvBean convBean,String targetUcid) {
        Map actions = new HashMap(3);
        if(convBean != null){
            actions.put("conv_id",String.valueOf(convBean.convId));
        }
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("target_ucid",targetUcid);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEventInternal("im_app_groupchat","24396", actions);
        }
        onEventInternal("24396", actions);
    }

    /**
     * Pin switch on the settings page, code 24397. switchType 1 reports "on", and any other value,
     * such as 0 or 2, reports "off". The capacity argument of HashMap is only an initial size.
     */
    @Override
    public void onConvSettingPageToppingSwitchEvent(ConvBean convBean,String targetUcid, int switchType) {
        String switchTypeStr = switchType == 1 ? "on" : "off";
        Map actions = new HashMap(4);
        if(convBean != null){
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("target_ucid",targetUcid);
        actions.put("switch_type", switchTypeStr);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEventInternal("im_app_groupchat","24397", actions);
        }
        onEventInternal("24397", actions);
    }

    /**
     * Do-not-disturb switch, code 24408. It maps switchType to "on" or "off" in the same way as
     * the pin switch.
     */
    @Override
    public void onConvSettingPageDisturbSwitchEvent(ConvBean convBean,String targetUcid, int switchType) {
        String switchTypeStr = switchType == 1 ? "on" : "off";
        Map actions = new HashMap(4);
        if(convBean != null){
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("target_ucid",targetUcid);
        actions.put("switch_type", switchTypeStr);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEventInternal("im_app_groupchat","24408", actions);
        }
        onEventInternal("24408", actions);
    }

    /**
     * Shield switch, code 24410. It maps switchType to "on" or "off" in the same way as the pin
     * switch.
     */
    @Override
    public void onConvSettingPageShieldSwitchEvent(ConvBean convBean,String targetUcid, int switchType) {
        String switchTypeStr = switchType == 1 ? "on" : "off";
        Map actions = new HashMap(4);
        if(convBean != null){
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("target_ucid", targetUcid);
        actions.put("switch_type", switchTypeStr);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEventInternal("im_app_groupchat","24410", actions);
        }
        onEventInternal("24410", actions);
    }

    /**
     * Shield confirmation, code 25853. click_item and text_item are put as given.
     */
    @Override
    public void onConvSettingPageShieldConfirmEvent(ConvBean convBean,String targetUcid, String clickItem, String textItem) {
        Map actions = new HashMap(6);
        if(convBean != null){
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("target_ucid", targetUcid);
        actions.put("click_item", clickItem);
        actions.put("text_item", textItem);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEventInternal("im_app_groupchat","25853", actions);
        }
        onEventInternal("25853", actions);
    }

    /**
     * Reports a failed send, code 24382. The im_app event is sent first, without conv_attr, and
     * then fetchConvDetail is started. When fetchConvDetail answers with a conversation, the same
     * map gets conv_attr and, for convType 2, is sent under im_app_groupchat only. The map is
     * final so the anonymous callback can capture it. payload, errorCode and errorMsg are dropped
     * when empty.
     */
    @Override
    public void onMsgSendFailedEvent(long convId, String toUcid, int msgType, String content, final String errorMsg, final String errorCode) {
        final Map actions = new HashMap();
        buildBundleInfo(actions);
        actions.put("send_ucid", toUcid);
        actions.put("conv_id", String.valueOf(convId));
        actions.put("msg_type", String.valueOf(msgType));
        if(!TextUtils.isEmpty(content)){
            actions.put("payload", content);
        }
        if(!TextUtils.isEmpty(errorCode)){
            actions.put("errorCode", errorCode);
        }
        if(!TextUtils.isEmpty(errorMsg)){
            actions.put("errorMsg", errorMsg);
        }
        onEvent("im_app","24382",actions);
        IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                // A null response ends the callback. The im_app event has already been sent in
                // either case.
                if(convBean == null){
                    return;
                }
                if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
                    actions.put("conv_attr",convBean.convAttr);
                }
                if(convBean != null && convBean.convType == 2){
                    DefaultChatStatisticalAnalysisDependency.this.onEvent("im_app_groupchat","24382", actions);
                }
            }

            @Override
            public void onError(IMException e) {
                // A failed lookup is only logged, and no group copy is sent.
                Logg.e(TAG, "fetchConvDetail error", e);
            }
        });
    }

    /**
     * Message sync timing, code 34604, sent through onEventInternal, so bundle info is added
     * there. Each numeric argument is written as decimal text under the key on its line, and
     * syncFrom becomes trigger_type.
     */
    @Override
    public void onMsgSyncDurationEvent(String ucid, long initTime, long syncCompleteTime, long consumingTime, int submitType, long submitSize, String syncFrom) {
        Map actions = new HashMap(7);
        actions.put("send_ucid", ucid);
        actions.put("send_time", String.valueOf(initTime));
        actions.put("deliver_time", String.valueOf(syncCompleteTime));
        actions.put("conv_id", String.valueOf(consumingTime));
        actions.put("conv_type", String.valueOf(submitType));
        actions.put("msg_id", String.valueOf(submitSize));
        actions.put("trigger_type", syncFrom);
        onEventInternal("34604", actions);
    }

    /**
     * Conversation sync timing, code 26117. consumingTime goes under pull_time and convSize under
     * conv_total, so 120 conversations are sent as "120".
     */
    @Override
    public void onConvSyncDurationEvent(long consumingTime, int convSize) {
        Map actions = new HashMap(3);
        actions.put("operator_ucid", ConvUiHelper.getMyUserId());
        actions.put("pull_time", String.valueOf(consumingTime));
        actions.put("conv_total", String.valueOf(convSize));
        onEventInternal("26117", actions);
    }

    /**
     * Menu option button tap, code 25018. The user id comes from ConvUiHelper.
     */
    @Override
    public void onMenuOptionBtnClick() {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        onEvent("im_app", "25018", actions);
    }

    /**
     * Message option item, code 25382. before_value and after_value record the change of the
     * setting. No action key is set here, unlike the strong-remind variant below.
     */
    @Override
    public void onMsgOptionPageItemClick(String clickItem, String beforeValue, String afterValue) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("before_value", beforeValue);
        actions.put("after_value", afterValue);
        actions.put("click_item", clickItem);
        onEvent("im_app", "25382", actions);
    }

    /**
     * Strong-remind option item, code 25020. The fields match the message option event plus action
     * "click".
     */
    @Override
    public void onStrongeRemindOptionPageItemClick(String clickItem, String beforeValue, String afterValue) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("before_value", beforeValue);
        actions.put("after_value", afterValue);
        actions.put("click_item", clickItem);
        onEvent("im_app", "25020", actions);
    }

    /**
     * Strong-remind exposure, code 25107. It still sets action "click" and stores the user under
     * exposure_ucid.
     */
    @Override
    public void onStrongeRemindExposure() {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("exposure_ucid", ConvUiHelper.getMyUserId());
        onEvent("im_app", "25107", actions);
    }

    /**
     * Strong-remind click, code 25108. click_item is put as given.
     */
    @Override
    public void onStrongeRemindClick(String clickItem) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("action","click");
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("click_item", clickItem);
        onEvent("im_app", "25108", actions);
    }

    /**
     * Exposure of the abnormal-user dialog, code 25842. It goes through onEventInternal, which
     * adds bundle info.
     */
    @Override
    public void onMarkAbnormalUserDialogExposure(long convId){
        Map actions = new HashMap(2);
        actions.put("conv_id", String.valueOf(convId));
        actions.put("exposure_ucid", ConvUiHelper.getMyUserId());
        onEventInternal("25842", actions);
    }

    /**
     * Submission of the abnormal-user dialog, code 25814. The selected item, free text and target
     * user are put as given.
     */
    @Override
    public void onMarkAbnormalUserDialogSubmit(long convId, String clickItem, String textItem, String targetUcid){
        Map actions = new HashMap(5);
        actions.put("conv_id", String.valueOf(convId));
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("click_item", clickItem);
        actions.put("text_item", textItem);
        actions.put("target_ucid", targetUcid);
        onEventInternal("25814", actions);
    }

    /**
     * Close of the abnormal-user dialog, code 25825.
     */
    @Override
    public void onMarkAbnormalUserDialogClose(long convId){
        Map actions = new HashMap(2);
        actions.put("conv_id", String.valueOf(convId));
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        onEventInternal("25825", actions);
    }

    /**
     * Code 25824. click_state is "selected" or "unselected" from isSelected. The capacity hint of
     * 2 is below the four keys written, so the map simply grows.
     */
    @Override
    public void onMarkAbnormalUserDialogSheild(long convId, boolean isSelected, String targetUcid) {
        Map actions = new HashMap(2);
        actions.put("conv_id", String.valueOf(convId));
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("click_state", isSelected ? "selected" : "unselected");
        actions.put("target_ucid", targetUcid);
        onEventInternal("25824", actions);
    }

    /**
     * Head tap in the account flow, code 23206. conv_id is read from msg.getConvId() rather than
     * from convBean, so msg must be non-null while convBean may be null. Bundle info is added
     * after the message fields; the keys do not overlap. Only im_app receives this event.
     */
    @Override
    public void onAccountFlowHeadClickEvent(ConvBean convBean, Msg msg) {
        Map<String, String> actions = new HashMap<>();
        if(convBean != null && (convBean.convType == 4||convBean.convType == 3)){
            actions.put("en_name",msg.getMsgFrom());
        }
        actions.put("conv_id",String.valueOf(msg.getConvId()));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("exposure_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("msg_id",String.valueOf(msg.getMsgId()));
        actions.put("msg_type",String.valueOf(msg.getMsgType()));
        actions.put("payload",msg.getMsgContent());
        actions.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));
        buildBundleInfo(actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr", convBean.convAttr);
        }
        onEvent("im_app", "23206",actions);
    }

    /**
     * Content tap in the account flow, code 23207. For message type 310 the card's scheme, or its
     * url when the scheme is empty, becomes click_url, as in the message click helper. payload is
     * put for any type.
     */
    @Override
    public void onAccountFlowContentClickEvent(ConvBean convBean, Msg msg) {
        Map<String, String> actions = new HashMap<>();
        if(convBean != null && (convBean.convType == 4||convBean.convType == 3)){
            actions.put("en_name",msg.getMsgFrom());
        }
        actions.put("conv_id",String.valueOf(msg.getConvId()));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        if(msg.getMsgType() == 310){
            PublicCardMsgBean publicCardMsgBean = MsgContentUtils.getPublicCardBean(msg);
            if(publicCardMsgBean != null){
                actions.put("click_url", TextUtils.isEmpty(publicCardMsgBean.scheme)
                        ? publicCardMsgBean.url : publicCardMsgBean.scheme);
            }
        }
        actions.put("payload",msg.getMsgContent());
        actions.put("msg_type",String.valueOf(msg.getMsgType()));
        actions.put("msg_id",String.valueOf(msg.getMsgId()));
        actions.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));
        buildBundleInfo(actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr", convBean.convAttr);
        }
        onEvent("im_app", "23207", actions);
    }

    /**
     * Message exposure in the account flow, code 26493. It repeats the fields of
     * onMsgItemExposureEvent but sends no group copy.
     */
    @Override
    public void onAccountFlowMsgExposureEvent(ConvBean convBean, Msg msg) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(convBean != null){
            actions.put("conv_type", String.valueOf(convBean.convType));
            actions.put("conv_id", String.valueOf(convBean.convId));
        }
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("exposure_ucid",ChatUiSdk.getMyInfo().userId);
        }
        if(convBean != null && (convBean.convType == 4 || convBean.convType == 3)){
            actions.put("en_name",msg.getMsgFrom());
        }
        actions.put("msg_id", String.valueOf(msg.getMsgId()));
        actions.put("msg_type", String.valueOf(msg.getMsgType()));
        actions.put("payload", msg.getMsgContent());

        if(msg.getMsgAttr() != null){
            actions.put("msg_attr", JsonUtil.toJson(msg.getMsgAttr()));
        }
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        onEvent("im_app", "26493",actions);
    }

    /**
     * Code-only event with bundle info, code 23074.
     */
    @Override
    public void onAccountFlowPageListIconClickEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "23074", actions);
    }

    /**
     * Official account settings tap, code 23075. enName is put as given.
     */
    @Override
    public void onOfficialAccountSettingClickEvent(ConvBean convBean, String enName) {
        Map<String, String> actions = new HashMap<>();
        actions.put("en_name", enName);
        buildBundleInfo(actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        onEvent("im_app", "23075", actions);
    }

    /**
     * Pin switch of an official account, code 23108. true gives "on" and false gives "off".
     */
    @Override
    public void onOfficialAccountStickTopClickEvent(String enName, boolean isTopIt) {
        String clieckItem = isTopIt ? "on" : "off";
        Map<String, String> actions = new HashMap<>();
        actions.put("switch_type", clieckItem);
        actions.put("en_name", enName);
        buildBundleInfo(actions);
        onEvent("im_app", "23108", actions);
    }

    /**
     * Receive-message switch, code 23109. It is built like the pin switch above.
     */
    @Override
    public void onOfficialAccountReceiveMsgClickEvent(String enName, boolean isReceive) {
        String clieckItem = isReceive ? "on" : "off";
        Map<String, String> actions = new HashMap<>();
        actions.put("switch_type", clieckItem);
        actions.put("en_name", enName);
        buildBundleInfo(actions);
        onEvent("im_app", "23109", actions);
    }

    /**
     * Special tone switch, code 33948. Here the on/off string goes under action rather than
     * switch_type.
     */
    @Override
    public void onOfficialAccountSpecialToneClickEvent(String enName, boolean isSelected) {
        String clieckItem = isSelected ? "on" : "off";
        Map<String, String> actions = new HashMap<>();
        actions.put("action", clieckItem);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        actions.put("en_name", enName);
        buildBundleInfo(actions);
        onEvent("im_app", "33948", actions);
    }

    /**
     * Multi-select button in the relay flow, code 25966. buildRelayMsgBaseInfo reads msg without a
     * check, so msg is required.
     */
    @Override
    public void onRelayMsgMutiSelectionButtonClick(ConvBean convBean,Msg msg) {
        Map<String, String> actions = new HashMap<>();
        buildRelayMsgBaseInfo(actions, msg);
        buildBundleInfo(actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25966", actions);
        }
        onEvent("im_app", "25966", actions);
    }

    /**
     * Relay dialog button, code 25967. shareContent is stored as leave_message, and shareTarget
     * and buttonTitle as given.
     */
    @Override
    public void onRelayMsgDailogButtonClickEvent(ConvBean convBean,Msg msg,String buttonTitle,String shareTarget, String shareContent) {
        Map<String, String> actions = new HashMap<>();
        buildRelayMsgBaseInfo(actions, msg);
        buildBundleInfo(actions);
        actions.put("share_target",shareTarget);
        actions.put("button_title",buttonTitle);
        actions.put("leave_message",shareContent);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25967", actions);
        }
        onEvent("im_app", "25967", actions);
    }

    /**
     * Relay search bar tap, code 25968. It carries the base relay fields only.
     */
    @Override
    public void onRelayMsgSearchBarClickEvent(ConvBean convBean,Msg msg) {
        Map<String, String> actions = new HashMap<>();
        buildRelayMsgBaseInfo(actions, msg);
        buildBundleInfo(actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25968", actions);
        }
        onEvent("im_app", "25968", actions);
    }

    /**
     * Relay checkbox, code 25969. action is "select" when isSelected is true and "deselect"
     * otherwise.
     */
    @Override
    public void onRelayMsgCheckBoxClickEvent(ConvBean convBean,Msg msg,String selectedTarget, boolean isSelected) {
        Map<String, String> actions = new HashMap<>();
        buildRelayMsgBaseInfo(actions, msg);
        buildBundleInfo(actions);
        actions.put("select_target",selectedTarget);
        actions.put("action",isSelected?"select":"deselect");
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25969", actions);
        }
        onEvent("im_app", "25969", actions);
    }

    /**
     * Relay group expand, code 25970. session goes under im_list_group, and action is "unfold" for
     * isExpand true and "fold" otherwise.
     */
    @Override
    public void onRelayMsgGroupExpandClickEvent(ConvBean convBean,Msg msg,String session,boolean isExpand) {
        Map<String, String> actions = new HashMap<>();
        buildRelayMsgBaseInfo(actions, msg);
        buildBundleInfo(actions);
        actions.put("im_list_group",session);
        actions.put("action",isExpand?"unfold":"fold");
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25970", actions);
        }
        onEvent("im_app", "25970", actions);
    }

    /**
     * Relay confirm, code 25971. select_number is the count as text, so 3 becomes "3".
     */
    @Override
    public void onRelayMsgConfirmButtonClickEvent(ConvBean convBean,Msg msg,int selectNum) {
        Map<String, String> actions = new HashMap<>();
        buildRelayMsgBaseInfo(actions, msg);
        buildBundleInfo(actions);
        actions.put("select_number",String.valueOf(selectNum));
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25971", actions);
        }
        onEvent("im_app", "25971", actions);
    }

    /**
     * Relay upload error, code 25972. conv_id and msg_id are left out when zero. The user goes
     * under exposure_ucid, not click_ucid.
     */
    @Override
    public void onRelayMsgErrorUploadEvent(ConvBean convBean,Msg msg,String errorMsg) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (msg.getConvId() != 0) {
            actions.put("conv_id", String.valueOf(msg.getConvId()));
        }
        if (msg.getMsgId() != 0) {
            actions.put("msg_id", String.valueOf(msg.getMsgId()));
        }
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        actions.put("errorMsg", errorMsg);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25972", actions);
        }
        onEvent("im_app", "25972", actions);
    }

    /**
     * Common relay fields. conv_id and msg_id are skipped when zero, so a msg with msgId 0
     * produces no msg_id key. payload is the message content, stored even when null.
     */
    private void buildRelayMsgBaseInfo(Map<String, String> actions, Msg msg) {
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (msg.getConvId() != 0) {
            actions.put("conv_id", String.valueOf(msg.getConvId()));
        }
        if (msg.getMsgId() != 0) {
            actions.put("msg_id", String.valueOf(msg.getMsgId()));
        }
        actions.put("payload", msg.getMsgContent());
    }

    /**
     * Code-only event with bundle info, code 26045.
     */
    @Override
    public void onPostLoginExposureEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "26045", actions);
    }

    /**
     * Code-only event with bundle info, code 26041.
     */
    @Override
    public void onPostLoginClickEvent() {
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        onEvent("im_app", "26041", actions);
    }

    /**
     * Code 26046. The conversation id is written as text, and bundle info is added afterwards.
     */
    @Override
    public void onPostLoginGotoChat(long convId) {
        Map<String, String> actions = new HashMap<>();
        actions.put("conv_id", String.valueOf(convId));
        buildBundleInfo(actions);
        onEvent("im_app", "26046", actions);
    }

    /**
     * Group dismiss tap, code 25809. Nothing is sent without a conversation, and the user goes
     * under exposure_ucid.
     */
    @Override
    public void onDismissGroupConvClickEvent(ConvBean convBean){
        if (convBean == null) {
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "25809", actions);
        }
        onEvent("im_app", "25809", actions);
    }

    /**
     * Group dismiss confirmation, code 26071. The fields match the dismiss tap.
     */
    @Override
    public void onDismissGroupConvDialogConfirmEvent(ConvBean convBean){
        if (convBean == null) {
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "26071", actions);
        }
        onEvent("im_app", "26071", actions);
    }

    /**
     * Block switch, code 26491. switch_value is switchType as decimal text, unlike the settings
     * switches, which map to "on" or "off".
     */
    @Override
    public void onSetBlockSwitchClickEvent(String targetUcid, int switchType) {
        Map actions = new HashMap(3);
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("target_ucid", targetUcid);
        actions.put("switch_value", String.valueOf(switchType));
        onEventInternal("26491", actions);
    }

    /**
     * Evidence upload tap, code 26492, sent through onEventInternal.
     */
    @Override
    public void onSetBlockUploadEvidenceClickEvent(String targetUcid, long convId) {
        Map actions = new HashMap(3);
        actions.put("click_ucid", ConvUiHelper.getMyUserId());
        actions.put("target_ucid", targetUcid);
        actions.put("conv_id", String.valueOf(convId));
        onEventInternal("26492", actions);
    }

    /**
     * Quick-add contact entrance, code 26758. String.valueOf on a null imId yields the text
     * "null".
     */
    @Override
    public void onQuickAddContactDialogEntranceClick(long convId, String imId){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("conv_id", String.valueOf(convId));
        actions.put("user_ucid", String.valueOf(imId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26758", actions);
    }

    /**
     * Quick-add contact confirmation, code 26759. The fields match the entrance event.
     */
    @Override
    public void onQuickAddContactDialogConfirmClick(long convId, String imId){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("conv_id", String.valueOf(convId));
        actions.put("user_ucid", String.valueOf(imId));
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26759", actions);
    }

    /**
     * User card created and saved. It uses code 26484 through onUserCardCreateOrEdit.
     */
    @Override
    public void onCreateUserCardSaveClick(long convId, String content){
        onUserCardCreateOrEdit(convId, content, "26484");
    }

    /**
     * User card created and sent. It uses code 26489 through onUserCardCreateOrEdit.
     */
    @Override
    public void onCreateUserCardSaveAndSendClick(long convId, String content){
        onUserCardCreateOrEdit(convId, content, "26489");
    }

    /**
     * User card edited and saved. It uses code 26580 through onUserCardCreateOrEdit.
     */
    @Override
    public void onEditUserCardSaveClick(long convId, String content){
        onUserCardCreateOrEdit(convId, content, "26580");
    }

    /**
     * int_value is "0" for null or empty text. Otherwise it is "1", and int_text holds the text,
     * so "hello" gives int_value "1" and int_text "hello". conv_id is written only when convId is
     * positive.
     */
    private void onUserCardCreateOrEdit(long convId, String text, String customCode){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (convId > 0) {
            actions.put("conv_id", String.valueOf(convId));
        }
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if(TextUtils.isEmpty(text)){
            actions.put("int_value", "0");
        }else{
            actions.put("int_value", "1");
            actions.put("int_text", text);
        }
        onEvent("im_app", customCode, actions);
    }

    /**
     * Edit tap on the user's own card, code 26485.
     */
    @Override
    public void onMyUserCardEditClick() {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26485", actions);
    }

    /**
     * Send tap on the user's own card, code 26581.
     */
    @Override
    public void onMyUserCardSendClick() {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "26581", actions);
    }

    /**
     * Dialog item with a caller-chosen code. text is put as given, and action only when non-empty.
     */
    @Override
    public void onShowDialogItemClick(String customCode, String text, String action){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        actions.put("text", text);
        if(!TextUtils.isEmpty(action)){
            actions.put("action", action);
        }
        onEvent("im_app", customCode, actions);
    }

    /**
     * Alert dialog exposure with a caller-chosen code. scheme is put as given, null included.
     */
    @Override
    public void onAlertDialogExposure(String customCode, String scheme){
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("exposure_ucid", ChatUiSdk.getMyInfo().userId);
        }
        actions.put("scheme", scheme);
        onEvent("im_app", customCode, actions);
    }


    /**
     * Common-phrase item tap. Nothing is sent without a conversation. The chosen content goes
     * under click_item.
     */
    @Override
    public void onCommonLanguageItemClick(ConvBean convBean, String content) {
        // 流程图 27297
        if (convBean == null) {
            return;
        }
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action", "click");
        actions.put("click_item",content);
        actions.put("conv_type", String.valueOf(convBean.convType));
        actions.put("conv_id", String.valueOf(convBean.convId));
        if(!TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "27297", actions);
        }
        onEvent("im_app", "27297", actions);
    }

    /**
     * Title info tap, code 28401. A null conversation is allowed, and no conv_id or conv_type is
     * written.
     */
    @Override
    public void onChatTitleInfoClick(ConvBean convBean, String url) {
        // 流程图 28401
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        actions.put("click_url", url);
        actions.put("action", "click");
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "28401", actions);
        }
        onEvent("im_app", "28401", actions);
    }

    /**
     * Exposure of the answer dialog on a ten-style card, code 28913. items is a JSON array built
     * from list, and an empty list gives "". businessData is dereferenced directly, so it must be
     * non-null even when the list is empty. convAttr is stored as reason_text and isMore as
     * isMerge.
     */
    @Override
    public void onXiaoBeiCardDialogExposure(List<CardModelTen.Item> list, CardModelTen.BusinessData businessData, String convAttr, boolean isMore) {
        // 流程图 28913
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("en_name", "AnswerExposure");
        String itemStr = buildXiaoBeiItemList(list, businessData);
        actions.put("items", itemStr == null ? "" : itemStr);
        actions.put("business_id", businessData.business_id);
        actions.put("reason_text", convAttr);
        actions.put("isMerge", String.valueOf(isMore));
        onEvent("im_app", "28913", actions);
    }

    /**
     * Cancel in the answer dialog, code 28914. if_modify compares the old and new text with
     * TextUtils.equals, so "a" against "b" gives "true" and two nulls give "false".
     */
    @Override
    public void onXiaoBeiCardDialogCancel(List<CardModelTen.Item> list, CardModelTen.BusinessData businessData, String oldConvAttr, String newConvAttr, boolean isMore) {
        // 流程图 28914
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("en_name", "AnswerClick");
        String itemStr = buildXiaoBeiItemList(list, businessData);
        actions.put("items", itemStr == null ? "" : itemStr);
        actions.put("business_id", businessData.business_id);
        actions.put("reason_text", oldConvAttr);
        actions.put("reason_modify_text", newConvAttr);
        actions.put("if_modify", String.valueOf(!TextUtils.equals(oldConvAttr, newConvAttr)));
        actions.put("isMerge", String.valueOf(isMore));
        onEvent("im_app", "28914", actions);
    }

    /**
     * Send in the answer dialog, code 28915. It has the same shape and the same if_modify rule as
     * the cancel event.
     */
    @Override
    public void onXiaoBeiCardDialogSend(List<CardModelTen.Item> list, CardModelTen.BusinessData businessData, String oldConvAttr, String newConvAttr, boolean isMore) {
        // 流程图 28915
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("en_name", "AnswerClick");
        String itemStr = buildXiaoBeiItemList(list, businessData);
        actions.put("items", itemStr == null ? "" : itemStr);
        actions.put("business_id", businessData.business_id);
        actions.put("reason_text", oldConvAttr);
        actions.put("reason_modify_text", newConvAttr);
        actions.put("if_modify", String.valueOf(!TextUtils.equals(oldConvAttr, newConvAttr)));
        actions.put("isMerge", String.valueOf(isMore));
        onEvent("im_app", "28915", actions);
    }

    /**
     * Floating view tap, code 32280. buildPhraseInfo stores convAttr under conv_id.
     */
    @Override
    public void onXiaoBeiFloatViewClick(String convAttr) {
        // 流程图 32280
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        onEvent("im_app", "32280", actions);
    }

    /**
     * Back tap, code 32281. It is built like the floating view tap.
     */
    @Override
    public void onXiaoBeiConvsationBackClick(String convAttr) {
        // 流程图 32281
        HashMap<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        onEvent("im_app", "32281", actions);
    }

    /**
     * Add-phrase tap, code 30531. The phrase events from 30531 to 30541 share this shape: convAttr
     * goes under conv_id through buildPhraseInfo, imTrack becomes conv_attr when non-empty, and
     * convType 2 adds a group copy.
     */
    @Override
    public void onAddPhraseClick(String convAttr, String imTrack, int convType) {
        // 流程图 30531
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30531", actions);
        }
        onEvent("im_app", "30531", actions);
    }

    /**
     * Save in the add-phrase flow, code 30532.
     */
    @Override
    public void onAddPhraseSaveClick(String convAttr, String imTrack, int convType) {
        // 流程图 30532
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30532", actions);
        }
        onEvent("im_app", "30532", actions);
    }

    /**
     * Successful phrase add, code 30533.
     */
    @Override
    public void onAddPhraseSaveSuccess(String convAttr, String imTrack, int convType) {
        // 流程图 30533
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30533", actions);
        }
        onEvent("im_app", "30533", actions);
    }

    /**
     * Phrase management tap, code 30534.
     */
    @Override
    public void onManagePhraseClick(String convAttr, String imTrack, int convType) {
        // 流程图 30534
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30534", actions);
        }
        onEvent("im_app", "30534", actions);
    }

    /**
     * Edit-phrase tap, code 30535.
     */
    @Override
    public void onEditPhraseClick(String convAttr, String imTrack, int convType) {
        // 流程图 30535
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30535", actions);
        }
        onEvent("im_app", "30535", actions);
    }

    /**
     * Save in the edit-phrase flow, code 30536.
     */
    @Override
    public void onEditPhraseSaveClick(String convAttr, String imTrack, int convType) {
        // 流程图 30536
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30536", actions);
        }
        onEvent("im_app", "30536", actions);
    }

    /**
     * Successful phrase edit, code 30537.
     */
    @Override
    public void onEditPhraseSaveSuccess(String convAttr, String imTrack, int convType) {
        // 流程图 30537
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30537", actions);
        }
        onEvent("im_app", "30537", actions);
    }

    /**
     * Delete-phrase tap, code 30538.
     */
    @Override
    public void onDeletePhraseClick(String convAttr, String imTrack, int convType) {
        // 流程图 30538
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30538", actions);
        }
        onEvent("im_app", "30538", actions);
    }

    /**
     * Delete confirmation, code 30539.
     */
    @Override
    public void onDeletePhraseSureClick(String convAttr, String imTrack, int convType) {
        // 流程图 30539
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30539", actions);
        }
        onEvent("im_app", "30539", actions);
    }

    /**
     * Delete cancel, code 30540.
     */
    @Override
    public void onDeletePhraseCancelClick(String convAttr, String imTrack, int convType) {
        // 流程图 30540
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30540", actions);
        }
        onEvent("im_app", "30540", actions);
    }

    /**
     * Successful phrase delete, code 30541.
     */
    @Override
    public void onDeletePhraseSuccess(String convAttr, String imTrack, int convType) {
        // 流程图 30541
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30541", actions);
        }
        onEvent("im_app", "30541", actions);
    }

    /**
     * One method, two codes: isTop true sends 31283 and false sends 31284, with the same fields in
     * both cases.
     */
    @Override
    public void onTopStickOrCancelPhrase(String convAttr, String imTrack, int convType,boolean isTop) {
        // 流程图 31284、31283
        String customCode;
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        if (!isTop) {
            customCode = "31284";
        } else {
            customCode = "31283";
        }
        if(!TextUtils.isEmpty(imTrack)){
            actions.put("conv_attr",imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", customCode, actions);
        }
        onEvent("im_app", customCode, actions);
    }

    /**
     * Person page menu with a caller-chosen code. The caller's map is filled in place.
     * buildPhraseInfo overwrites any conv_id in it with the conversation id, or "0" without a
     * conversation, and sets action to "click".
     */
    @Override
    public void onPersonPageMenuClick(String customCode, Map<String, String> actions, ConvBean convBean) {
        if(actions == null){
            actions = new HashMap<>();
        }
        buildBundleInfo(actions);
        buildPhraseInfo(actions, String.valueOf(convBean != null ? convBean.convId : 0));
        if (convBean != null && !TextUtils.isEmpty(convBean.convAttr)) {
            actions.put("conv_attr", convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", customCode, actions);
        }
        onEvent("im_app", customCode, actions);
    }

    /**
     * Location send menu, code 30507. routeMap goes under im_track and imTrack under conv_attr.
     */
    @Override
    public void onLocationSendMenuClick(String convAttr, int convType, String imTrack, String routeMap) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildPhraseInfo(actions, convAttr);
        actions.put("im_track", routeMap);
        if (!TextUtils.isEmpty(imTrack)) {
            actions.put("conv_attr", imTrack);
        }
        if(convType == 2){
            onEvent("im_app_groupchat", "30507", actions);
        }
        onEvent("im_app", "30507", actions);
    }

    /**
     * Fold toggle on a ten-style card, code 30730. isFold true gives is_fold_flag "fold", and
     * false gives "unfold". buildPhraseInfo then writes conv_id with the same conversation id
     * string and adds click_ucid and action.
     */
    @Override
    public void onCardTenOpenCloseClick(ConvBean convBean, long massageId, String businessId, boolean isFold) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("conv_id", String.valueOf(convBean != null ? convBean.convId : 0));
        actions.put("massage_id", String.valueOf(massageId));
        actions.put("business_id", businessId);
        actions.put("en_name", "AnswerClick");
        if (isFold) {
            actions.put("is_fold_flag", "fold");
        } else {
            actions.put("is_fold_flag", "unfold");
        }
        buildBundleInfo(actions);
        buildPhraseInfo(actions, String.valueOf(convBean != null ? convBean.convId : 0));
        if (convBean != null && !TextUtils.isEmpty(convBean.convAttr)) {
            actions.put("conv_attr", convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "30730", actions);
        }
        onEvent("im_app", "30730", actions);
    }

    /**
     * Opening the conversation list filter, code 31915.
     */
    @Override
    public void onConvListFilterClick() {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action","click");
        onEvent("im_app", "31915", actions);
    }

    /**
     * Confirming the conversation list filter, code 31916. conditionStr goes under click_item.
     */
    @Override
    public void onConvListFilterConfirmClick(String conditionStr) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action","click");
        actions.put("click_item", conditionStr);
        onEvent("im_app", "31916", actions);
    }

    /**
     * Resetting the conversation list filter, code 31917.
     */
    @Override
    public void onConvListFilterResetClick() {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action","click");
        onEvent("im_app", "31917", actions);
    }

    /**
     * Custom emoji tap, code 34130. The four emotion ids and names are put as given, and no
     * conv_id is written.
     */
    @Override
    public void onConvChatCustomEmojClick(ConvBean convBean, String emotionItemId, String emotionId, String emotionItemName, String emotionName) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("emotion_item_id",emotionItemId);
        actions.put("emotion_id",emotionId);
        actions.put("emotion_item_name",emotionItemName);
        actions.put("emotion_name",emotionName);
        actions.put("action","click");
        if (convBean != null && !TextUtils.isEmpty(convBean.convAttr)) {
            actions.put("conv_attr", convBean.convAttr);
        }
        if (convBean != null && convBean.convType == 2) {
            onEvent("im_app_groupchat", "34130", actions);
        }
        onEvent("im_app", "34130", actions);
    }

    /**
     * Tag edit, code 34607. The counts arrive as strings and are stored unchanged.
     */
    @Override
    public void onDefineTagAddClick(String UCID, String ConvId, String addTagCount, String deleteTagCount, String tagListItem) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("click_ucid",ChatUiSdk.getMyInfo().userId);
        }
        actions.put("target_ucid",UCID);
        actions.put("conv_id",ConvId);
        actions.put("add_number",addTagCount);
        actions.put("delete_number",deleteTagCount);
        actions.put("label_text",tagListItem);
        actions.put("action","click");
        Log.i("aaa",tagListItem+"---"+addTagCount+"---"+deleteTagCount);
        onEvent("im_app", "34607", actions);
    }

    /**
     * Quick function exposure, code 33829. callSource goes under desc.
     */
    @Override
    public void onChatQuickFunctionExplore(ConvBean convBean, String callSource) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        actions.put("desc",callSource);
        if(ChatUiSdk.getMyInfo() != null){
            actions.put("exposure_ucid",ChatUiSdk.getMyInfo().userId);
        }
        if (convBean != null && !TextUtils.isEmpty(convBean.convAttr)) {
            actions.put("conv_attr", convBean.convAttr);
        }
        if (convBean != null && convBean.convType == 2) {
            onEvent("im_app_groupchat", "33829", actions);
        }
        onEvent("im_app", "33829", actions);

    }

    /**
     * Writes the convAttr argument under conv_id. Callers pass either a conversation id string or
     * their own convAttr value. It adds click_ucid when the user is known and sets action to
     * "click", replacing any earlier action in the map.
     */
    private void buildPhraseInfo(Map<String, String> actions, String convAttr) {
        actions.put("conv_id", convAttr);
        if (ChatUiSdk.getMyInfo() != null) {
            actions.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        actions.put("action", "click");
    }

    /**
     * Serialises the items as a JSON array holding one object per item, with a 1-based
     * answer_positon, so an item at position 0 gives "1". massage_id and answer_type come from
     * businessData and repeat in each object. It returns null for an empty list, which callers
     * turn into "".
     */
    private String buildXiaoBeiItemList(List<CardModelTen.Item> list, CardModelTen.BusinessData businessData) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        JsonArray arr = new JsonArray();
        for (CardModelTen.Item item : list) {
            JsonObject obj = new JsonObject();
            obj.addProperty("answer_id", String.valueOf(item.id));
            obj.addProperty("answer_positon", "" + (item.position + 1));
            obj.addProperty("answer_content", item.msg_payload);
            obj.addProperty("massage_id", "" + businessData.massage_id);
            obj.addProperty("answer_type", businessData.answer_type);
            obj.addProperty("msg_attr", item.msg_track);
            obj.addProperty("msg_summary", item.msg_summary);
            obj.addProperty("msg_type", item.msg_type);
            obj.addProperty("view_type", String.valueOf(item.view_type));
            arr.add(obj);
        }
        return JsonUtil.toJson(arr);
    }

    /**
     * Long press on an audio message, code 32525. buildAudioActions tolerates a null msg or
     * conversation.
     */
    @Override
    public void onAudioMsgItemLongClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildAudioActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "32525", actions);
        }
        onEvent("im_app", "32525", actions);
    }

    /**
     * Audio-to-text menu tap, code 32526.
     */
    @Override
    public void onAudio2TextMenuClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildAudioActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "32526", actions);
        }
        onEvent("im_app", "32526", actions);
    }

    /**
     * Closing the audio-to-text result, code 32527.
     */
    @Override
    public void onAudio2TextCloseMenuClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildAudioActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "32527", actions);
        }
        onEvent("im_app", "32527", actions);
    }

    /**
     * Press-to-speak tap, code 32528.
     */
    @Override
    public void onSpeachinputPressToSpeakClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> actions = new HashMap<>();
        buildBundleInfo(actions);
        buildAudioActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "32528", actions);
        }
        onEvent("im_app", "32528", actions);
    }

    /**
     * Send from speech input, code 32529. edit_before and edit_after are put first, and no later
     * step writes those keys.
     */
    @Override
    public void onSpeachinputSendClickEvent(Msg msg, ConvBean convBean, String clickBeforeStr, String clickAfterStr) {
        Map<String, String> actions = new HashMap<>();
        actions.put("edit_before", clickBeforeStr);
        actions.put("edit_after", clickAfterStr);
        buildBundleInfo(actions);
        buildAudioActions(convBean, msg, actions);
        if(convBean != null && !TextUtils.isEmpty(convBean.convAttr)){
            actions.put("conv_attr",convBean.convAttr);
        }
        if(convBean != null && convBean.convType == 2){
            onEvent("im_app_groupchat", "32529", actions);
        }
        onEvent("im_app", "32529", actions);
    }

    /**
     * Adds bundleIdentifier (the package name) and bundleName (the app label) from the application
     * context held by ContextHolder. It returns without adding anything when no context is held,
     * so the events still go out without these keys. Being public and static, it also serves
     * callers outside this class.
     */
    public static void buildBundleInfo(Map<String, String> actions) {
        if(ContextHolder.appContext() == null){
            return;
        }
        ApplicationInfo info = ContextHolder.appContext().getApplicationContext().getApplicationInfo();
        actions.put("bundleIdentifier", info.packageName);
        PackageManager packageManager =  ContextHolder.appContext().getPackageManager();
        // PackageManager returns the label as a CharSequence, and it is cast to String here.
        String appName = (String) packageManager.getApplicationLabel(info);
        actions.put("bundleName", appName);
    }

    /**
     * Shorthand that sends under the im_app event type.
     */
    private void onEventInternal(String eventCode, Map<String, String> actions) {
        onEventInternal("im_app", eventCode, actions);
    }

    /**
     * Builds a new map with bundle info first, then copies the caller's entries over it, so a
     * caller key that clashes with a bundle key wins. The caller's map is left unchanged. A null
     * actions map sends only the bundle info.
     */
    private void onEventInternal(String eventType, String eventCode, Map<String, String> actions) {
        Map buildActions = new HashMap();
        buildBundleInfo(buildActions);
        if (actions != null) {
            buildActions.putAll(actions);
        }
        onEvent(eventType, eventCode, buildActions);
    }

    @Override
    public void onEvent(String eventName, Map<String, String> action){

    }

    /**
     * Receives the event type (im_app or im_app_groupchat), the event code and the finished map
     * from all the builders above, both directly and through onEventInternal.
     */
    @Override
    public void onEvent(String eventType, String eventCode, Map<String, String> actions){

    }
}
