/*
 * Tracks per-chat view state: the latest messages the peer has read and received, the message id
 * at which an auto-reply hint should appear, and a first-time flag for that hint. The flag is held
 * in bit 0 of a BitSet and mirrored to ChatUiSp. The constructor loads the flag from storage, and
 * the setter writes it back.
 */
package com.cydetec.sdk.chatui.conv.chat.main.context;

import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.BitSet;

public class ChatState {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Boolean flags are addressed by index; only INDEX_AUTO_REPLY_HINT is used, and unset bits
     * read false.
     */
    private final BitSet mFlags = new BitSet();

    private static final int INDEX_AUTO_REPLY_HINT = 0;

    /**
     * 当前已读的消息
     */
    private Msg mLatestReadMessage;
    /**
     * 当前已送达的消息
     */
    private Msg mLatestDeliveredMessage;

    /**
     * Null means no message has been chosen for the hint.
     */
    private Long mShowAutoReplyHintMsgId = null;

    public ChatState() {
        // The stored flag is loaded only when logged in. Before login the bit stays false and is
        // not reread if login happens later in this object's life.
        if(ChatUiSdk.isLogin()){
            mFlags.set(INDEX_AUTO_REPLY_HINT, ChatUiSp.getInstance().isFirstTimeShowAutoReplyHint());
        }
    }

    /**
     * @return 对方当前已读取的消息
     */
    public Msg getLatestReadMessage() {
        return mLatestReadMessage;
    }

    public void setLatestReadMessage(Msg message) {
        this.mLatestReadMessage = message;
    }

    public Msg getLatestDeliveredMessage() {
        return mLatestDeliveredMessage;
    }

    public void setLatestDeliveredMessage(Msg message) {
        this.mLatestDeliveredMessage = message;
    }

    public void setShowAutoReplyHintMsgId(Long msgId) {
        this.mShowAutoReplyHintMsgId = msgId;
    }

    public Long getShowAutoReplyHintMsgId(){
        return mShowAutoReplyHintMsgId;
    }

    /**
     * @return true 第一次展示 autoReply Hint
     */
    public boolean isFirstTimeShowAutoReplyHint() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10661, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Reads only the in-memory copy; the stored value is consulted once, in the constructor.
        return mFlags.get(INDEX_AUTO_REPLY_HINT);
    }

    /**
     * 更新是否展示autoReply Hint
     */
    public void setFirstTimeShowAutoReplyHint(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10662, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Updates memory first and then storage, so the next ChatState created after login starts
        // from the same value.
        mFlags.set(INDEX_AUTO_REPLY_HINT, show);
        ChatUiSp.getInstance().setFirstTimeShowAutoReplyHint(show);
    }
}
