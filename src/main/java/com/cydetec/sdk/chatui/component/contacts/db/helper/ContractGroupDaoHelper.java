/*
 * Gives callers one shared entry point for contact-group rows. It wraps ContractGroupDao with a
 * null guard, a lookup before delete and a replace-the-whole-list update. It holds no data of its
 * own: each call fetches the DAO from whatever database ContactsDBManager returns at that moment.
 * Each method first lets PatchProxy supply a result instead of running the body.
 */
package com.cydetec.sdk.chatui.component.contacts.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupDao;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ContractGroupDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-constructed
     * instance.
     */
    private volatile static ContractGroupDaoHelper sInstance = null;

    private ContractGroupDaoHelper() {
    }

    /**
     * Double-checked locking: the class lock is taken only while sInstance is still null. The
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    public static ContractGroupDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8227, new Class[0], ContractGroupDaoHelper.class);
        if (result.isSupported) {
            return (ContractGroupDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (ContractGroupDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ContractGroupDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Not cached: each call goes through ContactsDBManager, so this helper keeps no reference to
     * any database object.
     */
    public ContractGroupDao getContractGroupDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8228, new Class[0], ContractGroupDao.class);
        if (result.isSupported) {
            return (ContractGroupDao) result.result;
        }
        return ContactsDBManager.getInstance().getContractDBHelper().getContractGroupDao();
    }

    /**
     * 获取联系人群组列表
     *
     * @return List<ContractGroup>
     */
    public List<ContractGroup> getContractGroupList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8229, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getContractGroupDao().loadAll();
    }

    /**
     * 更新联系人群组列表
     *
     * @param contractGroupList List<ContractGroup>
     */
    public void insertContractGroupList(List<ContractGroup> contractGroupList) {
        if (PatchProxy.proxy(new Object[]{contractGroupList}, this, changeQuickRedirect, false, 8230, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        List<ContractGroup> cachedContractGroupList = getContractGroupList();
        if (CollectionUtil.isNotEmpty(cachedContractGroupList)) {
            getContractGroupDao().delete(cachedContractGroupList);
        }
        getContractGroupDao().insert(contractGroupList);
    }

    /**
     * 根据群id获取群详情
     *
     * @param id 群id
     * @return ContractGroup
     */
    public ContractGroup getContractGroupById(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 8231, new Class[]{String.class}, ContractGroup.class);
        if (result.isSupported) {
            return (ContractGroup) result.result;
        }
        return getContractGroupDao().getContractGroupById(id);
    }

    /**
     * 插入或者更新联系人群组
     *
     * @param group ContractGroup
     */
    public long insertOrUpdateContactGroup(ContractGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 8232, new Class[]{ContractGroup.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (group == null) {
            return -1L;
        }
        return getContractGroupDao().insert(group);
    }

    /**
     * 删除联系人群组
     *
     * @param id 群组id
     */
    public boolean deleteContractGroup(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 8233, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ContractGroup contractGroup = getContractGroupById(id);
        if (contractGroup == null) {
            return false;
        }
        getContractGroupDao().delete(contractGroup);
        return true;
    }
}
