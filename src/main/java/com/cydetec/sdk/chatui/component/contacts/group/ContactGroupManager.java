/*
 * Keeps a cached id for the default contact group and passes group-member loads through to
 * ContactsManager. getDefaultGroupId returns the cached id and, while that id is empty, starts a
 * background lookup. The lookup reads the local groups on the IM scheduler and then, on the main
 * thread, stores the id of the first group flagged as a system category. Because the lookup
 * finishes later, a caller gets the value held before it completes, which is empty on first use.
 * getLocalContactGroup returns ContactsManager's subscription so callers can cancel the load.
 */
package com.cydetec.sdk.chatui.component.contacts.group;

import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ContactGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ContactGroupManager";

    /**
     * An empty value means not yet known; it is written only by the lookup's result handler on the
     * main thread.
     */
    private static String sDefaultGroupId = "";

    private static void initDefaultGrouopId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Emits the current value once, and the filter then checks the field again when the stream
        // runs, so if an earlier lookup has filled it in the meantime, the database read is
        // skipped and nothing is emitted.
        Observable.just(sDefaultGroupId).filter(new Func1<String, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(String s) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8308, new Class[]{String.class}, Boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                return TextUtils.isEmpty(sDefaultGroupId);
            }
        }).map(new Func1<String, List<ContractGroup>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<ContractGroup> call(String s) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8307, new Class[]{String.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List<ContractGroup>) proxyResult.result;
                }
                // Runs on the IM scheduler because of subscribeOn, so the local database read
                // stays off the main thread.
                return ContactsManager.getInstance().fetchLocalContactGroupList();
            }
        }).subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ContractGroup>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(List<ContractGroup> contractGroupListBeen) {
                if (PatchProxy.proxy(new Object[]{contractGroupListBeen}, this, changeQuickRedirect, false, 8305, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (contractGroupListBeen != null) {
                    for (ContractGroup contractGroup : contractGroupListBeen) {
                        // The first system-category group wins; if none is flagged, the field
                        // stays empty and the next getDefaultGroupId call starts another lookup.
                        if (contractGroup.getIsSystemGroupCategory()) {
                            sDefaultGroupId = contractGroup.getGroupId();
                            break;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8306, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failures are only logged, so the field stays empty and a later call retries.
                Logg.i(TAG, "getDefaultGroupId error", e);
            }
        });
    }

    public static String getDefaultGroupId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8303, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Example: the first call returns the empty value and starts the lookup; once the lookup
        // stores an id, later calls return it without reading again.
        if (TextUtils.isEmpty(sDefaultGroupId)) {
            initDefaultGrouopId();
        }
        return sDefaultGroupId;
    }

    public static Subscription getLocalContactGroup(CallBackListener<ContactGroupListResult> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 8304, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // A direct pass-through, so the callback's thread and the subscription's behaviour are
        // whatever ContactsManager provides.
        return ContactsManager.getInstance().fetchLocalContactGroupMembersList(callback);
    }
}
