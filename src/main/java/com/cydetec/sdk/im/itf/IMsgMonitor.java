/*
 * Declares paired start and end callbacks for each stage a sent message passes through: the insert
 * before sending, the content upload, the insert after upload, the send itself and the insert
 * after success. Received messages get the same treatment for the notice, the sync over the long
 * link or another channel, and the insert after sync. Each end callback carries a success flag, an
 * error node and a reason. Send stages are keyed by msgId and clientMsgId; receive stages are
 * keyed by receivedImMsgId.
 */
package com.cydetec.sdk.im.itf;

/**
 * Timing points of message send and sync, for monitoring.
 */
public interface IMsgMonitor {
    /**
     * The int time comes from the caller and this interface fixes no unit for it. The sync-side
     * callbacks carry no time at all.
     */
    void onMsgStartInsertDBBeforeSent(long msgId, long clientMsgId, int time);

    void onMsgEndInsertDBBeforeSent(long msgId, long clientMsgId, int time, boolean insertDBSuccess, int occurErrorNode, String errorReason);

    void onMsgStartUploadContent(long msgId, long clientMsgId, int time);

    void onMsgEndUploadContent(long msgId, long clientMsgId, int time, String responseJson, boolean uploadSuccess, int occurErrorNode, String errorReason);

    void onMsgStartInsertDBAfterUpload(long msgId, long clientMsgId, int time);

    void onMsgEndInsertDBAfterUpload(long msgId, long clientMsgId, int time, boolean insertDBSuccess, int occurErrorNode, String errorReason);

    void onMsgStartSend(long msgId, long clientMsgId, int time);

    void onMsgEndSend(long msgId, long clientMsgId, long receivedImMsgId, int time, boolean sendSuccess, int occurErrorNode, String reason);

    void onMsgStartInsertDBAfterSendSucceeded(long msgId, long clientMsgId, int time);

    void onMsgEndInsertDBAfterSendSucceeded(long msgId, long clientMsgId, int time, boolean insertSuccess, int occurErrorNode, String reason);

    void onNewMsgNoticeByLongLinkChanel(long receivedImMsgId);

    void onMsgStartSyncByLongLinkChanel(long receivedImMsgId);

    void onMsgEndSyncByLongLinkChanel(long receivedImMsgId, long chatMessageId, int servicetype, boolean syncSuccess, int occurErrorNode, String errorReason);

    void onMsgStartSyncByOtherChanel(long receivedImMsgId);

    void onMsgEndSyncByOtherChanel(long receivedImMsgId, long chatMessageId, int servicetype, boolean syncSuccess, int occurErrorNode, String errorReason);

    void onMsgStartInsertDBAfterSyncSucceeded(long receivedImMsgId, long chatMessageId);

    void onMsgEndInsertDBAfterSyncSucceeded(long receivedImMsgId, long chatMessageId, boolean insertSuccess, int occurErrorNode, String errorReason);

}
