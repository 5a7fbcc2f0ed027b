/*
 * Three final fields are fixed at construction, while scrollToMsgId and isNeedConfirm are left
 * non-final; only those two can change after construction, which is what lets them be cleared.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;

import java.util.Map;

/**
 * Message part of the chat page arguments: messages to send on open, text for the input box, the
 * source (statistics) map, a message to scroll to and whether sending needs confirmation. The last
 * two are cleared once used.
 */
public class MsgInfoExtras {
    public final MsgBodyTransferBean msgs;
    public final CharSequence presetText;
    public final Map<String, String> srcMap;
    public long scrollToMsgId;
    public boolean isNeedConfirm;

    /**
     * Stores the references as given; srcMap is not copied, so changes made by its owner show
     * here.
     */
    public MsgInfoExtras(MsgBodyTransferBean msgs, CharSequence presetText, Map<String, String> srcMap,
                         long scrollToMsgId, boolean isNeedConfirm) {
        this.msgs = msgs;
        this.presetText = presetText;
        this.srcMap = srcMap;
        this.scrollToMsgId = scrollToMsgId;
        this.isNeedConfirm = isNeedConfirm;
    }
}
