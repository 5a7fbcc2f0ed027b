/*
 * Builds outgoing Msg objects before they are sent: plain messages, messages with a JSON
 * attribute, and forwarded copies. Each builder starts from buildCommonSendMsg. That method
 * assigns a fresh process-wide local id, used as id, local id and msg id, stamps the conversation,
 * sender and current time, and sets the sending status. The three-argument buildMsg then stores
 * the content according to type. It keeps a file path instead of content when the image path or
 * the audio url points at an existing local file, and it lets an optional MsgCustomProcessor set
 * the hidden flag. The attribute overloads delegate down to it.
 */
package com.cydetec.sdk.im.function;

import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 封装本地消息发送逻辑
 */
public class MsgSendWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances, seeded with the clock at class load and incremented atomically, so
     * ids stay unique across threads within the process. For example, a seed of 1000 gives 1000,
     * then 1001.
     */
    private static final AtomicLong LOCAL_MSG_ID = new AtomicLong(System.currentTimeMillis());
    /**
     * Recorded as the sender of every message built here.
     */
    private String mUserId;

    public MsgSendWrapper(String userId) {
        mUserId = userId;
    }

    /**
     * 构造普通消息对象，文本，图片，语音等等
     */
    public Msg buildMsg(long convId, int msgType, String msgContent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(msgType), msgContent},
                this, changeQuickRedirect, false, 14437, new Class[]{long.class, int.class, String.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        Msg msg = buildCommonSendMsg(convId);
        msg.setMsgType(msgType);
        if (msgType == -2) { // 图片消息：本地文件存在时记录文件路径，否则直接作为消息内容
            // Only the existence of a file at that path is tested; any other string is stored as
            // content.
            if (new File(msgContent).exists()) { // file path
                msg.setFilePath(msgContent);
            } else {
                msg.setMsgContent(msgContent);
            }
        } else if (msgType == -3) { // 语音消息：本地录音文件存在时记录文件路径，并把内容中的url置空
            // An empty audio payload returns early, so the message has no content and the custom
            // display hook below is skipped.
            if (TextUtils.isEmpty(msgContent)) {
                return msg;
            }
            AudioMsgBean audioMsgBean = JsonTools.fromJson(msgContent, AudioMsgBean.class);
            if (audioMsgBean != null && audioMsgBean.url != null && new File(audioMsgBean.url).exists()) {
                msg.setFilePath(audioMsgBean.url);
                // The url is cleared once it has been moved into the file path, so the serialized
                // content no longer carries the local path.
                audioMsgBean.url = null;
            }
            msg.setMsgContent(JsonTools.toJson(audioMsgBean));
        } else {
            msg.setMsgContent(msgContent);
        }
        // 客户自定义消息显示开关
        MsgCustomProcessor msgCustomProcessor = IMManager.getInstance().getMsgCustomProcessor();
        if (msgCustomProcessor != null) {
            int display = msgCustomProcessor.customMsgDisplay(msg);
            // The processor's return value is stored directly as the hidden flag, and
            // MsgDisplayFilterFunc keeps a message only when that flag is 0.
            msg.setHidden(display);
        }
        return msg;
    }

    /**
     * 构造带msgAttr的消息对象
     */
    public Msg buildMsg(long convId, int msgType, String msgContent, String msgAttr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(msgType), msgContent,
                msgAttr}, this, changeQuickRedirect, false, 14438,
                new Class[]{long.class, int.class, String.class, String.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        Msg msg = buildMsg(convId, msgType, msgContent);
        // When StringUtil.isBlanks reports the attribute as blank, msgAttr is left unset.
        if (!StringUtil.isBlanks(msgAttr)) {
            msg.setMsgAttr(msgAttr);
        }
        return msg;
    }

    /**
     * 构造带msgAttr的消息对象
     */
    public Msg buildMsg(long convId, int msgType, String msgContent, MsgAttrBean msgAttrBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(msgType), msgContent,
                msgAttrBean}, this, changeQuickRedirect, false, 14439,
                new Class[]{long.class, int.class, String.class, MsgAttrBean.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        // The bean is serialized first and then goes through the same blank check as in the string
        // overload.
        String msgAttr = JsonTools.toJson(msgAttrBean);
        return buildMsg(convId, msgType, msgContent, msgAttr);
    }

    /**
     * 构造转发消息对象
     */
    public Msg buildTranspondMsg(long convId, Msg srcMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), srcMsg}, this, changeQuickRedirect,
                false, 14440, new Class[]{long.class, Msg.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        // Only type and content are taken from the source; ids, time, sender and status are new.
        // No file path, attribute or custom display flag is carried over.
        Msg msg = buildCommonSendMsg(convId);
        msg.setMsgType(srcMsg.getMsgType());
        msg.setMsgContent(srcMsg.getMsgContent());
        return msg;
    }

    private Msg buildCommonSendMsg(long convId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false,
                14441, new Class[]{long.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        // 本地生成递增的消息id
        long newId = LOCAL_MSG_ID.getAndIncrement();
        Msg msg = new Msg();
        msg.setId(MsgUtils.buildMsgUniqueId(convId, newId));
        msg.setLocalMsgId(newId);
        // For example, a new message in conversation 7 with local id 1000 gets the unique id built
        // from (7, 1000), and msgId 1000 until MsgSendFunc replaces it with the server's value.
        msg.setMsgId(newId); // 消息发出去之前msg_id与本地消息id一样
        msg.setConvId(convId);
        msg.setSendTime(System.currentTimeMillis()); // 消息第一次发送的时间
        msg.setMsgFrom(mUserId);
        msg.setStatus(MsgStatus.STAT_SENDING);
        return msg;
    }
}
