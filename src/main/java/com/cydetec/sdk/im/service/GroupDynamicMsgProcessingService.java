/*
 * Applies group-change messages to the local database and tells the app about them through
 * IMEventBus. startGroupDynamicMsgProcessingService is the entry point. It sends each message to a
 * handler chosen by its message type. Each handler parses the message's JSON content into its own
 * bean, writes the change to the local store, and then posts an event. When the whole batch is
 * done, one ConvEvent is posted. The only state shared across messages is the local user id given
 * to the constructor.
 */
package com.cydetec.sdk.im.service;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.msg.GroupConvAddMembersMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvChangeTitleMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvLeaveMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvTransferMsgBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.event.IMEventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GroupDynamicMsgProcessingService {
    /**
     * Local user id. The add-members handler compares it with the added ids to choose between
     * refetching the whole conversation and inserting single member rows.
     */
    private final CharSequence mUserId;

    public GroupDynamicMsgProcessingService(CharSequence userId) {
        mUserId = userId;
    }

    /**
     * A null or empty list returns before any event is posted. Otherwise messages are applied in
     * list order, and one ConvEvent covers the whole batch rather than one per message.
     */
    public void startGroupDynamicMsgProcessingService(ArrayList<Msg> msgs) {
        if (CollectionUtil.isEmpty(msgs)) {
            return;
        }
        for (Msg msg : msgs) {
            handleGroupMsg(msg);
        }
        IMEventBus.get().post(new ConvEvent());
    }

    private void handleGroupMsg(Msg msg) {
        // Message types other than these four cases are skipped without any effect.
        switch (msg.getMsgType()) {
            case 161:
                handleGroupConvTransferMsg(msg);
                break;
            case 162:
                handleGroupConvAddMembersMsg(msg);
                break;
            case 163:
                handleGroupConvLeaveMsg(msg);
                break;
            case 164:
                handleGroupConvChangeTitleMsg(msg);
                break;
        }
    }

    /**
     * If the content does not parse, or newAdmin is blank, the database is left unchanged and no
     * event is posted.
     */
    private void handleGroupConvTransferMsg(Msg msg) {
        GroupConvTransferMsgBean msgBean =
                JsonTools.fromJson(msg.getMsgContent(), GroupConvTransferMsgBean.class);
        if (msgBean == null) {
            return;
        }
        if (StringUtil.isBlanks(msgBean.newAdmin)) {
            return;
        }
        // The database write comes before the event, so subscribers that read the conversation see
        // the new admin.
        DBManager.getInstance().getConvDaoHelper().updateConvAdmin(msg.getConvId(), msgBean.newAdmin);
        IMEventBus.get().post(new GroupConvTransferEvent(msg.getConvId(), msgBean.newAdmin));
    }

    private void handleGroupConvAddMembersMsg(Msg msg) {
        GroupConvAddMembersMsgBean msgBean =
                JsonTools.fromJson(msg.getMsgContent(), GroupConvAddMembersMsgBean.class);
        if (msgBean == null) {
            return;
        }
        if (CollectionUtil.isEmpty(msgBean.addMembers)) {
            return;
        }
        // Collects ids of newly added members who have no local user row. The set is handed to
        // updateUsers at the end, and it is still empty when it is passed to the server fetch.
        Set<String> users = new HashSet<>();
        // When the local user is among the added members, the full conversation is fetched from
        // the server and upserted instead of inserting member rows one at a time; a null result
        // writes nothing.
        if (msgBean.addMembers.contains(mUserId)) {
            Conv conv = IMManager.getInstance().getConvImpl()
                    .getConvDetailFromServer(msg.getConvId(), users);
            if (conv != null) {
                DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
            }
        } else {
            for (String otherUId : msgBean.addMembers) {
                ConvMember member = new ConvMember(msg.getConvId(), otherUId);
                boolean result =
                        DBManager.getInstance().getConvMemberDaoHelper().addConvMember(member);
                // A member is queued for a user refresh only when addConvMember returns true and
                // getUserById finds no stored user.
                if (result) {
                    if (DBManager.getInstance().getUserDaoHelper().getUserById(otherUId) == null) {
                        users.add(otherUId);
                    }
                }
            }
        }
        // A blank title skips the title update, but the ConvChangeEvent below is still posted with
        // the trimmed title.
        if (!StringUtil.isBlanks(msgBean.conv_title)) {
            DBManager.getInstance().getConvDaoHelper().updateConvTitle(msg.getConvId(), msgBean.conv_title);
        }
        IMEventBus.get().post(new ConvChangeEvent(msg.getConvId(),
                StringUtil.trim(msgBean.conv_title), true));
        IMManager.getInstance().getUserImpl().updateUsers(users);
    }

    /**
     * Blank titles are ignored completely. The event flag is false here, while both member
     * handlers pass true.
     */
    private void handleGroupConvChangeTitleMsg(Msg msg) {
        GroupConvChangeTitleMsgBean msgBean =
                JsonTools.fromJson(msg.getMsgContent(), GroupConvChangeTitleMsgBean.class);
        if (msgBean == null) {
            return;
        }
        if (StringUtil.isBlanks(msgBean.newTitle)) {
            return;
        }
        DBManager.getInstance().getConvDaoHelper().updateConvTitle(msg.getConvId(), msgBean.newTitle);
        IMEventBus.get().post(new ConvChangeEvent(msg.getConvId(),
                StringUtil.trim(msgBean.newTitle), false));
    }

    /**
     * Deletes a member row for each listed id. Unlike the add path, it does not check whether the
     * local user is among them, and it changes the conversation row only when a non-blank title is
     * sent.
     */
    private void handleGroupConvLeaveMsg(Msg msg) {
        GroupConvLeaveMsgBean msgBean =
                JsonTools.fromJson(msg.getMsgContent(), GroupConvLeaveMsgBean.class);
        if (msgBean == null) {
            return;
        }
        if (CollectionUtil.isEmpty(msgBean.delMembers)) {
            return;
        }
        for (String otherUId : msgBean.delMembers) {
            DBManager.getInstance().getConvMemberDaoHelper().deleteConvMember(msg.getConvId(), otherUId);
        }
        if (!StringUtil.isBlanks(msgBean.conv_title)) {
            DBManager.getInstance().getConvDaoHelper().updateConvTitle(msg.getConvId(), msgBean.conv_title);
        }
        IMEventBus.get().post(new ConvChangeEvent(msg.getConvId(),
                StringUtil.trim(msgBean.conv_title), true));
    }
}
