/*
 * Single process-wide entry point for contacts and follow features. init must run first: it builds
 * the ContactsImpl held in mContacts, opens the contacts database for the given ucid, registers
 * the contact notice handler with IM, and starts a follow sync. Every other public method checks
 * the patch hook and then forwards its arguments to mContacts, returning that call's Subscription
 * or data unchanged. Any call made before init dereferences a null mContacts. A second init
 * replaces mContacts and repeats the database setup, registration and sync.
 */
package com.cydetec.sdk.chatui.component.contacts;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsSearchBean;
import com.cydetec.sdk.chatui.component.contacts.bean.CreateContractGroupResult;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.chatui.component.contacts.bean.IMSearchBean;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

import rx.Subscription;

public class ContactsManager implements IContacts {

    /**
     * Log tag used only by the follow-sync callbacks below.
     */
    private static final String TAG = "ContactsManager";
    /**
     * Patch hook checked at the top of each method. When a patch reports a call as supported, the
     * method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class: the JVM creates INSTANCE only when Inner is first touched, and class
     * initialisation makes that creation happen once even under concurrent callers.
     */
    private static class Inner {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ContactsManager INSTANCE = new ContactsManager();
    }

    /**
     * Returns the one shared instance. Construction does not call init, so the caller still owns
     * the init step.
     */
    public static ContactsManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8123, new Class[0], ContactsManager.class);
        if (proxyResult.isSupported) {
            return (ContactsManager) proxyResult.result;
        }
        return Inner.INSTANCE;
    }

    /**
     * Null until init. All delegating methods rely on it being set.
     */
    private ContactsImpl mContacts;
    /**
     * Created once in the constructor and final, so every init registers this same handler object
     * with IM.
     */
    private final ContactsNoticeMsgProcessingProxy mContactsNoticeMsgProcessingProxy;

    private ContactsManager() {
        mContactsNoticeMsgProcessingProxy = new ContactsNoticeMsgProcessingProxy();
    }

    /**
     * Order matters: mContacts is assigned before syncFollowData, which uses it. The database is
     * opened for this ucid before the sync and before notices can arrive, and notice handling
     * writes to that database.
     */
    public void init(Context context, String ucid, boolean isdebug) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array given
        // to the patch hook.
        if (PatchProxy.proxy(new Object[]{context, ucid, new Byte(isdebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8124, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mContacts = new ContactsImpl();
        ContactsDBManager.getInstance().init(context, ucid, isdebug);
        // From here on, IM passes follow, unfollow and contact-change notice messages to the
        // shared handler.
        IM.getInstance().setNoticeMsgProcessingProxy(mContactsNoticeMsgProcessingProxy);
        syncFollowData();
    }

    /**
     * Fire-and-forget refresh of follow tags. The listener only logs, so the result is not kept
     * here, and a failure is logged without being retried or reported to callers.
     */
    private void syncFollowData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContacts.syncFollowData(new CallBackListener<List<FollowTagBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(List<FollowTagBean> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8142, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Serialises the whole returned tag list to JSON for the info log.
                Logg.i(TAG, "syncFollowData = " + JsonTools.toJson(list));
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8143, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "syncFollowData error", e);
            }
        });
    }

    /**
     * Forwards the listener and returns whatever Subscription ContactsImpl gives back, so callers
     * can unsubscribe through it.
     */
    @Override
    public Subscription fetchContacts(CallBackListener<ContactsInfo> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8126, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.fetchContacts(listener);
    }

    @Override
    public Subscription fetchContactsGroup(String group_id, CallBackListener<ContactsInfo> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_id, listener}, this, changeQuickRedirect, false, 8127, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.fetchContactsGroup(group_id, listener);
    }

    /**
     * Unlike fetchContactsGroup, this takes a CallBackWithEventListener. ContactsImpl alone
     * decides how cached and fresh data are delivered.
     */
    @Override
    public Subscription fetchContactsGroupCacheFirst(String group_id, CallBackWithEventListener<ContactsInfo> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_id, listener}, this, changeQuickRedirect, false, 8128, new Class[]{String.class, CallBackWithEventListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.fetchContactsGroupCacheFirst(group_id, listener);
    }

    @Override
    public Subscription searchContacts(String prirevioContractId, CallBackListener<ContactsSearchBean> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{prirevioContractId, listener}, this, changeQuickRedirect, false, 8129, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.searchContacts(prirevioContractId, listener);
    }

    /**
     * tagStatus is boxed as an Integer for the patch hook, and int.class is declared as its
     * parameter type.
     */
    @Override
    public Subscription setFollowing(final String tag_id, final int tagStatus,
                                            final CallBackListener<BaseResponseInfo> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag_id,new Integer(tagStatus),listener}, this, changeQuickRedirect, false, 8130, new Class[]{String.class,int.class,CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
            return mContacts.setFollowing(tag_id,tagStatus,listener);
    }

    /**
     * The ucid list goes to ContactsImpl as given. The result map is keyed by String with Boolean
     * values.
     */
    @Override
    public Subscription searchFollowStatus(List<String> ucids, CallBackListener<Map<String, Boolean>> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ucids,listener}, this, changeQuickRedirect, false, 8131, new Class[]{List.class,CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.searchFollowStatus(ucids, listener);
    }

    /**
     * The listener receives the full BaseResponse wrapping CreateContractGroupResult, not just the
     * data part.
     */
    @Override
    public Subscription createContractGroup(String group_name, CallBackListener<BaseResponse<CreateContractGroupResult>> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_name,listener}, this, changeQuickRedirect, false, 8132, new Class[]{String.class,CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.createContractGroup(group_name, listener);
    }

    @Override
    public Subscription modifyContractGroupName(String group_id, String new_group_name, CallBackListener<BaseResponseInfo> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_id,new_group_name,listener}, this, changeQuickRedirect, false, 8133, new Class[]{String.class,String.class,CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.modifyContractGroupName(group_id, new_group_name, listener);
    }

    @Override
    public Subscription deleteContractGroup(String group_id, CallBackListener<BaseResponseInfo> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_id,listener}, this, changeQuickRedirect, false, 8134, new Class[]{String.class,CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.deleteContractGroup(group_id, listener);
    }

    /**
     * operation_type is passed through as a plain string and is not checked here.
     */
    @Override
    public Subscription setMemberToContractGroup(String group_id, String target_ucid, String operation_type, CallBackListener<BaseResponseInfo> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_id,target_ucid,operation_type,listener}, this, changeQuickRedirect, false, 8135, new Class[]{String.class,String.class,String.class,CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.setMemberToContractGroup(group_id, target_ucid, operation_type, listener);
    }

    @Override
    public Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8136, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.fetchContactGroupList(listener);
    }

    /**
     * Synchronous, unlike the Subscription-returning calls: it returns the local group list
     * directly on the calling thread.
     */
    @Override
    public List<ContractGroup> fetchLocalContactGroupList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8137, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return mContacts.fetchLocalContactGroupList();
    }

    /**
     * Despite the local name, this still reports through a listener and returns a Subscription.
     */
    @Override
    public Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8138, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.fetchLocalContactGroupMembersList(listener);
    }

    /**
     * Synchronous lookup of one group by id, returning what ContactsImpl returns for an unknown
     * id.
     */
    @Override
    public ContractGroup getContractGroupById(String group_id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_id}, this, changeQuickRedirect, false, 8139, new Class[]{String.class}, ContractGroup.class);
        if (proxyResult.isSupported) {
            return (ContractGroup) proxyResult.result;
        }

        return mContacts.getContractGroupById(group_id);
    }

    /**
     * Synchronous member list for one group id.
     */
    @Override
    public List<ContractGroupMember> getContractGroupMember(String group_id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group_id}, this, changeQuickRedirect, false, 8140, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return mContacts.getContractGroupMember(group_id);
    }

    /**
     * Keyword search. The keyword reaches ContactsImpl without trimming or an empty check here.
     */
    @Override
    public Subscription search(String keyword, CallBackListener<IMSearchBean> listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyword,listener}, this, changeQuickRedirect, false, 8141, new Class[]{String.class,CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return mContacts.search(keyword,listener);
    }
}
