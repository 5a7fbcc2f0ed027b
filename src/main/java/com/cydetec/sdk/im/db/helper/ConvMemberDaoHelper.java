/*
 * Gives singleton access to conversation member rows in the current database session, found by
 * conversation id, by ucId, or by both. insertConvMemberList replaces a conversation's member set:
 * stored rows for that convId are deleted first so that departed members do not remain, and then
 * the new list is inserted. Single-row add and delete, plus bulk delete by conversation, complete
 * the operations. Queries return whatever the DAO returns.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.dao.ConvMemberDao;
import com.cydetec.sdk.im.db.table.ConvMember;

import java.util.List;

public class ConvMemberDaoHelper {
    private static volatile ConvMemberDaoHelper sInstance;

    private ConvMemberDaoHelper() {
    }

    public static ConvMemberDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConvMemberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConvMemberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    public ConvMemberDao getConvMemberDao() {
        return DaoSessionHelper.getInstance().getDBHelper().getConvMemberDao();
    }

    public List<ConvMember> getAllConvMemberList() {
        return getConvMemberDao().loadAll();
    }

    public List<ConvMember> getMemberListByConvId(long convId) {
        return getConvMemberDao().getMembersByConvId(convId);
    }

    public void insertConvMemberList(long convId, List<ConvMember> memberList) {
        // 先去数据库中查询之前的该群成员，然后进行删除
        List<ConvMember> members = getMemberListByConvId(convId);
        if (CollectionUtil.isNotEmpty(members)) {
            getConvMemberDao().delete(members);
        }
        // 插入群成员列表
        getConvMemberDao().insert(memberList);
    }

    public List<ConvMember> getMembersByUcId(String ucId) {
        return getConvMemberDao().getMembersByUcId(ucId);
    }

    /**
     * Synchronized on the helper instance; success means the insert returned a row id above 0.
     */
    public synchronized boolean addConvMember(ConvMember convMember) {
        long id = getConvMemberDao().insert(convMember);
        return id > 0;
    }

    public void deleteConvMember(long convId, String ucId) {
        // Deleting a member that is not stored does nothing.
        ConvMember convMember = getConvMember(convId, ucId);
        if (convMember != null) {
            getConvMemberDao().delete(convMember);
        }
    }

    public ConvMember getConvMember(long convId, String ucId) {
        return getConvMemberDao().getConvMember(convId, ucId);
    }

    public void deleConvMembers(long convId) {
        List<ConvMember> convMemberList = getMemberListByConvId(convId);
        // A conversation with no stored members returns without calling delete.
        if (CollectionUtil.isEmpty(convMemberList)) {
            return;
        }
        getConvMemberDao().delete(convMemberList);
    }
}
