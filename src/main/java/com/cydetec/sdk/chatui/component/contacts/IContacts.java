/*
 * Declares the address book service. Network calls return an rx Subscription and deliver their
 * result later through a callback, so a caller can unsubscribe if it goes away before the result
 * arrives. The local group lookups return their values directly instead. Results come as
 * ContactsInfo, ContactsSearchBean, IMSearchBean, ContactGroupListResult or plain response
 * wrappers.
 */
package com.cydetec.sdk.chatui.component.contacts;

import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsSearchBean;
import com.cydetec.sdk.chatui.component.contacts.bean.CreateContractGroupResult;
import com.cydetec.sdk.chatui.component.contacts.bean.IMSearchBean;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Address book operations: contacts, follow state, contact groups and search.
 */
public interface IContacts {
    Subscription fetchContacts(CallBackListener<ContactsInfo> callBack);

    Subscription fetchContactsGroup(String userId, CallBackListener<ContactsInfo> callBack);

    /**
     * Takes a CallBackWithEventListener rather than the CallBackListener of fetchContactsGroup, so
     * the caller must supply the other callback type.
     */
    Subscription fetchContactsGroupCacheFirst(String userId, CallBackWithEventListener<ContactsInfo> callback);

    Subscription searchContacts(String keyword, CallBackListener<ContactsSearchBean> callback);

    /**
     * The reply is only a BaseResponseInfo and carries no updated follow data.
     */
    Subscription setFollowing(String userId, int following, CallBackListener<BaseResponseInfo> callBack);

    /**
     * The result is keyed by ucid with a Boolean follow flag, the same shape as
     * FollowStatusResult.follow.
     */
    Subscription searchFollowStatus(List<String> ucids, CallBackListener<Map<String, Boolean>> callBack);

    /**
     * The reply wraps CreateContractGroupResult, whose group_id is the id that the rename, delete
     * and member calls take.
     */
    Subscription createContractGroup(String group_name, CallBackListener<BaseResponse<CreateContractGroupResult>> callBack);

    Subscription modifyContractGroupName(String new_group_name, String group_id, CallBackListener<BaseResponseInfo> callBack);

    Subscription deleteContractGroup(String group_id, CallBackListener<BaseResponseInfo> callBack);

    /**
     * Needs both the new and the old group id of the contact, not just the target group.
     */
    Subscription setMemberToContractGroup(String new_group_id, String contacts_ucid, String old_group_id, CallBackListener<BaseResponseInfo> callBack);

    Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> callBack);

    /**
     * Returned directly, not through a callback, so any lookup work runs on the calling thread.
     */
    List<ContractGroup> fetchLocalContactGroupList();

    /**
     * Unlike fetchLocalContactGroupList, this local read is delivered through a callback as a
     * ContactGroupListResult.
     */
    Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> callback);

    ContractGroup getContractGroupById(String group_id);

    List<ContractGroupMember> getContractGroupMember(String groupId);

    /**
     * Global search: it delivers an IMSearchBean, while searchContacts delivers the narrower
     * ContactsSearchBean.
     */
    Subscription search(String keyword, CallBackListener<IMSearchBean> callback);
}
