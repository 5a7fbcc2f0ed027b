/*
 * Claims three notice message types and applies them to local state. Follow and unfollow notices
 * about the current user update the follow-member table and post FollowSettingEvent.
 * Contact-change notices edit the contact ucid list kept in UserConfigSP. isNoticeMsg and
 * handleNoticeMsg use the same three type codes and must stay in step.
 */
package com.cydetec.sdk.chatui.component.contacts;

import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.component.contacts.bean.CContactsChangeNotifyBean;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowNoticeBean;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowSettingEvent;
import com.cydetec.sdk.chatui.component.contacts.bean.UnfollowNoticeBean;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.table.FollowMember;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.itf.NoticeMsgProcessingProxy;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ContactsNoticeMsgProcessingProxy implements NoticeMsgProcessingProxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isNoticeMsg(Msg msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8145, new Class[]{Msg.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // 170: 关注, 171: 取消关注, 904: 联系人变更
        return msg.getMsgType() == 170
                || msg.getMsgType() == 171
                || msg.getMsgType() == 904;
    }

    @Override
    public void handleNoticeMsg(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8146, new Class[]{Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Types other than the three listed leave the switch without doing anything.
        switch (msg.getMsgType()) {
            case 170:
                handleFollowNotice(msg);
                break;
            case 171:
                handleUnfollowNotice(msg);
                break;
            case 904:
                handleCNewContactsNumber(msg);
                break;
        }
    }

    /**
     * Drops the notice silently when the JSON does not parse, when the follower is not the
     * logged-in ucid, when the followed ucid is blank, or when the tag is absent locally.
     */
    private void handleFollowNotice(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8147, new Class[]{Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        FollowNoticeBean followNoticeBean = JsonTools.fromJson(msg.getMsgContent(), FollowNoticeBean.class);
        if (followNoticeBean == null) {
            return;
        }
        if (!TextUtils.equals(followNoticeBean.followerUcid, IMManager.getInstance().getIMParam().ucid)) {// 关注人是自己才处理
            return;
        }
        if (StringUtil.isBlanks(followNoticeBean.followedUcid)) {
            return;
        }
        int tagId = followNoticeBean.tagId;
        // Follows into tags unknown to the local FollowTag table are ignored, so tags must be
        // synced before membership notices can land.
        if (ContactsDBManager.getInstance().getFollowTagDaoHelper().getFollowTagById(tagId) == null) {
            return;
        }
        FollowMember followMember = new FollowMember(tagId, followNoticeBean.followedUcid);
        boolean b = ContactsDBManager.getInstance().getFollowMemberDaoHelper().addFollowMember(followMember);

        // A user profile fetch is requested only when the insert reported success and the followed
        // ucid has no row in the user table.
        if (b && DBManager.getInstance().getUserDaoHelper().getUserById(followNoticeBean.followedUcid) == null) {
            Set<String> unknowUcidList = new HashSet<>();
            unknowUcidList.add(followNoticeBean.followedUcid);
            IMManager.getInstance().getUserImpl().updateUsers(unknowUcidList);
        }

        // Posted whenever the tag exists, even if addFollowMember returned false.
        IMEventBus.get().post(new FollowSettingEvent());
    }

    private void handleUnfollowNotice(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8148, new Class[]{Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        UnfollowNoticeBean unfollowNoticeBean = JsonTools.fromJson(msg.getMsgContent(), UnfollowNoticeBean.class);
        if (unfollowNoticeBean == null) {
            return;
        }
        if (!TextUtils.equals(unfollowNoticeBean.unfollowerUcid, IMManager.getInstance().getIMParam().ucid)) {// 取消关注人是自己才处理
            return;
        }
        if (StringUtil.isBlanks(unfollowNoticeBean.unfollowedUcid)) {
            return;
        }
        // Unlike the follow path, no tag lookup happens here. Removal is keyed only on the
        // unfollowed ucid.
        ContactsDBManager.getInstance().getFollowMemberDaoHelper().deleteFollowMember(unfollowNoticeBean.unfollowedUcid);
        IMEventBus.get().post(new FollowSettingEvent());
    }

    private void handleCNewContactsNumber(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8149, new Class[]{Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (TextUtils.isEmpty(msg.getMsgContent())) {
            return;
        }
        CContactsChangeNotifyBean cContactsChangeNotifyBean = JsonTools.fromJson(msg.getMsgContent(), CContactsChangeNotifyBean.class);
        if (cContactsChangeNotifyBean != null) {
            // A null stored list is replaced by an empty one, so the write-back below always
            // stores a list.
            ArrayList<String> ucids = UserConfigSP.getInstance(IMManager.getInstance().getContext()).getContactsInPrirevio();
            if (ucids == null) {
                ucids = new ArrayList<>();
            }
            String selfUcid = UserConfigSP.getInstance(IMManager.getInstance().getContext()).getUserID();

            // For example, with stored [u1, u2] and a type 1 notice whose requestUcid is u1, the
            // list becomes [u2]. remove drops only the first match of each ucid, and an absent
            // ucid such as self is a no-op.
            if (cContactsChangeNotifyBean.type == 1) {//  好友删除 ：1
                ucids.remove(cContactsChangeNotifyBean.requestUcid);
                ucids.remove(cContactsChangeNotifyBean.toUcid);
            } else if (cContactsChangeNotifyBean.type == 2) {// 好友新增 :2
                if (TextUtils.equals(selfUcid, cContactsChangeNotifyBean.toUcid)) {
                    // The requester is added only when this user is the target. ArrayList.add does
                    // not check for an existing entry, so repeated notices can store the same ucid
                    // twice.
                    ucids.add(cContactsChangeNotifyBean.requestUcid);
                }
            }
            // Written back for any parsed notice, including types other than 1 and 2, which leave
            // the list as read.
            UserConfigSP.getInstance(IMManager.getInstance().getContext()).setContactsInPrirevio(ucids);
        }
    }

}
