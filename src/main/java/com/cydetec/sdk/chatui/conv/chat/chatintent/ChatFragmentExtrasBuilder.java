/*
 * Collects launch arguments for a chat screen into one Android Bundle through chained calls, each
 * writing one or more keys and returning the builder, with get() handing back that same Bundle.
 * Message payloads take a separate path: each typed method turns its input into a content string
 * (via MsgContentUtils, JsonUtil or a file path), skips it when empty, and appends it with a
 * numeric type code to one lazily created MsgBodyTransferBean. That bean is stored again under
 * EXTRA_MSG_BODY after every addition. Call order matters only when two methods write the same
 * key, where the later call wins.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.biz.msg.ScheduleCardBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatFragmentExtrasBuilder implements IChatFragmentErtrasBuilderActions, IUserInfo {

    /**
     * Every key is a package-qualified string literal; the reading side must look values up with
     * these same constants, so changing one changes what is written.
     */
    public static final String EXTRA_SRC = "com.cydetec.sdk.chatui.conv.conv_src";
    public static final String EXTRA_BACK_SCHEME = "com.cydetec.sdk.chatui.conv.back_scheme";// 回退时需要返回的 scheme
    public static final String EXTRA_MSGS = "com.cydetec.sdk.chatui.conv.msgs";
    public static final String EXTRA_MSG_BODY = "com.cydetec.sdk.chatui.conv.msg_body";
    public static final String EXTRA_USER_ID = "com.cydetec.sdk.chatui.conv.conv_user_id";
    public static final String EXTRA_USER_NAME = "com.cydetec.sdk.chatui.conv.conv_user_name";
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.conv_id";
    public static final String EXTRA_CONV_TYPE = "com.cydetec.sdk.chatui.conv.conv_type";
    public static final String EXTRA_WITHOUT_CONV = "com.cydetec.sdk.chatui.conv.without_conv";
    public static final String EXTRA_SEND_TO_CURRENT_CONV = "com.cydetec.sdk.chatui.conv.to_current_conv";// 发送到当前会话
    public static final String EXTRA_REDIRECT_URL = "com.cydetec.sdk.chatui.conv.redirect_url";
    public static final String EXTRA_REDIRECT_SCHEME = "com.cydetec.sdk.chatui.conv.redirect_scheme";
    public static final String EXTRA_PRESET_TEXT = "com.cydetec.sdk.chatui.conv.preset_text";
    public static final String EXTRA_IS_NEED_CONFIRM = "com.cydetec.sdk.chatui.conv.is_need_confirm";
    public static final String EXTRA_SCROLL_TO_MSG_ID = "com.cydetec.sdk.chatui.conv.scroll_to_msg_id";
    public static final String EXTRA_IS_FROM_POST_LOGIN = "com.cydetec.sdk.chatui.conv.is_from_post_login";

    /**
     * The one Bundle that every setter writes and get() returns; it is package-private, so other
     * code in this package can reach it directly too.
     */
    final Bundle mExtras = new Bundle();

    public ChatFragmentExtrasBuilder() {
    }

    /**
     * A null or empty source is not stored, so EXTRA_SRC is then absent from the Bundle rather
     * than holding an empty string.
     */
    public ChatFragmentExtrasBuilder(String source) {
        if (!TextUtils.isEmpty(source)) {
            mExtras.putString(EXTRA_SRC, source);
        }
    }

    /**
     * userId(), user(), userWithConvType() and convInfo() all write EXTRA_USER_ID, so whichever is
     * called last decides the stored id.
     */
    @Override
    public IChatFragmentErtrasBuilderActions userId(String userId) {
        mExtras.putString(EXTRA_USER_ID, userId);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions user(String userId, String userName) {
        mExtras.putString(EXTRA_USER_ID, userId);
        mExtras.putString(EXTRA_USER_NAME, userName);
        return this;
    }

    /**
     * convInfo() also writes EXTRA_CONV_ID, so the later of the two calls wins.
     */
    @Override
    public IChatFragmentErtrasBuilderActions convId(long convId) {
        mExtras.putLong(EXTRA_CONV_ID, convId);
        return this;
    }

    /**
     * Writes the same keys as user() plus EXTRA_CONV_TYPE, which convInfo() also writes.
     */
    @Override
    public IChatFragmentErtrasBuilderActions userWithConvType(String userId, String userName, int convType) {
        mExtras.putString(EXTRA_USER_ID, userId);
        mExtras.putString(EXTRA_USER_NAME, userName);
        mExtras.putInt(EXTRA_CONV_TYPE, convType);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions convInfo(long convId, int convType, String userId) {
        mExtras.putLong(EXTRA_CONV_ID, convId);
        mExtras.putInt(EXTRA_CONV_TYPE, convType);
        mExtras.putString(EXTRA_USER_ID, userId);
        return this;
    }

    /**
     * This flag and the one in sendToCurrentConv() are only ever set to true; no method here
     * clears them once set.
     */
    @Override
    public IChatFragmentErtrasBuilderActions withoutConv() {
        mExtras.putBoolean(EXTRA_WITHOUT_CONV, true);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions sendToCurrentConv() {
        mExtras.putBoolean(EXTRA_SEND_TO_CURRENT_CONV, true);
        return this;
    }

    /**
     * Both values are stored even when null or empty, unlike the source, preset text and message
     * methods, which skip empty input.
     */
    @Override
    public IChatFragmentErtrasBuilderActions redirect(String url, String scheme) {
        mExtras.putString(EXTRA_REDIRECT_URL, url);
        mExtras.putString(EXTRA_REDIRECT_SCHEME, scheme);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions backScheme(String scheme) {
        mExtras.putString(EXTRA_BACK_SCHEME, scheme);
        return this;
    }

    /**
     * Returns the live field, so calls made on the builder after get() still change the returned
     * Bundle.
     */
    @Override
    public Bundle get() {
        return mExtras;
    }

    /**
     * Stays null until the first non-empty message arrives; if none ever does, EXTRA_MSG_BODY is
     * never written.
     */
    private MsgBodyTransferBean mMsgBodyTransferBean;

    private void checkMsgBodyTransferBean() {
        if (mMsgBodyTransferBean == null) {
            mMsgBodyTransferBean = new MsgBodyTransferBean();
        }
    }

    /**
     * Null or empty content is dropped silently. The bean is put into the Bundle again after each
     * addition, which replaces the earlier entry with the same object, so the Bundle holds every
     * message in call order.
     */
    private void addMsgExtra(int msgType, String msgContent) {
        if (!TextUtils.isEmpty(msgContent)) {
            checkMsgBodyTransferBean();
            mMsgBodyTransferBean.addMsg(msgType, msgContent);
            mExtras.putParcelable(EXTRA_MSG_BODY, mMsgBodyTransferBean);
        }
    }

    /**
     * Every string in the list gets the same type code and goes to the bean's list form of addMsg
     * in one call.
     */
    private void addMsgExtraList(int msgType, List<String> msgContentList) {
        if (CollectionUtil.isNotEmpty(msgContentList)) {
            checkMsgBodyTransferBean();
            mMsgBodyTransferBean.addMsg(msgType, msgContentList);
            mExtras.putParcelable(EXTRA_MSG_BODY, mMsgBodyTransferBean);
        }
    }

    /**
     * The lists are parallel: types [-1, 5] with contents ["a", "b"] add ("a" as -1) then ("b" as
     * 5). If either list is empty nothing happens. A size mismatch throws before the bean is
     * created or touched, so the builder state is left unchanged.
     */
    private void addMsgExtraList(List<Integer> msgTypes, List<String> msgContentList) {
        if (CollectionUtil.isNotEmpty(msgContentList) && CollectionUtil.isNotEmpty(msgTypes)) {
            if (msgContentList.size() != msgTypes.size()) {
                throw new IllegalArgumentException("msgContentList.size() != msgTypes.size()!");
            }
            checkMsgBodyTransferBean();
            for (int i = 0; i < msgContentList.size(); i++) {
                mMsgBodyTransferBean.addMsg(msgTypes.get(i), msgContentList.get(i));
            }
            mExtras.putParcelable(EXTRA_MSG_BODY, mMsgBodyTransferBean);
        }
    }

    /**
     * Custom page to jump to chat page, fill in the input box text (this parameter will take effect when the filled in)
     *
     * @param text junction input box text
     */
    @Override
    public IExtras presetText(CharSequence text) {
        // Null or empty text leaves any earlier preset text in place rather than clearing it. The
        // return type is IExtras, so further chaining goes through that interface.
        if (!TextUtils.isEmpty(text)) {
            mExtras.putCharSequence(EXTRA_PRESET_TEXT, text);
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions textMsg(String textMsg) {
        // Text goes in with type code -1; addMsgExtra repeats this emptiness check.
        if (!TextUtils.isEmpty(textMsg)) {
            addMsgExtra(-1, textMsg);
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions imageMsg(File file) {
        // Stores the file's absolute path under the same code -2 as the ImageMsgBean overload, so
        // readers of that code may get either a path or a formatted bean string.
        if (file != null) {
            addMsgExtra(-2, file.getAbsolutePath());
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions imageMsg(ImageMsgBean msg) {
        if (msg != null) {
            addMsgExtra(-2, MsgContentUtils.formatImageMsgBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions scheduleCard(ScheduleCardBean msg) {
        // Like the other single-bean methods below, a null bean is skipped, and an empty formatter
        // result is then dropped inside addMsgExtra.
        if (msg != null) {
            addMsgExtra(5, MsgContentUtils.formatScheduleCardBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions urlCard(UrlCardBean msg) {
        if (msg != null) {
            addMsgExtra(99, MsgContentUtils.formatUrlCardBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions fileMsg(FileMsgBean msg) {
        if (msg != null) {
            addMsgExtra(-6, MsgContentUtils.formatFileBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseCard(SecondHandHouseCardBean msg) {
        if (msg != null) {
            addMsgExtra(1, MsgContentUtils.formatSecondHandHouseCardBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseCardList(List<SecondHandHouseCardBean> houseCardList) {
        // Cards whose formatted string is empty are left out. For example, three cards where one
        // formats to "" give a two-entry list added under type 1, and if all are left out nothing
        // is added.
        if (CollectionUtil.isNotEmpty(houseCardList)) {
            List<String> msgContentList = new ArrayList<>(houseCardList.size());
            String msgContent;
            for (SecondHandHouseCardBean msg : houseCardList) {
                msgContent = MsgContentUtils.formatSecondHandHouseCardBean(msg);
                if (!TextUtils.isEmpty(msgContent)) {
                    msgContentList.add(msgContent);
                }
            }
            if (!msgContentList.isEmpty()) {
                addMsgExtraList(1, msgContentList);
            }
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions newHouseCard(NewHouseMsgBean msg) {
        if (msg != null) {
            addMsgExtra(6, MsgContentUtils.formatNewHouseCardBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions communityCard(CommunityCardBean msg) {
        if (msg != null) {
            addMsgExtra(7, MsgContentUtils.formatCommunityCardBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions groupInvitationCardMsgCard(GroupInvitationCardMsgBean msg) {
        if (msg != null) {
            addMsgExtra(122, MsgContentUtils.formatGroupInvitationCardBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions systemNoticeMsg(SystemNoticeBean msg) {
        if (msg != null) {
            addMsgExtra(-7, MsgContentUtils.formatSystemNoticeBean(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseOnlineDaikanMsg(SecondHandHouseCardBean msg) {
        if (msg != null) {
            // Serialized with JsonUtil.toJson instead of a MsgContentUtils formatter, so the same
            // bean class yields different content than secondHandHouseCard(), under code 2 here
            // and code 3 in the method below.
            addMsgExtra(2, JsonUtil.toJson(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseRushiDaikanMsg(SecondHandHouseCardBean msg) {
        if (msg != null) {
            addMsgExtra(3, JsonUtil.toJson(msg));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions msg(int msgType, String msgContent) {
        // Type code and content pass through unchanged; only empty content is filtered, by
        // addMsgExtra.
        addMsgExtra(msgType, msgContent);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions msg(List<Integer> msgTypes, List<String> msgContentList) {
        // Throws IllegalArgumentException when both lists are non-empty but differ in size.
        addMsgExtraList(msgTypes, msgContentList);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions scrollToMsg(long msgId) {
        // Any long is stored as given, including zero or negative ids.
        mExtras.putLong(EXTRA_SCROLL_TO_MSG_ID, msgId);
        return this;
    }

}
