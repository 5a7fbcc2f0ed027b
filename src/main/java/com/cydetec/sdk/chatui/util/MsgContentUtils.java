/*
 * Converts chat message content between JSON text and typed message beans, and builds display and
 * debug text for messages. The get...Bean methods read the message's content string through the
 * generic fromJson. fromJson returns null for a null message, and logs and returns null when
 * JsonUtil throws JsonSyntaxException. The format... methods turn a bean back into a JSON string
 * through JsonUtil.toJson. getDisplayString and getDebugString ask the MsgDescriptionMananger
 * singleton for the describer of the message's type and hand it the work. Two arithmetic helpers
 * shift a type number into the collapsed and redefined type ranges.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.biz.msg.BusinessFunctionMsgBean;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.biz.msg.ScheduleCardBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.RichTextMsgBean;
import com.cydetec.sdk.im.bean.msg.SecretCardMsgBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.UserSendImageBean;

import org.json.JSONObject;

public class MsgContentUtils {
    private static final String TAG = "MsgContentUtils";
    /**
     * Added to a base message type to get its collapsed type, so type 44 becomes 44 + 29995 =
     * 30039, as in the example on getCollapsedMsgType.
     */
    private static final int COLLAPESD_MSG_TYPE_OFFSET = 29995;
    /**
     * Multiplied by an index and added to a base type in getRedefineMsgType, so each step of the
     * index moves the result 10000 higher.
     */
    private static final int REDEFINE_MSG_TYPE_OFFSET = 10000;

    /**
     * Like the other get...Bean methods, this returns null when msg is null or its content is not
     * valid JSON, so callers must check for null before using the bean.
     */
    public static GifEmoticonMsgBean getGifEmoticonMsgBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, GifEmoticonMsgBean.class);
    }

    public static String formatGifEmoticonBean(GifEmoticonMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static UserSendImageBean getImageBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, UserSendImageBean.class);
    }

    public static String formatImageBean(UserSendImageBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static ImageMsgBean getImageMsgBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, ImageMsgBean.class);
    }

    public static String formatImageMsgBean(ImageMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static ImageSetMsgBean getImageSetBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, ImageSetMsgBean.class);
    }

    public static String formatImageSetBean(ImageSetMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static String formatAudioBean(AudioMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static PublicCardMsgBean getPublicCardBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, PublicCardMsgBean.class);
    }

    public static String formatPublicCardBean(PublicCardMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static SecondHandHouseCardBean getSecondHandHouseCardBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, SecondHandHouseCardBean.class);
    }

    public static CommonStaticImageTextCardBean getCommonStaticImageTextCardBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, CommonStaticImageTextCardBean.class);
    }

    public static String formatSecondHandHouseCardBean(SecondHandHouseCardBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static NewHouseMsgBean getNewHouseCardBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, NewHouseMsgBean.class);
    }

    public static String formatNewHouseCardBean(NewHouseMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static CommunityCardBean getCommunityCardBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, CommunityCardBean.class);
    }

    public static String formatCommunityCardBean(CommunityCardBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static UrlCardBean getUrlCardBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, UrlCardBean.class);
    }

    public static String formatUrlCardBean(UrlCardBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static FileMsgBean getFileBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, FileMsgBean.class);
    }

    public static String formatFileBean(FileMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static RichTextMsgBean getRichTextMsgBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, RichTextMsgBean.class);
    }

    public static String formatRichTextMsgBean(RichTextMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static WithdrawMsgBean getWithdrawMsgBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, WithdrawMsgBean.class);
    }

    public static ScheduleCardBean getScheduleCardBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, ScheduleCardBean.class);
    }

    public static String formatScheduleCardBean(ScheduleCardBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static BusinessFunctionMsgBean getBusinessFunctionBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, BusinessFunctionMsgBean.class);
    }

    public static String formatBusinessFunctionBean(BusinessFunctionMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static SecretCardMsgBean getSecretCardMsgBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, SecretCardMsgBean.class);
    }

    public static String formatSecretCardBean(SecretCardMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static CydetecCRMMsgBean getCydetecCRMMsgBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, CydetecCRMMsgBean.class);
    }

    public static String formatCydetecCRMMsgBean(CydetecCRMMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    public static GroupInvitationCardMsgBean getGroupInvitationCardMsgBean(Msg msg) {
        return MsgContentUtils.fromJson(msg, GroupInvitationCardMsgBean.class);
    }

    public static String formatGroupInvitationCardBean(GroupInvitationCardMsgBean bean) {
        return JsonUtil.toJson(bean);
    }

    /**
     * 格式化系统通知
     */
    public static String formatSystemNoticeBean(SystemNoticeBean bean) {
        return JsonUtil.toJson(bean);
    }

    /**
     * msg must be non-null, because its content is read before the try block, unlike fromJson,
     * which checks for null first.
     */
    public static String getUnknowMsgDesc(Msg msg) {
        String desc = null;
        String contentTxt = msg.getMsgContent();
        try {
            // Content is parsed with org.json instead of Gson, because only the single "desc"
            // field is needed and no bean type exists for an unknown message.
            JSONObject json = new JSONObject(contentTxt);
            // Content that is null or is not JSON, or that has no "desc" key, throws inside the
            // try. The broad catch logs the whole message as JSON, and the method then returns
            // null.
            desc = json.getString("desc");
        } catch (Exception e) {
            Logg.e(TAG, "getUnknowMsgDesc error,msg[" + JsonUtil.toJson(msg) + "]", e);
        }
        return desc;
    }

    /**
     * @return 可能会返回一个Empty
     */
    public static CharSequence getDisplayString(Context context, ConvBean conv, Msg msg) {
        // A null message gives an empty string instead of null, so the result can go straight into
        // a view. Otherwise the describer for the message's type builds the text, and it also
        // receives conv, so the short text can vary with the conversation.
        return msg == null ? "" : MsgDescriptionMananger.getInstance().of(msg.getMsgType()).getShortDescription(context, msg, conv);
    }

    public static String getDebugString(Msg msg) {
        if (msg == null) {
            // Returns the literal text "null" instead of a null reference, so callers can join the
            // result into log lines without a check.
            return "null";
        }
        return MsgDescriptionMananger.getInstance().of(msg.getMsgType()).getDebugDescription(msg);
    }

    /**
     * 不要传入基础数据类型作为T
     */
    public static <T> T fromJson(Msg msg, Class<T> clazz) {
        // A null message yields null without touching JsonUtil, which lets the typed get...Bean
        // wrappers accept null.
        if (msg == null) {
            return null;
        }

        T t = null;
        try {
            // Only JsonSyntaxException is caught. Any other runtime exception thrown by JsonUtil
            // reaches the caller instead of becoming null.
            t = JsonUtil.fromJson(msg.getMsgContent(), clazz);
        } catch (JsonSyntaxException e) {
            Logg.e(TAG, "fromJson", e);
        }
        return t;
    }

    /**
     * 获取collapsed msgType
     * 44 -> 30039
     */
    public static int getCollapsedMsgType(int msgType) {
        // Plain addition with no range check, so any int is accepted, and values within 29995 of
        // Integer.MAX_VALUE wrap around to negative numbers.
        return msgType + COLLAPESD_MSG_TYPE_OFFSET;
    }

    /**
     * 获取重新定义后对应的msgType
     */
    public static int getRedefineMsgType(int msgType, int index) {
        // For example, type 44 with index 2 gives 44 + 10000 × 2 = 20044. Index 0 returns the type
        // unchanged. Large indexes can overflow int without any check.
        return msgType + REDEFINE_MSG_TYPE_OFFSET * index;
    }
}
