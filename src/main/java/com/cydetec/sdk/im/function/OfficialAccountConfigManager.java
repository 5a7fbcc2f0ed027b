/*
 * Keeps a process-wide, in-memory view of the official-account configuration: which user ids are
 * subscription, system or notification accounts, which are folded into collapse groups, muted or
 * given a special tone, plus a separate grouping of abnormal users. updateAccountConfig wipes all
 * account state, persists the new config through UserConfigSP, rebuilds the maps and sets, and
 * marks sticky-top conversations in the database; init feeds the stored config through the same
 * path at startup. The per-user update methods change one set or collapse list and write the whole
 * stored config back. Getters copy under the same lock as the updates, so callers get a consistent
 * snapshot.
 */
package com.cydetec.sdk.im.function;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.AccountCollapseListInfo;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.AccountListInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfficialAccountConfigManager {
    private static final String TAG = "OfficialAccountConfigManager";

    /**
     * The three account maps are keyed by accountId and filled only by updateAccountList.
     */
    private final Map<String, AccountInfo> mSubscriptionUserIdMap = new HashMap<>();//订阅号
    private final Map<String, AccountInfo> mSystemUserIdMap = new HashMap<>();//系统号
    private final Map<String, AccountInfo> mNotifyUserIdMap = new HashMap<>();//通知号

    /**
     * Maps each user id in any collapse list to the collapse group holding it; always derived from
     * mAccountCollapseListInfo.
     */
    private final Map<String, AccountCollapseInfo> mFoldedUseIdMap = new HashMap<>();
    private final Set<String> mForbiddenMsgSet = new HashSet<>();
    private final Set<String> mSpecialtoneSet = new HashSet<>();
    /**
     * Collapsed section of the last applied config; updateAccountCollapseStatus edits its lists in
     * place, and this same object is what gets persisted.
     */
    private AccountCollapseListInfo mAccountCollapseListInfo;

    /**
     * Abnormal users keyed by ucid, each pointing at its group; the map below keys the same groups
     * by name.
     */
    private final Map<String, ConvUserFoldGroupInfo> mAbnormalUserIdMap = new HashMap<>();
    private final Map<String, ConvUserFoldGroupInfo> mFoldedAbnormalUseIdMap = new HashMap<>();

    private OfficialAccountConfigManager() {

    }

    public static OfficialAccountConfigManager getInstance() {
        return InstanceHolder.sInstance;
    }


    /**
     * Holder idiom: the instance is created lazily and thread-safely when the class first loads.
     */
    private static class InstanceHolder {
        static OfficialAccountConfigManager sInstance = new OfficialAccountConfigManager();
    }

    /**
     * Catches Throwable so a failure reading or applying the stored config leaves the manager
     * empty instead of breaking startup.
     */
    public void init(Context context) {
        try {
            AccountConfigInfo accountConfigInfo = UserConfigSP.getInstance(context).getOfficialAccountConfig();
            updateAccountConfig(accountConfigInfo);
        } catch (Throwable e) {
            Logg.e(TAG, "OfficialAccountConfigManager init failed:", e);
        }
    }

    /**
     * Runs only after updateAccountConfig has cleared the maps; a repeated accountId overwrites
     * the earlier entry, and an id present in two lists lands in two maps.
     */
    private void updateAccountList(AccountListInfo accountListInfo) {
        if (accountListInfo == null) {
            Logg.w(TAG, "update account list: new account list is null");
            return;
        }
        if (CollectionUtil.isNotEmpty(accountListInfo.subscribe)) {
            for (AccountInfo accountInfo : accountListInfo.subscribe) {
                mSubscriptionUserIdMap.put(accountInfo.accountId, accountInfo);
            }
        }
        if (CollectionUtil.isNotEmpty(accountListInfo.function)) {
            for (AccountInfo accountInfo : accountListInfo.function) {
                mSystemUserIdMap.put(accountInfo.accountId, accountInfo);
            }
        }
        if (CollectionUtil.isNotEmpty(accountListInfo.notification)) {
            for (AccountInfo accountInfo : accountListInfo.notification) {
                mNotifyUserIdMap.put(accountInfo.accountId, accountInfo);
            }
        }
    }

    /**
     * Everything is cleared first, so a null config leaves the manager empty while the previously
     * stored config stays on disk untouched.
     */
    public synchronized void updateAccountConfig(AccountConfigInfo newAccountConfigInfo) {
        mFoldedUseIdMap.clear();
        mAccountCollapseListInfo = null;
        mSubscriptionUserIdMap.clear();
        mSystemUserIdMap.clear();
        mNotifyUserIdMap.clear();
        mForbiddenMsgSet.clear();
        mSpecialtoneSet.clear();
        if (newAccountConfigInfo == null) {
            Logg.w(TAG, "update config: new config is null");
            return;
        }
        UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(newAccountConfigInfo);
        updateAccountList(newAccountConfigInfo.account);
        // Only marks listed conversations as sticky; conversations absent from the list keep
        // whatever status they had.
        updateStickyTopAccountConfig(newAccountConfigInfo.stickytop);
        mAccountCollapseListInfo = newAccountConfigInfo.collapsed;
        updateCollapsedAccountConfig(newAccountConfigInfo.collapsed);
        if (!CollectionUtils.isEmpty(newAccountConfigInfo.forbidden_msg)) {
            mForbiddenMsgSet.addAll(newAccountConfigInfo.forbidden_msg);
        }
        if (!CollectionUtil.isEmpty(newAccountConfigInfo.specialtone)) {
            mSpecialtoneSet.addAll(newAccountConfigInfo.specialtone);
        }
        Logg.d(TAG, "update config: AccountConfig: %s", JsonTools.toJson(newAccountConfigInfo));
    }

    /**
     * Groups with an empty ucid_list are skipped entirely, even by name. A ucid listed in two
     * groups maps to the later group, and a repeated group name replaces the earlier entry.
     */
    public synchronized void updateAbnormalUserConfig(List<ConvUserFoldGroupInfo> list) {
        mFoldedAbnormalUseIdMap.clear();
        mAbnormalUserIdMap.clear();
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        for (ConvUserFoldGroupInfo item : list) {
            List<String> ucids = item.ucid_list;
            if (CollectionUtil.isEmpty(ucids)) {
                continue;
            }
            mFoldedAbnormalUseIdMap.put(item.name, item);
            for (String ucid : ucids) {
                mAbnormalUserIdMap.put(ucid, item);
            }
        }
    }

    /**
     * Returns a copy, so callers may modify it without touching manager state.
     */
    public synchronized Map<String, AccountInfo> getSubscriptionUserIdMap() {
        return new HashMap<>(mSubscriptionUserIdMap);
    }

    public synchronized Map<String, AccountInfo> getSystemUserIdMap() {
        return new HashMap<>(mSystemUserIdMap);
    }

    public synchronized Map<String, AccountInfo> getNotifyUserIdMap() {
        return new HashMap<>(mNotifyUserIdMap);
    }

    public synchronized Map<String, ConvUserFoldGroupInfo> getAbnormalUserIdMap() {
        return new HashMap<>(mAbnormalUserIdMap);
    }

    public synchronized Map<String, AccountCollapseInfo> getFoldedUseIdMap() {
        return new HashMap<>(mFoldedUseIdMap);
    }

    public synchronized Map<String, ConvUserFoldGroupInfo> getFoldedAbnormalUseIdMap() {
        return new HashMap<>(mFoldedAbnormalUseIdMap);
    }

    public synchronized Set<String> getForbiddenMsgSet() {
        return new HashSet<>(mForbiddenMsgSet);
    }

    public synchronized Set<String> getSpecialtoneSet() {
        return new HashSet<>(mSpecialtoneSet);
    }

    /**
     * Null or empty ids return false without consulting the maps.
     */
    public boolean isOfficialAccount(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return mSubscriptionUserIdMap.containsKey(userId)
                || mSystemUserIdMap.containsKey(userId)
                || mNotifyUserIdMap.containsKey(userId);
    }

    /**
     * A status other than 0 or 1 leaves the set unchanged but still rewrites the stored config.
     */
    public synchronized void updateAccountAllowMsgStatus(String userId, int allowMsgStatus) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // 0: allow messages, 1: forbid messages
        if (allowMsgStatus == 0) {
            mForbiddenMsgSet.remove(userId);
        } else if (allowMsgStatus == 1) {
            mForbiddenMsgSet.add(userId);
        }
        AccountConfigInfo accountConfigInfo = UserConfigSP.getInstance(IMManager.getInstance().getContext()).getOfficialAccountConfig();
        if (accountConfigInfo != null) {
            // The list is rebuilt from a HashSet, so the persisted order is arbitrary. With no
            // stored config, the change exists only in memory and is lost on the next init.
            accountConfigInfo.forbidden_msg = new ArrayList<>(mForbiddenMsgSet);
            UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(accountConfigInfo);
        }
    }

    /**
     * Same flow as updateAccountAllowMsgStatus, applied to the special-tone set.
     */
    public synchronized void updateAccountSepcialtone(String userId, int sepcialtoneStatus) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // 0: remove special tone, 1: add special tone
        if (sepcialtoneStatus == 0) {
            mSpecialtoneSet.remove(userId);
        } else if (sepcialtoneStatus == 1) {
            mSpecialtoneSet.add(userId);
        }
        AccountConfigInfo accountConfigInfo = UserConfigSP.getInstance(IMManager.getInstance().getContext()).getOfficialAccountConfig();
        if (accountConfigInfo != null) {
            accountConfigInfo.specialtone = new ArrayList<>(mSpecialtoneSet);
            UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(accountConfigInfo);
        }
    }

    /**
     * Does nothing until a config with a collapsed section has been applied.
     */
    public synchronized void updateAccountCollapseStatus(String userId, int collapseStatus) {
        if (mAccountCollapseListInfo == null) {
            return;
        }
        List<String> collapsedList = null;
        // Checks run in the order subscription, system, notification, so an id in several account
        // maps uses the last matching group's list.
        if (mSubscriptionUserIdMap.containsKey(userId) && mAccountCollapseListInfo.subscribe != null) {
            collapsedList = mAccountCollapseListInfo.subscribe.list;
        }
        if (mSystemUserIdMap.containsKey(userId) && mAccountCollapseListInfo.function != null) {
            collapsedList = mAccountCollapseListInfo.function.list;
        }
        if (mNotifyUserIdMap.containsKey(userId) && mAccountCollapseListInfo.notification != null) {
            collapsedList = mAccountCollapseListInfo.notification.list;
        }
        // An unknown id, or a type whose collapse group is absent, leaves both the config and the
        // map unchanged.
        if (collapsedList != null) {
            // 0: not collapsed, any other value: collapsed
            if (collapseStatus == 0) {
                // Example: "a" sits in subscribe.list and the status is 0; "a" is removed from
                // that list, and after the rebuild below it is gone from mFoldedUseIdMap too.
                collapsedList.remove(userId);
            } else {
                if (!collapsedList.contains(userId)) {
                    collapsedList.add(userId);
                }
            }
            AccountConfigInfo accountConfigInfo = UserConfigSP.getInstance(IMManager.getInstance().getContext()).getOfficialAccountConfig();
            if (accountConfigInfo != null) {
                // The persisted collapsed section is replaced by the in-memory one, which already
                // carries the edit above.
                accountConfigInfo.collapsed = mAccountCollapseListInfo;
                UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(accountConfigInfo);
            }
            // Clearing before the rebuild is what drops ids that were just removed; without it,
            // stale entries would stay folded.
            mFoldedUseIdMap.clear();
            updateCollapsedAccountConfig(mAccountCollapseListInfo);
        }
    }

    /**
     * Each listed id is looked up in the conversation table; ids with no stored conversation are
     * skipped.
     */
    private void updateStickyTopAccountConfig(List<String> topList) {
        if (CollectionUtil.isEmpty(topList)) {
            return;
        }
        for (String userId : topList) {
            Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(userId);
            if (conv != null) {
                conv.setStickyTopStatus(1);
                DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
            }
        }
    }

    /**
     * The map values are the group objects themselves. An id listed in several groups ends up
     * mapped to notification over function over subscription, because later puts win.
     */
    private void updateCollapsedAccountConfig(AccountCollapseListInfo collapsedList) {
        if (collapsedList == null) {
            return;
        }
        if (collapsedList.subscribe != null && CollectionUtil.isNotEmpty(collapsedList.subscribe.list)) {
            for (String userId : collapsedList.subscribe.list) {
                mFoldedUseIdMap.put(userId, collapsedList.subscribe);
            }
        }
        if (collapsedList.function != null && CollectionUtil.isNotEmpty(collapsedList.function.list)) {
            for (String userId : collapsedList.function.list) {
                mFoldedUseIdMap.put(userId, collapsedList.function);
            }
        }
        if (collapsedList.notification != null && CollectionUtil.isNotEmpty(collapsedList.notification.list)) {
            for (String userId : collapsedList.notification.list) {
                mFoldedUseIdMap.put(userId, collapsedList.notification);
            }
        }
    }

}
