/*
 * Wraps the contacts database's group-member DAO in a lazily created singleton that fetches the
 * DAO from ContactsDBManager on every call, so no DAO or row state is held here. Reads pass
 * straight through to DAO queries by group id, by owner ucid or by the group-and-ucid pair. The
 * list write replaces a group's stored members by deleting them before inserting the new list.
 * Single-member removal first looks the row up and deletes it only if one is found.
 */
package com.cydetec.sdk.chatui.component.contacts.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupMemberDao;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;

import java.util.List;

public class ContractGroupMemeberDaoHelper {

    private static volatile ContractGroupMemeberDaoHelper sInstance;

    private ContractGroupMemeberDaoHelper() {
    }

    /**
     * Double-checked locking; the volatile field lets the unsynchronized first check see only a
     * fully constructed instance.
     */
    public static ContractGroupMemeberDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ContractGroupMemeberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ContractGroupMemeberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    public ContractGroupMemberDao getContractGroupMemberDao() {
        return ContactsDBManager.getInstance().getContractDBHelper().getContractGroupMemberDao();
    }

    public List<ContractGroupMember> getAllContractGroupMemberList() {
        return getContractGroupMemberDao().loadAll();
    }

    public List<ContractGroupMember> getContractGroupMemberListByGroupId(String chatGroupId) {
        return getContractGroupMemberDao().getContractGroupMemberListByGroupId(chatGroupId);
    }

    /**
     * Replaces rather than merges: existing rows for chatGroupId are deleted first, so afterwards
     * the group holds only the members in groupMemberList.
     */
    public void insertContractGroupMemberList(String chatGroupId, List<ContractGroupMember> groupMemberList) {
        List<ContractGroupMember> cacheContractMemberList = getContractGroupMemberListByGroupId(chatGroupId);
        if (CollectionUtil.isNotEmpty(cacheContractMemberList)) {
            getContractGroupMemberDao().delete(cacheContractMemberList);
        }
        getContractGroupMemberDao().insert(groupMemberList);
    }

    public List<ContractGroupMember> getContractGroupMembersByUcId(String belongAgentUcId) {
        return getContractGroupMemberDao().getContractGroupMembersByUcId(belongAgentUcId);
    }

    /**
     * Synchronized on the singleton, so concurrent adds run one at a time; any non-positive value
     * returned by insert is reported as false.
     */
    public synchronized boolean addContractGroupMember(ContractGroupMember groupMember) {
        long ret = getContractGroupMemberDao().insert(groupMember);
        if (ret <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no row matches the groupId and ucid pair.
     */
    public void deleteContractGroupMember(String groupId, String ucid) {
        ContractGroupMember cacheContractMember = getContractGroupMember(groupId, ucid);
        if (cacheContractMember != null) {
            getContractGroupMemberDao().delete(cacheContractMember);
        }
    }

    public ContractGroupMember getContractGroupMember(String groupId, String ucid) {
        return getContractGroupMemberDao().getContractGroupMember(groupId, ucid);
    }

    /**
     * Looks the members up through the helper registered on ContactsDBManager, then deletes them
     * in one call; returns early when the group has no stored members.
     */
    public void deleContractGroupMembers(String chatGroupId) {
        List<ContractGroupMember>members = ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(chatGroupId);
        if(CollectionUtil.isEmpty(members)){
            return;
        }
        getContractGroupMemberDao().delete(members);
    }


}
