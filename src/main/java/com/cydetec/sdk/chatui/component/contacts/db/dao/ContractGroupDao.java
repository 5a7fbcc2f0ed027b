/*
 * Declares database access for contact group rows: single and batch insert, delete and update, a
 * full load, and a lookup by id.
 */
package com.cydetec.sdk.chatui.component.contacts.db.dao;

import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;

import java.util.List;

/**
 * Room DAO for contact groups; the implementation is the checked-in ContractGroupDao_Impl.
 */
public interface ContractGroupDao {
    Long insert(ContractGroup ContractGroup);

    Long[] insert(ContractGroup... users);

    List<Long> insert(List<ContractGroup> users);

    /**
     * The int results of delete and update are the counts of rows changed, as Room reports them.
     */
    int delete(ContractGroup... users);

    int delete(List<ContractGroup> users);

    int update(ContractGroup... users);

    int update(List<ContractGroup> users);

    List<ContractGroup> loadAll();

    /**
     * Returns null when no row has that id.
     */
    ContractGroup getContractGroupById(String groupId);
}
