/*
 * Helpers for messages: an identity test between two messages, builders for composite string keys
 * that join two values with an underscore, and a converter from server results to Msg rows.
 */
package com.cydetec.sdk.im.util;

import android.text.TextUtils;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.net.response.MsgResultInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgUtils {
    /**
     * Conversation, type and sender must match first. For messages sent by myUcid that carry
     * positive local ids on both sides, the local id decides; otherwise the server msg id does.
     * Example: two own messages with local id 7 and msg ids 0 and 1001 count as the same.
     */
    public static boolean isSameMessage(String myUcid, Msg msg1, Msg msg2) {
        if (msg1 == msg2) {
            return true;
        }
        if (msg1 == null || msg2 == null) {
            return false;
        }
        if (msg1.getConvId() != msg2.getConvId()) {
            return false;
        }
        if (msg1.getMsgType() != msg2.getMsgType()) {
            return false;
        }
        if (!TextUtils.equals(msg1.getMsgFrom(), msg2.getMsgFrom())) {
            return false;
        }
        if (TextUtils.equals(myUcid, msg1.getMsgFrom())
                && msg1.getLocalMsgId() > 0 && msg2.getLocalMsgId() > 0) {
            return (msg1.getLocalMsgId() == msg2.getLocalMsgId());
        }
        return (msg1.getMsgId() == msg2.getMsgId());
    }

    public static String buildMsgUniqueId(long convId, long msgId) {
        // Example: convId 12 and msgId 34 give 12_34. In the sibling builders, string
        // concatenation turns a null ucid into the text null.
        return convId + "_" + msgId;
    }

    public static String buildConvMemberUniqueId(long convId, String ucid) {
        return convId + "_" + ucid;
    }

    public static String buildFollowMemberUniqueId(int contactType, String ucid) {
        return contactType + "_" + ucid;
    }

    public static String buildContractGroupMemberUniqueId(String groupId, String ucid) {
        return groupId + "_" + ucid;
    }

    public static List<Msg> convertMsgList(List<MsgResultInfo> msgList) {
        List<Msg> list = new ArrayList<Msg>(msgList.size());
        // msgList must be non-null. The processor is read once; when none is set, each Msg keeps
        // the hidden flag buildMsg gave it. Output order follows the input.
        MsgCustomProcessor processor = IMManager.getInstance().getMsgCustomProcessor();
        for (MsgResultInfo msgInfo : msgList) {
            Msg m = msgInfo.buildMsg();
            if (processor != null) {
                m.setHidden(processor.customMsgDisplay(m));
            }
            list.add(m);
        }
        return list;
    }
}
