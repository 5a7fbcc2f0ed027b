/*
 * Keeps one process-wide entry point to the contacts database for the signed-in user. init must
 * run first: it records the user id and builds the ContractDBHelper, which getContractDBHelper
 * returns until close drops it. The four DAO-helper getters do not read that state here; each
 * returns its helper class's own getInstance.
 */
package com.cydetec.sdk.chatui.component.contacts.db;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.component.contacts.db.helper.ContractDBHelper;
import com.cydetec.sdk.chatui.component.contacts.db.helper.ContractGroupDaoHelper;
import com.cydetec.sdk.chatui.component.contacts.db.helper.ContractGroupMemeberDaoHelper;
import com.cydetec.sdk.chatui.component.contacts.db.helper.FollowMemberDaoHelper;
import com.cydetec.sdk.chatui.component.contacts.db.helper.FollowTagDaoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ContactsDBManager {
    /**
     * When PatchProxy reports a patch through this field, the patch's result is returned in place
     * of the method body in getInstance, init and the four helper getters.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ContactsDBManager.class.getSimpleName();
    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile ContactsDBManager mInstance;
    private String mUserId;

    private ContactsDBManager() {

    }

    public static ContactsDBManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8153, new Class[0], ContactsDBManager.class);
        if (result.isSupported) {
            return (ContactsDBManager) result.result;
        }
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (ContactsDBManager.class) {
                if (mInstance == null) {
                    mInstance = new ContactsDBManager();
                }
            }
        }
        return mInstance;
    }

    private ContractDBHelper mContractDBHelper;

    public void init(Context context, String ucid, boolean isDebug) {
        // The boolean is boxed as a Byte of 1 or 0 so it can travel in the patch argument array.
        if (PatchProxy.proxy(new Object[]{context, ucid, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8154, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "init start,ucid = " + ucid);
        // The user id is stored before the helper is built, so getUserId returns the new user even
        // if buildDatabase throws.
        mUserId = ucid;
        mContractDBHelper = ContractDBHelper.buildDatabase(context, ucid, isDebug);
        Logg.i(TAG, "init end");
    }

    /**
     * Returns null before init and after close.
     */
    public ContractDBHelper getContractDBHelper() {
        return mContractDBHelper;
    }

    public FollowTagDaoHelper getFollowTagDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8155, new Class[0], FollowTagDaoHelper.class);
        if (result.isSupported) {
            return (FollowTagDaoHelper) result.result;
        }
        return FollowTagDaoHelper.getInstance();
    }

    public FollowMemberDaoHelper getFollowMemberDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8156, new Class[0], FollowMemberDaoHelper.class);
        if (result.isSupported) {
            return (FollowMemberDaoHelper) result.result;
        }
        return FollowMemberDaoHelper.getInstance();
    }

    public ContractGroupDaoHelper getContractGroupDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8157, new Class[0], ContractGroupDaoHelper.class);
        if (result.isSupported) {
            return (ContractGroupDaoHelper) result.result;
        }
        return ContractGroupDaoHelper.getInstance();
    }

    public ContractGroupMemeberDaoHelper getContractGroupMemeberDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8158, new Class[0], ContractGroupMemeberDaoHelper.class);
        if (result.isSupported) {
            return (ContractGroupMemeberDaoHelper) result.result;
        }
        return ContractGroupMemeberDaoHelper.getInstance();
    }

    public String getUserId() {
        return mUserId;
    }

    public void close() {
        // Only the helper reference is cleared. mUserId keeps its last value, and
        // getContractDBHelper stays null until init runs again.
        mContractDBHelper = null;
    }
}
