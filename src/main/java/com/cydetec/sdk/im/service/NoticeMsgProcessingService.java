/*
 * Dispatches incoming notice messages by type code to handlers that parse the JSON content, update
 * the local database through DBManager and post events on IMEventBus.
 * startNoticeMsgProcessingService walks a batch and hands each message to handleNoticeMsg. Its
 * switch picks exactly one handler, and any code it does not list goes to the
 * NoticeMsgProcessingProxy registered with IMManager, if there is one. Handlers that change the
 * database do so before posting their events, so listeners that read the tables afterwards see the
 * new state. Every method first offers the call to PatchProxy and returns early when a redirect
 * handles it.
 */
package com.cydetec.sdk.im.service;

import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.notice.ConvDisbandedNoticeBean;
import com.cydetec.sdk.im.bean.notice.DisturbSettingNoticeBean;
import com.cydetec.sdk.im.bean.notice.GroupConvLeaveNoticeBean;
import com.cydetec.sdk.im.bean.notice.MessageTransferRouterBean;
import com.cydetec.sdk.im.bean.notice.UpdateAvatarNoticeBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.DisturbSettingEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.event.TransferToPlatformNoticeEvent;
import com.cydetec.sdk.im.itf.NoticeMsgProcessingProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息处理（消息就是通知）
 */
