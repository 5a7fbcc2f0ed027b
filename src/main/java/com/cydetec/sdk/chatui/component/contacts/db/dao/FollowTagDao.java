/*
 * Declares database access for follow tag rows, with a full list and a lookup by int id.
 */
package com.cydetec.sdk.chatui.component.contacts.db.dao;

import com.cydetec.sdk.chatui.component.contacts.db.table.FollowTag;

import java.util.List;

/**
 * Room DAO for follow tags; the implementation is the checked-in FollowTagDao_Impl.
 */
public interface FollowTagDao {
    Long insert(FollowTag tag);

    Long[] insert(FollowTag... tags);

    List<Long> insert(List<FollowTag> tags);

    int delete(FollowTag... tags);

    int delete(List<FollowTag> tags);

    int update(FollowTag... tags);

    int update(List<FollowTag> tags);

    List<FollowTag> getFollowTagList();

    /**
     * Returns null when no tag has that id.
     */
    FollowTag getFollowTagById(int id);
}
