/*
 * Pulls new messages from the server page by page on a dedicated background thread, saves
 * conversations and messages locally, and hands each page to separate processors for conversation,
 * group-dynamic and notice messages. Callers use startMsgSyncService or startSyncMsg, which drop
 * any queued request and post one new request carrying the trigger type and request id as JSON.
 * The handler reads the stored last sequence number and keeps requesting pages until a page comes
 * back empty or with an error. After each page it saves the new sequence so a later sync resumes
 * from there; a failure while online schedules a retry, and quit stops the thread.
 */
package com.cydetec.sdk.im.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.MsgSyncBean;
import com.cydetec.sdk.im.bean.TriggerTypeAndRequestIdBean;
import com.cydetec.sdk.im.bean.msg.GroupConvLeaveMsgBean;
import com.cydetec.sdk.im.bean.notice.ConvDisbandedNoticeBean;
import com.cydetec.sdk.im.bean.notice.GroupConvLeaveNoticeBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.NoticeMsgProcessingProxy;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.ConvResult;
import com.cydetec.sdk.im.net.response.MsgListResponse;
import com.cydetec.sdk.im.net.response.MsgResult;
import com.cydetec.sdk.im.net.response.MsgResultInfo;
import com.cydetec.sdk.im.util.MsgUtils;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MsgSyncService {
    private static final String TAG = "MsgSyncService";
    /**
     * Delay in milliseconds handed to the sync broadcast when a sync fails while the network is
     * connected, so the next attempt comes 3 seconds later.
     */
    private static final long MSG_SYNC_ERROR_RETRY_TIMEMILLIS = 3 * 1000;

    private final Context mContext;
    private final CharSequence mUserId;
    /**
     * The thread's looper serializes all handler work, so syncMsg, processMsgs and the lazily
     * created processor fields are only touched from this one thread.
     */
    private final HandlerThread mHandlerThread;
    private final MsgSyncHandler mMsgSyncHandler;
    private ConvMsgProcessingService mConvMsgProcessingService;
    private GroupDynamicMsgProcessingService mGroupDynamicMsgProcessingService;
    private NoticeMsgProcessingService mNoticeMsgProcessingService;

    public MsgSyncService(Context context, CharSequence userId) {
        mContext = context;
        mUserId = userId;
        mHandlerThread = new HandlerThread(TAG);
        // As a daemon thread it does not keep the process's JVM alive; getLooper below waits until
        // the started thread has prepared its looper.
        mHandlerThread.setDaemon(true);
        mHandlerThread.start();
        mMsgSyncHandler = new MsgSyncHandler(mHandlerThread.getLooper());
    }

    /**
     * Returns quietly when the manager has no sync service yet; otherwise syncs with no request
     * id.
     */
    public static void startMsgSyncService(String trigger_type) {
        if (IMManager.getInstance().getMsgSyncService() == null) {
            return;
        }
        startMsgSyncService(trigger_type, null);
    }

    public static void startMsgSyncService(String trigger_type,String xRequestId) {
        MsgSyncService msgSyncService = IMManager.getInstance().getMsgSyncService();
        if (msgSyncService == null) {
            return;
        }
        msgSyncService.startSyncMsg(trigger_type, xRequestId);
    }

    public void startSyncMsg(String trigger_type,String  xRequestId) {
        // Dropping queued requests first makes repeated triggers collapse into one pending sync; a
        // sync that is already running is not interrupted, and the new request runs after it.
        mMsgSyncHandler.removeCallbacksAndMessages(null);
        Message message = Message.obtain();
        TriggerTypeAndRequestIdBean triggerTypeAndRequestIdBean = new TriggerTypeAndRequestIdBean(trigger_type, xRequestId);
        // The bean travels as a JSON string because handleMessage rebuilds it from
        // String.valueOf(msg.obj).
        message.obj = JsonTools.toJson(triggerTypeAndRequestIdBean);
        mMsgSyncHandler.sendMessage(message);
    }

    public void quit() {
        // Queued requests are discarded before the looper stops; a handleMessage already running
        // on the thread is not cut short by quit.
        mMsgSyncHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();

        if (mConvMsgProcessingService != null) {
            mConvMsgProcessingService = null;
        }
        if (mGroupDynamicMsgProcessingService != null) {
            mGroupDynamicMsgProcessingService = null;
        }
        if (mNoticeMsgProcessingService != null) {
            mNoticeMsgProcessingService = null;
        }

    }

    /**
     * Sender id for system-generated messages: a 163 message from this sender is never hidden in
     * processMsgs, and converted disband notices use it as their sender.
     */
    public static final String MSG_FROM_SYSTEM = "SYSTEM";

    private class MsgSyncHandler extends Handler {

        public MsgSyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The starting sequence is re-read from preferences on every request, so each sync
                // resumes from the last value processMsgs saved.
                int lastMsgSeq = UserConfigSP.getInstance(mContext).getLastestSeq();
                TriggerTypeAndRequestIdBean triggerTypeAndRequestIdBean = JsonTools.fromJson(String.valueOf(msg.obj),TriggerTypeAndRequestIdBean.class);
                syncMsg(lastMsgSeq,triggerTypeAndRequestIdBean.triggerType,triggerTypeAndRequestIdBean.xRequestId);
                IMService.sendPollMsgBroadcastReceiver(mContext);
            } catch (Exception e) {
                // When offline the error is dropped without scheduling a retry, so the next sync
                // waits for another trigger.
                if (!NetworkUtil.isConnected(mContext)) {
                    // 网络连接正常时才报错
                    return;
                }
                Logg.e(TAG, "msg sync error", e);
                IMService.sendSyncMsgBroadcastReceiver(mContext, MSG_SYNC_ERROR_RETRY_TIMEMILLIS);
            }
        }

        private void syncMsg(int lastMsgSeq,String triggerType,String xRequestId) {
            boolean hasNextPage;
            do {
                // Reverse-time sync is used only while the unread option is on and the local
                // sequence is 0; once a page moves lastMsgSeq to a nonzero seq, later pages use
                // the forward syncMsg call.
                boolean isRevTime = UserConfigSP.getInstance(mContext).isUnreadOpen() && lastMsgSeq == 0;
                MsgListResponse response;
                if (isRevTime) {
                    // The blocking call runs on the handler thread; any error it throws leaves
                    // this loop and reaches the catch in handleMessage, which may schedule a
                    // retry.
                    response = IMNetManager.getInstance().getMsgApi().revSyncMsg(-1, lastMsgSeq, triggerType,1,xRequestId).toBlocking().single();
                } else {
                    response = IMNetManager.getInstance().getMsgApi().syncMsg(lastMsgSeq, triggerType,1,xRequestId).toBlocking().single();
                }

                // A nonzero errno, null data or an empty list ends the loop without throwing, so
                // such a response triggers no retry.
                hasNextPage = response != null && response.errno == 0 && response.data != null &&
                        CollectionUtil.isNotEmpty(response.data.list);


                if (hasNextPage) {
                    List<MsgResult> results = response.data.list;
                    int size = results.size();
                    Logg.i(TAG, "syncMsg,size = " + size);

                    // The next request starts from the seq of the last result in this page.
                    lastMsgSeq = results.get(results.size() - 1).seq;

                    // 消息到达耗时统计
                    long localTime = IMManager.getInstance().getLocalCalibrationTime();
                    // Reports arrival latency for each message sent by someone else: with a
                    // calibrated local time of 10500 and a send_time of 10000 the reported
                    // duration is 500.
                    for (int i = size - 1; i >= 0; i--) {
                        MsgResultInfo imMsg = results.get(i).msg;
                        if (imMsg != null && !TextUtils.equals(imMsg.from_ucid, mUserId)) {
                            IMManager.getInstance().onMsgSyncDurationEvent(imMsg.from_ucid, imMsg.send_time,
                                    localTime - imMsg.send_time, imMsg.conv_id, imMsg.conv_type, imMsg.msg_id,triggerType);
                        }
                    }
                    Logg.i(TAG, "server lastMsgSeq=" + lastMsgSeq);
                    // For example, a page ending at seq 120 with latest_seq 150 gives true; this
                    // flag reaches the conversation processor through MsgSyncBean.
                    boolean hasMoreMsg = lastMsgSeq < response.data.latest_seq;
                    List<MsgResultInfo> list = new ArrayList<>(results.size());
                    List<Conv> convList = new ArrayList<>();
                    HashSet<String> ucIdSet = new HashSet<>();
                    int max_history_seq = response.data.max_history_seq;
                    Logg.i(TAG, "max_history_seq=" + max_history_seq);
                    boolean haveGroupConv = false;
                    for (MsgResult result : results) {
                        MsgResultInfo msg = result.msg;
                        if (msg != null) {
                            if (isRevTime) {
                                // In reverse-time mode the unread delta is cleared, so messages
                                // pulled that way carry an unread delta of 0.
                                msg.msg_unread_delta = 0;
                            }
                            list.add(msg);
                            // With max_history_seq 100, a result at seq 99 is not pushed and one
                            // at seq 100 is; when max_history_seq is 0 nothing in the page is
                            // pushed.
                            msg.needPush = max_history_seq != 0 && result.seq >= max_history_seq;
                        }

                        ConvResult convResult = result.conv;
                        if (convResult != null) {
                            Conv conv = convResult.buildConv();
                            // ucIdSet is handed in here and, if it is non-empty after the page,
                            // passed to updateUsers.
                            IMManager.getInstance().getConvImpl().improveConvInfo(convResult,conv, ucIdSet);
                            // 3：群会话
                            if (conv.getConvType() == 3) {
                                haveGroupConv = true;
                            }
                            convList.add(conv);
                        }
                    }
                    // Conversations are saved before processMsgs runs, so its local conversation
                    // lookups can find them.
                    if (CollectionUtil.isNotEmpty(convList)) {
                        DBManager.getInstance().getConvDaoHelper().insertConvList(convList);
                        IMManager.getInstance().getConvImpl().syncConvConfigList();
                        if (haveGroupConv) {
                            IMManager.getInstance().getConvImpl().syncAccountConfigInfo();
                        }
                    }
                    if (CollectionUtil.isNotEmpty(ucIdSet)) {
                        IMManager.getInstance().getUserImpl().updateUsers(ucIdSet);
                    }
                    // hasMoreMsg is passed as processMsgs' hasNextPage parameter.
                    processMsgs(lastMsgSeq, hasMoreMsg, list, results);
                }
            } while (hasNextPage);
        }

        private void processMsgs(int lastMsgSeq, boolean hasNextPage, List<MsgResultInfo> list, List<MsgResult> resultList) {
            List<Msg> msgList = MsgUtils.convertMsgList(list);
            // When conversion yields no messages the method returns before setLastestSeq, so the
            // stored sequence stays behind for this page even though the loop's local lastMsgSeq
            // has moved on.
            if (CollectionUtil.isEmpty(msgList)) {
                return;
            }
            List<Msg> convMsgList = new ArrayList<>();
            ArrayList<Msg> groupMsgList = new ArrayList<>();
            ArrayList<Msg> noticeMsgList = new ArrayList<>();
            SortedSet<Long> convIds = new TreeSet<>();
            for (Msg msg : msgList) {
                // Types 172 and 900 may be turned into a group leave message of type 163, which
                // then takes the group path below; any other notice goes only to the notice list.
                if (isNoticeMsg(msg)) {
                    Msg msgOfGroupLeave = conversionGroupConvLeaveMsg(msg);
                    if (msgOfGroupLeave == null) {
                        noticeMsgList.add(msg);
                        continue;
                    } else {
                        msg = msgOfGroupLeave;
                        //continue后面保存了msgOfGroupLeave数据
                    }
                }
                //下面会判断是否是群会话消息，其中包括群会话离开消息msgOfGroupLeave
                if (isGroupConvMsg(msg)) {
                    groupMsgList.add(msg);
                    // A 163 message not from SYSTEM, in a locally known conversation whose admin
                    // is not the current user, is marked hidden and kept only in the group list,
                    // so it is neither inserted here nor counted for updateConv; a 163 message
                    // whose conversation is not stored locally is not hidden.
                    if (msg.getMsgType() == 163) {
                        Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(msg.getConvId());
                        if (!TextUtils.equals(msg.getMsgFrom(), MSG_FROM_SYSTEM) &&
                                conv != null && !TextUtils.equals(mUserId, conv.getAdmin())) {
                            msg.setHidden(1);
                            continue;
                        }
                    }
                }

                // Group messages that are not hidden reach this point too, so they go to both the
                // group list and the conversation list.
                convMsgList.add(msg);
                convIds.add(msg.getConvId());
            }
            // Messages are stored before the sequence is saved and before conversations are
            // updated.
            DBManager.getInstance().getMsgDaoHelper().insertMsgsList(convMsgList);
            UserConfigSP.getInstance(mContext).setLastestSeq(lastMsgSeq);
            updateConv(convIds);

            if (CollectionUtil.isNotEmpty(convMsgList)) {
                if (mConvMsgProcessingService == null) {
                    mConvMsgProcessingService = new ConvMsgProcessingService(mUserId);
                }
                mConvMsgProcessingService.startConvMsgProcessingService(new MsgSyncBean(convMsgList, hasNextPage));
            }
            if (CollectionUtil.isNotEmpty(groupMsgList)) {
                if (mGroupDynamicMsgProcessingService == null) {
                    mGroupDynamicMsgProcessingService = new GroupDynamicMsgProcessingService(mUserId);
                }
                mGroupDynamicMsgProcessingService.startGroupDynamicMsgProcessingService(groupMsgList);
            }
            if (CollectionUtil.isNotEmpty(noticeMsgList)) {
                if (mNoticeMsgProcessingService == null) {
                    mNoticeMsgProcessingService = new NoticeMsgProcessingService();
                }
                mNoticeMsgProcessingService.startNoticeMsgProcessingService(noticeMsgList);
            }
        }

        /**
         * For each conversation that received messages, a stored conversation with hidden equal to
         * 1 gets display type 0 through updateConvDisplayType; ids with no stored conversation are
         * fetched together through syncConvDetail.
         */
        private void updateConv(SortedSet<Long> convIds) {
            if (CollectionUtil.isEmpty(convIds)) {
                return;
            }
            LongSparseArray<Conv> convIdMap = getConvArray(convIds);
            // The TreeSet keeps the ids in ascending order without duplicates.
            SortedSet<Long> convIdsExceptConvCache = new TreeSet<>();
            for (Long convId : convIds) {
                Conv conv = convIdMap.get(convId);
                if (conv != null) {
                    if (conv.getHidden() == 1) {
                        DBManager.getInstance().getConvDaoHelper().updateConvDisplayType(conv, 0);
                    }
                } else {
                    convIdsExceptConvCache.add(convId);
                }
            }
            if (!convIdsExceptConvCache.isEmpty()) {
                IMManager.getInstance().getConvImpl().syncConvDetail(new ArrayList<>(convIdsExceptConvCache));
            }
        }

        private LongSparseArray<Conv> getConvArray(SortedSet<Long> convIds) {
            LongSparseArray<Conv> convIdMap = new LongSparseArray<>();
            // One batched query loads all stored conversations; ids missing from the result stay
            // absent from the map, so get returns null for them.
            List<Conv> convListLocal = DBManager.getInstance().getConvDaoHelper().getConvList(new ArrayList<>(convIds));
            if (CollectionUtil.isNotEmpty(convListLocal)) {
                for (Conv conv : convListLocal) {
                    convIdMap.put(conv.getConvId(), conv);
                }
            }
            return convIdMap;
        }

        /**
         * Returns a type 163 message built from a 172 or 900 notice, or null to leave the notice
         * as it is; a blank user id in preferences makes every notice stay unconverted.
         */
        private Msg conversionGroupConvLeaveMsg(Msg msg) {
            final String userID = UserConfigSP.getInstance(mContext).getUserID();
            if (StringUtil.isBlanks(userID)) {
                return null;
            }
            // 172：群成员被移除通知
            if (msg.getMsgType() == 172) {
                GroupConvLeaveNoticeBean noticeBean = JsonTools.fromJson(msg.getMsgContent(), GroupConvLeaveNoticeBean.class);
                if (noticeBean == null) {
                    return null;
                }
                // A removal notice with no removed members stays a notice.
                if (CollectionUtil.isEmpty(noticeBean.delMembers)) {
                    return null;
                }
                // When the current user is the operator, the notice stays a plain notice; only
                // removals done by someone else become leave messages.
                if (TextUtils.equals(noticeBean.operator, userID)) {
                    // 不是自己主动退群产生的消息
                    return null;
                }
                long sendTime = msg.getSendTime();
                long convId = noticeBean.convId;
                GroupConvLeaveMsgBean groupLeaveMsgBean = new GroupConvLeaveMsgBean();
                groupLeaveMsgBean.operator = noticeBean.operator;
                groupLeaveMsgBean.delMembers = noticeBean.delMembers;
                groupLeaveMsgBean.desc = noticeBean.desc;
                groupLeaveMsgBean.conv_title = noticeBean.conv_title;
                // The unique id is built from the conversation id and send time; the sender is the
                // current user's id, the content is the leave bean as JSON, and the hidden flag is
                // copied from the notice.
                return new Msg(MsgUtils.buildMsgUniqueId(noticeBean.convId, sendTime),
                        sendTime,
                        0L,
                        convId,
                        msg.getSendTime(),
                        JsonTools.toJson(groupLeaveMsgBean),
                        userID,
                        163,
                        msg.getReceiptTime(),
                        msg.getFilePath(),
                        msg.getMarkReadedTime(),
                        msg.getStatus(),
                        msg.getHidden(),
                        msg.getMsgAttr(), noticeBean.desc, null);

            } else if (msg.getMsgType() == 900) {
                // 900：会话解散通知
                ConvDisbandedNoticeBean noticeBean = null;
                // A parse failure is only logged and then handled like a null bean, so the message
                // stays a notice.
                try {
                    noticeBean = JsonTools.fromJson(msg.getMsgContent(), ConvDisbandedNoticeBean.class);
                } catch (Exception e) {
                    Logg.e(TAG, "conversionGroupConvLeaveMsg NOTICE_CONV_DISBANDED exception = ", e);
                }
                if (noticeBean == null) {
                    return null;
                }
                // Only disband notices whose convType is 2 are converted; the removed members are
                // all members stored locally for that conversation, and with none stored the
                // notice is left unconverted.
                if (noticeBean.convType != 2) {
                    return null;
                }
                List<ConvMember> members = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(noticeBean.convId);
                if (CollectionUtil.isEmpty(members)) {
                    return null;
                }
                List<String> ucIds = new ArrayList<>(members.size());
                for (ConvMember member : members) {
                    ucIds.add(member.getUcId());
                }
                long sendTime = msg.getSendTime();
                GroupConvLeaveMsgBean groupLeaveMsgBean = new GroupConvLeaveMsgBean();
                groupLeaveMsgBean.operator = noticeBean.operator;
                groupLeaveMsgBean.delMembers = ucIds;
                groupLeaveMsgBean.desc = noticeBean.desc;
                // Unlike the removal case, the sender is SYSTEM, hidden is 0 and no conversation
                // title is set, so processMsgs never hides this message.
                return new Msg(MsgUtils.buildMsgUniqueId(noticeBean.convId, sendTime),
                        sendTime,
                        0L,
                        noticeBean.convId,
                        msg.getSendTime(),
                        JsonTools.toJson(groupLeaveMsgBean),
                        MSG_FROM_SYSTEM,
                        163,
                        msg.getReceiptTime(),
                        msg.getFilePath(),
                        msg.getMarkReadedTime(),
                        msg.getStatus(),
                        0,
                        msg.getMsgAttr(), noticeBean.desc, null);
            }
            return null;
        }

        /**
         * The built-in types are checked first; without a registered proxy no other message counts
         * as a notice, and with one the proxy decides.
         */
        private boolean isNoticeMsg(Msg msg) {
            if (isInnerNoticeMsg(msg)) {
                return true;
            }
            NoticeMsgProcessingProxy processingProxy = IMManager.getInstance().getNoticeMsgProcessingProxy();
            if (processingProxy == null) {
                return false;
            }
            return processingProxy.isNoticeMsg(msg);
        }

        // SDK 内部处理的通知消息类型
        private boolean isInnerNoticeMsg(Msg msg) {
            // These six types are notices the SDK treats as notices itself, whether or not a proxy
            // is registered.
            switch (msg.getMsgType()) {
                case 172:
                case 173:
                case 174:
                case 808:
                case 900:
                case 901:
                    return true;
                default:
                    return false;
            }
        }

        // 是否为群会话消息
        private boolean isGroupConvMsg(Msg msg) {
            // Types 160 to 164 count as group conversation messages, including the 163 messages
            // built from converted notices.
            switch (msg.getMsgType()) {
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                    return true;
                default:
                    return false;
            }
        }

    }

}
