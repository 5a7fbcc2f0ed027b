/*
 * Serves as a singleton gateway to the follow-tag DAO, looked up through ContactsDBManager on each
 * call. It offers the full tag list, a lookup by int id, and a bulk write that swaps the whole
 * stored tag set for a new one.
 */
package com.cydetec.sdk.chatui.component.contacts.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowTagDao;
import com.cydetec.sdk.chatui.component.contacts.db.table.FollowTag;

import java.util.List;

public class FollowTagDaoHelper {

    private static volatile FollowTagDaoHelper sInstance;

    private FollowTagDaoHelper() {
    }

    /**
     * Uses the same double-checked locking as the member helpers, with the volatile field
     * publishing a fully built instance.
     */
    public static FollowTagDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (FollowTagDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new FollowTagDaoHelper();
                }
            }
        }
        return sInstance;
    }

    public FollowTagDao getFollowTagDao() {
        return ContactsDBManager.getInstance().getContractDBHelper().getFollowTagDao();
    }

    public List<FollowTag> getFollowTagList() {
        return getFollowTagDao().getFollowTagList();
    }

    /**
     * Clears every stored tag, not only those whose ids appear in followTagList, before inserting,
     * so after the call only the passed tags remain.
     */
    public void insertFollowTagList (List<FollowTag> followTagList) {
        List<FollowTag> cacheFollowTagList = getFollowTagList();
        if(CollectionUtil.isNotEmpty(cacheFollowTagList)){
            getFollowTagDao().delete(cacheFollowTagList);
        }
        getFollowTagDao().insert(followTagList);
    }

    public FollowTag getFollowTagById(int tagId) {
        return getFollowTagDao().getFollowTagById(tagId);
    }

}
