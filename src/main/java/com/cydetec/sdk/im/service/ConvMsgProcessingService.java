/*
 * Runs once per stored sync page. Every message is posted on IMEventBus, and each conversation
 * touched by the page gets its unread count recomputed from the database. Only the final page of a
 * run triggers the list and unread refresh events. mUserId is fixed at construction and decides
 * which messages count as coming from others.
 */
package com.cydetec.sdk.im.service;

import android.text.TextUtils;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.bean.MsgSyncBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.MsgUnreadEvent;

/**
 * Announces the conversation messages of a sync page, which MsgSyncService has already stored:
 * each message goes to the message listeners, each message from another user also as an
 * IMPushBean (for in-app prompts), and once the last page is in, the conversation list and the
 * unread counts are refreshed.
 */
public class ConvMsgProcessingService {
    private final CharSequence mUserId;

    public ConvMsgProcessingService(CharSequence userId) {
        mUserId = userId;
    }

    public void startConvMsgProcessingService(MsgSyncBean msgSyncBean) {
        // A null bean, a null list or an empty page does nothing at all, not even the final
        // refresh.
        if (msgSyncBean == null || msgSyncBean.msgs == null || msgSyncBean.msgs.isEmpty()) {
            return;
        }
        for (Msg msg : msgSyncBean.msgs) {
            if (msg == null) {
                continue;
            }
            IMEventBus.get().post(msg);
            // Hidden messages (hidden == 1) and the user's own messages reach the bus only as a
            // Msg. A conversation that is missing from the database also gets no IMPushBean.
            if (msg.getHidden() != 1 && mUserId != null
                    && !TextUtils.equals(mUserId, msg.getMsgFrom())) {
                Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(msg.getConvId());
                if (conv != null) {
                    IMEventBus.get().post(new IMPushBean(new ConvBean(conv), msg));
                }
            }
        }
        // Counts are rewritten before the events below are posted, so listeners that refresh on
        // ConvEvent read the new values.
        updateUnreadCounts(msgSyncBean.msgs);
        // One refresh per sync run, after its last page, rather than one per page.
        if (!msgSyncBean.hasMore) {
            IMEventBus.get().post(new ConvEvent());
            IMEventBus.get().post(new MsgUnreadEvent());
        }
    }

    /**
     * The conversations of a page are stored from the server's ConvResult (unread 0), so each
     * one's unread count is set again from its stored messages: those from other users after the
     * conversation's read mark.
     */
    private void updateUnreadCounts(java.util.List<Msg> msgs) {
        // A LinkedHashSet keeps each id once, in first-seen order, so a page with three messages
        // in conversation 7 and one in 9 recounts only 7 and then 9.
        java.util.Set<Long> convIds = new java.util.LinkedHashSet<>();
        for (Msg msg : msgs) {
            if (msg != null) {
                convIds.add(msg.getConvId());
            }
        }
        for (Long convId : convIds) {
            Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
            if (conv == null) {
                continue;
            }
            int unread = 0;
            for (Msg stored : DBManager.getInstance().getMsgDaoHelper().getMsgDao().getConvMsgList(convId, -1, Long.MAX_VALUE, 0)) {
                // Example: with a read mark of 100 and stored ids 99, 101 and 102, where 102 was
                // sent by this user, unread comes to 1.
                if (stored.getMsgId() > conv.getReadedMsgId() && !TextUtils.equals(mUserId, stored.getMsgFrom())) {
                    unread++;
                }
            }
            conv.setUnreadMsgCount(unread);
            DBManager.getInstance().getConvDaoHelper().getConvDao().update(conv);
        }
    }
}
