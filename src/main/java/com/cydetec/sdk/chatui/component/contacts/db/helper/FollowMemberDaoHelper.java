/*
 * Gives one shared entry point to the follow-member DAO, fetched again from ContactsDBManager on
 * each call. Members are keyed by an int tag id and a ucid string, and reads query by either key
 * or by both. The list write replaces all members of one tag by deleting and then inserting. The
 * two deletes remove either the single tag-and-ucid match or every row for a ucid across all tags.
 */
package com.cydetec.sdk.chatui.component.contacts.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowMemberDao;
import com.cydetec.sdk.chatui.component.contacts.db.table.FollowMember;

import java.util.List;

public class FollowMemberDaoHelper {


    private static volatile FollowMemberDaoHelper sInstance;

    private FollowMemberDaoHelper() {
    }

    /**
     * Double-checked locking; the volatile field keeps the lock-free first read from seeing a
     * partly built instance.
     */
    public static FollowMemberDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (FollowMemberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new FollowMemberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    public FollowMemberDao getFollowMemberDao() {
        return ContactsDBManager.getInstance().getContractDBHelper().getFollowMemberDao();
    }

    public List<FollowMember> getMembersByTagId(int tagId) {
        return getFollowMemberDao().getMembersByTagId(tagId);
    }

    public List<FollowMember> getMembersByUcId(String ucid) {
        return getFollowMemberDao().getMembersByUcId(ucid);
    }

    /**
     * Members stored under tagId are deleted before followMemberList is inserted, so afterwards
     * the tag holds only the new list.
     */
    public void insertFollowMemberList(int tagId, List<FollowMember> followMemberList) {
        List<FollowMember> cacheFollowMemberList = getMembersByTagId(tagId);
        if (CollectionUtil.isNotEmpty(cacheFollowMemberList)) {
            getFollowMemberDao().delete(cacheFollowMemberList);
        }
        getFollowMemberDao().insert(followMemberList);
    }

    public FollowMember getFollowMember(int tagId, String ucid) {
        return getFollowMemberDao().getFollowMember(tagId, ucid);
    }

    /**
     * Unlike the group-member add, this method is not synchronized; a non-positive insert result
     * is reported as false.
     */
    public boolean addFollowMember(FollowMember followMember) {
        long ret = getFollowMemberDao().insert(followMember);
        if (ret <= 0) {
            return false;
        }
        return true;
    }

    public void deleteFollowMember(int tagId, String ucid) {
        FollowMember followMember = getFollowMember(tagId, ucid);
        if (followMember != null) {
            getFollowMemberDao().delete(followMember);
        }
    }

    /**
     * Removes the ucid from every tag at once; nothing is deleted when no rows match.
     */
    public void deleteFollowMember(String ucId) {
        List<FollowMember> ucIdFollowMemberList = getMembersByUcId(ucId);
        if (CollectionUtil.isNotEmpty(ucIdFollowMemberList)) {
            getFollowMemberDao().delete(ucIdFollowMemberList);
        }
    }


}
