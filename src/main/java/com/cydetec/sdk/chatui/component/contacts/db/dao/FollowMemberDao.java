/*
 * Declares database access for rows that link a follow tag to a followed user's ucid. Tag ids are
 * ints here, while contact group ids elsewhere are strings.
 */
package com.cydetec.sdk.chatui.component.contacts.db.dao;

import com.cydetec.sdk.chatui.component.contacts.db.table.FollowMember;

import java.util.List;

/**
 * Room DAO for follow tag membership rows; the implementation is the checked-in FollowMemberDao_Impl.
 */
public interface FollowMemberDao {
    Long insert(FollowMember member);

    Long[] insert(FollowMember... members);

    List<Long> insert(List<FollowMember> members);

    int delete(FollowMember... members);

    int delete(List<FollowMember> members);

    int update(FollowMember... members);

    int update(List<FollowMember> members);

    List<FollowMember> getMembersByTagId(int tagId);

    /**
     * Returns all tag rows of one user, who may carry several tags.
     */
    List<FollowMember> getMembersByUcId(String ucId);

    /**
     * Returns null when the user is not under that tag.
     */
    FollowMember getFollowMember(int tagId, String ucId);
}
