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
        if (msgSyncBean == null || msgSyncBean.msgs == null || msgSyncBean.msgs.isEmpty()) {
            return;
        }
        for (Msg msg : msgSyncBean.msgs) {
            if (msg == null) {
                continue;
            }
            IMEventBus.get().post(msg);
            if (msg.getHidden() != 1 && mUserId != null
                    && !TextUtils.equals(mUserId, msg.getMsgFrom())) {
                Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(msg.getConvId());
                if (conv != null) {
                    IMEventBus.get().post(new IMPushBean(new ConvBean(conv), msg));
                }
            }
        }
        // One refresh per sync run, after its last page, rather than one per page.
        if (!msgSyncBean.hasMore) {
            IMEventBus.get().post(new ConvEvent());
            IMEventBus.get().post(new MsgUnreadEvent());
        }
    }
}