public class NoticeMsgProcessingService {
    /**
     * Static redirect passed to each PatchProxy.proxy call below; when the returned result is
     * marked supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void startNoticeMsgProcessingService(ArrayList<Msg> msgArrayList) {
        if (PatchProxy.proxy(new Object[]{msgArrayList}, this, changeQuickRedirect, false, 14597,
                new Class[]{ArrayList.class}, void.class).isSupported) {
            return;
        }
        // A null or empty batch does nothing.
        if (CollectionUtil.isEmpty(msgArrayList)) {
            return;
        }
        // Messages are handled one at a time in list order. Nothing here catches exceptions, so
        // one that escapes a handler stops the rest of the batch.
        for (Msg msg : msgArrayList) {
            handleNoticeMsg(msg);
        }
    }

    private void handleNoticeMsg(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14598,
                new Class[]{Msg.class}, void.class).isSupported) {
            return;
        }
        // Each listed code goes to exactly one handler, and none falls through to another case.
        // Any other code, for example 175, reaches the default branch.
        switch (msg.getMsgType()) {
            case 172:
                handleGroupConvLeaveNotice(msg);
                break;
            case 173:
                handleDisturbSettingNotice(msg);
                break;
            case 174:
                handleUpdateAvatarNotice(msg);
                break;
            case 900:
                handleConvDisbandedNotice(msg);
                break;
            case 901:
                handleTransferToPlatfrom(msg);
                break;
            case 808:
                handleTransferRouter(msg);
                break;
            default:
                //交由业务线处理
                NoticeMsgProcessingProxy proxy = IMManager.getInstance().getNoticeMsgProcessingProxy();
                // With no proxy registered, notices of unlisted types are dropped without any
                // database change or event.
                if (proxy != null) {
                    proxy.handleNoticeMsg(msg);
                }
                break;
        }
    }

    /**
     * 成员离开群聊通知
     */
    private void handleGroupConvLeaveNotice(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14599,
                new Class[]{Msg.class}, void.class).isSupported) {
            return;
        }
        // The content is parsed as GroupConvLeaveNoticeBean JSON. A null result ends the handler
        // with no database change and no event.
        GroupConvLeaveNoticeBean leaveBean = JsonTools.fromJson(msg.getMsgContent(), GroupConvLeaveNoticeBean.class);
        if (leaveBean == null) {
            return;
        }
        // With no members listed there is nothing to delete, and no ConvChangeEvent is posted
        // either.
        if (CollectionUtil.isEmpty(leaveBean.delMembers)) {
            return;
        }
        // Removes one member row of convId per entry; for example, delMembers [u1, u2] gives two
        // deleteConvMember calls.
        for (String memberUcid : leaveBean.delMembers) {
            //删除本地数据库成员
            DBManager.getInstance().getConvMemberDaoHelper().deleteConvMember(leaveBean.convId, memberUcid);
        }
        // Posted once, after every deletion, with the trimmed conversation title and a true flag,
        // so listeners that read the member table get the reduced list.
        IMEventBus.get().post(new ConvChangeEvent(leaveBean.convId, StringUtil.trim(leaveBean.conv_title), true));
    }

    /**
     * 会话免打扰更新
     */
    private void handleDisturbSettingNotice(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14600,
                new Class[]{Msg.class}, void.class).isSupported) {
            return;
        }
        DisturbSettingNoticeBean disturbBean = JsonTools.fromJson(msg.getMsgContent(), DisturbSettingNoticeBean.class);
        if (disturbBean == null) {
            return;
        }
        // disturbSettingType 1 stores disturb status 1 and type 2 stores 0. Any other type leaves
        // the database untouched, but both events below are still posted with the raw type.
        switch (disturbBean.disturbSettingType) {
            case 1:
                DBManager.getInstance().getConvDaoHelper().updateConvDisturbStatus(disturbBean.convId, 1);
                break;
            case 2:
                DBManager.getInstance().getConvDaoHelper().updateConvDisturbStatus(disturbBean.convId, 0);
                break;
        }
        IMEventBus.get().post(new DisturbSettingEvent(disturbBean.convId, disturbBean.disturbSettingType));
        // Posted after the setting event for every notice that parsed, whatever its type.
        IMEventBus.get().post(new MsgUnreadEvent());
    }

    /**
     * 更新客户头像或者备注名
     */
    private void handleUpdateAvatarNotice(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14601,
                new Class[]{Msg.class}, void.class).isSupported) {
            return;
        }
        UpdateAvatarNoticeBean updateAvatarBean = JsonTools.fromJson(msg.getMsgContent(), UpdateAvatarNoticeBean.class);
        if (updateAvatarBean == null) {
            return;
        }
        // Each field is written only when it is non-empty, so an empty string never clears a
        // stored avatar or categories value.
        if (!TextUtils.isEmpty(updateAvatarBean.convAvatar)) {
            DBManager.getInstance().getConvDaoHelper().updateConvAvatar(updateAvatarBean.convId, updateAvatarBean.convAvatar);
        }
        if (!TextUtils.isEmpty(updateAvatarBean.categories)) {
            DBManager.getInstance().getConvDaoHelper().updateConvCategories(updateAvatarBean.convId, updateAvatarBean.categories);
        }
        // User rows are updated only when peerUcid is present; without it only the conversation
        // row can change. The same convAvatar value goes to both the conversation and the peer
        // user.
        if (!TextUtils.isEmpty(updateAvatarBean.peerUcid)) {
            // Unlike the other fields, textIcon is written whenever updateTextIcon is true, even
            // if textIcon itself is empty.
            if (updateAvatarBean.updateTextIcon) {
                DBManager.getInstance().getUserDaoHelper().updateUserTextIcon(updateAvatarBean.peerUcid, updateAvatarBean.textIcon);
            }
            if (!TextUtils.isEmpty(updateAvatarBean.convAvatar)) {
                DBManager.getInstance().getUserDaoHelper().updateUserAvatar(updateAvatarBean.peerUcid, updateAvatarBean.convAvatar);
            }
            if (!TextUtils.isEmpty(updateAvatarBean.remark)) {
                DBManager.getInstance().getUserDaoHelper().updateUserRemark(updateAvatarBean.peerUcid, updateAvatarBean.remark);
            }
        }
        // Both events are posted even when no field was written. The ConvChangeEvent has a null
        // title and a false flag, and gets its peerUcid after construction.
        IMEventBus.get().post(new ConvEvent());
        ConvChangeEvent event = new ConvChangeEvent(updateAvatarBean.convId, null, false, updateAvatarBean.convAvatar);
        event.peerUcid = updateAvatarBean.peerUcid;
        IMEventBus.get().post(event);
    }

    /**
     * 解散会话
     */
    private void handleConvDisbandedNotice(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14602,
                new Class[]{Msg.class}, void.class).isSupported) {
            return;
        }
        ConvDisbandedNoticeBean disbandedNoticeBean = JsonTools.fromJson(msg.getMsgContent(), ConvDisbandedNoticeBean.class);
        if (disbandedNoticeBean == null) {
            return;
        }
        // convType 2 deletes only the member rows and keeps the conversation and its messages. Any
        // other convType deletes the conversation, its members and its messages.
        if (disbandedNoticeBean.convType == 2) {
            //群会话需要发送通知给群成员
            List<ConvMember> memberList = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(disbandedNoticeBean.convId);
            // A group with no stored members returns here, so no ConvChangeEvent is posted for it.
            if (CollectionUtil.isEmpty(memberList)) {
                return;
            }
            List<String> deletedMemberUcIds = new ArrayList<>(memberList.size());
            for (ConvMember member : memberList) {
                deletedMemberUcIds.add(member.getUcId());
            }
            //数据库删除成员列表
            DBManager.getInstance().getConvMemberDaoHelper().getConvMemberDao().delete(memberList);
            // Posted with a null title and a true flag once the member rows are gone.
            IMEventBus.get().post(new ConvChangeEvent(disbandedNoticeBean.convId, null, true));
        } else {
            //直接删除会话信息+通知
            Conv deleteConv = DBManager.getInstance().getConvDaoHelper().getConvById(disbandedNoticeBean.convId);
            // An unknown convId ends here, without touching the member or message tables.
            if (deleteConv == null) {
                return;
            }
            DBManager.getInstance().getConvDaoHelper().getConvDao().delete(deleteConv);
            //删除会话关联的会话成员列表
            DBManager.getInstance().getConvMemberDaoHelper().deleConvMembers(disbandedNoticeBean.convId);
            //删除会话关联的消息记录
            DBManager.getInstance().getMsgDaoHelper().deleteConvMsgs(disbandedNoticeBean.convId);
            // Both events come only after all three deletions, so listeners that read the tables
            // no longer find this conversation.
            IMEventBus.get().post(new ConvEvent());
            IMEventBus.get().post(new MsgUnreadEvent());
        }
    }

    /**
     * 转接至平台客服
     */
    private void handleTransferToPlatfrom(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14603,
                new Class[]{Msg.class}, void.class).isSupported) {
            return;
        }
        // The whole Msg is wrapped as it is, without parsing its content, and nothing is written
        // to the database.
        TransferToPlatformNoticeEvent transferToPlatformNoticeEvent = new TransferToPlatformNoticeEvent(msg);
        IMEventBus.get().post(transferToPlatformNoticeEvent);
    }

    /**
     * 客户端转接
     */
    private void handleTransferRouter(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14604,
                new Class[]{Msg.class}, void.class).isSupported) {
            return;
        }
        // Unlike the other handlers, this one rejects a null message or empty content before
        // parsing.
        if (msg == null || TextUtils.isEmpty(msg.getMsgContent())) {
            return;
        }
        MessageTransferRouterBean messageTransferRouterBean = JsonTools.fromJson(msg.getMsgContent(), MessageTransferRouterBean.class);
        // A null parse result posts nothing. Otherwise the bean itself is posted as the event,
        // with no wrapper class.
        if (messageTransferRouterBean != null) {
            IMEventBus.get().post(messageTransferRouterBean);
        }
    }
}
