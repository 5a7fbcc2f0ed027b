/*
 * Maps a conversation record from the server into local forms: buildConv makes a Conv record and
 * buildConvBean a lighter ConvBean. When there is a summary, both builders turn it into a latest
 * Msg. That message's sender comes from getMsgFrom and its status from the peer's read state. Both
 * builders and getMsgFrom call into the IMManager singleton.
 */
package com.cydetec.sdk.im.net.response;

import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long conv_id;
    public String conv_title;
    public String conv_subtitle;
    public String conv_attr;
    public String conv_title_pinyin;
    public String conv_avatar;
    public int conv_type;
    public ShortUserInfo peer;
    public long read_msg_id;
    public long latest_msg_id;
    public int members_num;
    public long ctime;
    public long mtime;
    public String creator;
    public String admin;
    public String categories;
    public String summary;
    public ConvStatus peer_conv_status;
    public int unread_msg_count;
    public boolean is_in;

    public Conv buildConv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14514, new Class[0], Conv.class);
        if (result.isSupported) {
            return (Conv) result.result;
        }
        // Stays null when summary is blank, so the Conv then carries no latest message.
        Msg latestMsg = null;
        if (!StringUtil.isBlanks(summary)) {
            // status 5 once the peer has read the conversation, otherwise 0
            int msgStatus = peer_conv_status != null && peer_conv_status.read_status ? 5 : 0;
            // The Msg takes conv_id, mtime and summary (passed twice) from this record, the sender
            // from getMsgFrom, the clock value from IMManager and msgStatus; the remaining
            // arguments are constants.
            latestMsg = new Msg(null, 0, 0, conv_id, mtime, summary, getMsgFrom(), -1,
                    IMManager.getInstance().getLocalCalibrationTime(), null, 0, msgStatus, 0, null, summary, null);
        }
        // Apart from the server fields, several arguments are fixed at 0 and the latest Msg built
        // above, or null, is passed in; unread_msg_count, conv_title_pinyin, peer and is_in are
        // not used.
        Conv conv = new Conv(conv_id, conv_type, conv_title, conv_subtitle, conv_avatar, read_msg_id, latest_msg_id, ctime, mtime, members_num,
                creator, admin, 0, 0, 0, latestMsg, 0, 0, categories, conv_attr);
        return conv;
    }

    public ConvBean buildConvBean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14515, new Class[0], ConvBean.class);
        if (result.isSupported) {
            return (ConvBean) result.result;
        }
        ConvBean convBean = new ConvBean();
        convBean.convId = conv_id;
        convBean.convType = conv_type;
        convBean.name = conv_title;
        convBean.avatarUrl = conv_avatar;
        convBean.additionalInfo = conv_subtitle;
        convBean.categories = categories;
        convBean.convAttr = conv_attr;
        // Only a null or empty summary skips the latest Msg here; ConvBean otherwise leaves
        // latestMsg unset.
        if (!TextUtils.isEmpty(summary)) {
            // status 5 once the peer has read the conversation, otherwise 0
            int msgStatus = peer_conv_status != null && peer_conv_status.read_status ? 5 : 0;
            convBean.latestMsg = new Msg(null, 0, 0, conv_id, mtime, summary, getMsgFrom(), -1,
                    IMManager.getInstance().getLocalCalibrationTime(), null, 0, msgStatus, 0, null, summary, null);
        }
        convBean.creator = creator;
        convBean.admin = admin;
        return convBean;
    }

    private String getMsgFrom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14516, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: conv_type 1 with peer_conv_status present gives the current user's ucid; with
        // it null but peer set gives peer.ucid; with both null, or with conv_type 2, the result is
        // null.
        String msgFrom = null;
        // conversation type 2 has no single sender
        if (conv_type != 2) {
            // A present peer status takes priority over peer, so the sender is the local user even
            // when peer is also set.
            if (peer_conv_status != null) {
                msgFrom = IMManager.getInstance().getIMParam().ucid;
            } else if (peer != null) {
                msgFrom = peer.ucid;
            }
        }
        return msgFrom;
    }

    /**
     * The peer's state in a one-to-one conversation: read_status is true once the peer has read
     * it.
     */
    public static class ConvStatus {
        public boolean read_status;
    }
}
