/*
 * Declares database access for membership rows that link a contact group id to a member ucid. Rows
 * can be found by group, by user, or by the exact pair.
 */
package com.cydetec.sdk.chatui.component.contacts.db.dao;

import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;

import java.util.List;

/**
 * Room DAO for group membership rows; the implementation is the checked-in ContractGroupMemberDao_Impl.
 */
public interface ContractGroupMemberDao {
    Long insert(ContractGroupMember contractGroupMember);

    Long[] insert(ContractGroupMember... items);

    List<Long> insert(List<ContractGroupMember> items);

    int delete(ContractGroupMember... items);

    int delete(List<ContractGroupMember> items);

    int update(ContractGroupMember... items);

    int update(List<ContractGroupMember> items);

    List<ContractGroupMember> loadAll();

    /**
     * Returns every member row of one group; with no members the list is empty.
     */
    List<ContractGroupMember> getContractGroupMemberListByGroupId(String groupId);

    /**
     * Returns every group row one user belongs to, since a ucid may sit in several groups.
     */
    List<ContractGroupMember> getContractGroupMembersByUcId(String ucId);

    /**
     * Returns the single row for the pair, or null when that user is not in that group.
     */
    ContractGroupMember getContractGroupMember(String groupId, String ucId);
}
