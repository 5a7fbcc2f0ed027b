/*
 * Wraps the draft DAO of the current user's database behind a lazily created singleton. Each call
 * resolves the DAO afresh through DaoSessionHelper, so after init switches users the next call
 * reads that user's database, and calls made before init fail on the null DBHelper. Write methods
 * ignore a null draft, and deleteDraftByConvId reads the draft first and deletes only what it
 * finds.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.dao.DraftDao;
import com.cydetec.sdk.im.db.table.Draft;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;

/**
 * 备草稿操作辅助类
 */
public class DraftDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile pairs with the double-checked locking in getInstance.
     */
    private static volatile DraftDaoHelper sInstance = null;

    public static DraftDaoHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14344, new Class[0], DraftDaoHelper.class);
        if (proxy.isSupported) {
            return (DraftDaoHelper) proxy.result;
        }
        if (sInstance == null) {
            synchronized (DraftDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new DraftDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private DraftDaoHelper() {
    }

    /**
     * Not cached: reading through DaoSessionHelper on every call keeps it tied to the database
     * most recently set by init.
     */
    private DraftDao getDraftDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], DraftDao.class);
        return proxy.isSupported ? (DraftDao) proxy.result : DaoSessionHelper.getInstance().getDBHelper().getDraftDao();
    }

    public List<Draft> getDraftList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14346, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<Draft> drafts = getDraftDao().loadAll();
        // A null list from the DAO becomes an immutable empty list, so callers can iterate without
        // a null check but must not add to the result.
        if (drafts == null) {
            return Collections.emptyList();
        }
        return drafts;
    }

    /**
     * 通过convLocalID得到草稿
     *
     * @param convLocalID
     * @return Draft
     */
    public Draft getDraftByConvId(long convLocalID) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(convLocalID)}, this, changeQuickRedirect, false, 14347, new Class[]{Long.TYPE}, Draft.class);
        return proxy.isSupported ? (Draft) proxy.result : getDraftByConvIdImpl(convLocalID);
    }

    public void insertOrUpdateDraft(Draft draft) {
        if (!PatchProxy.proxy(new Object[]{draft}, this, changeQuickRedirect, false, 14348, new Class[]{Draft.class}, Void.TYPE).isSupported && draft != null) {
            // Whether an existing draft with the same key is replaced depends on the DAO's insert
            // conflict strategy.
            getDraftDao().insert(draft);
        }
    }

    public void deleteDraft(Draft draft) {
        if (!PatchProxy.proxy(new Object[]{draft}, this, changeQuickRedirect, false, 14349, new Class[]{Draft.class}, Void.TYPE).isSupported && draft != null) {
            getDraftDao().delete(draft);
        }
    }

    public void deleteDraftByConvId(long convLocalId) {
        if (!PatchProxy.proxy(new Object[]{new Long(convLocalId)}, this, changeQuickRedirect, false, 14350, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            // The row is loaded and then deleted as an entity, so nothing happens when the
            // conversation has no draft.
            Draft queryDraft = getDraftByConvIdImpl(convLocalId);
            if (queryDraft != null) {
                getDraftDao().delete(queryDraft);
            }
        }
    }

    private Draft getDraftByConvIdImpl(long convId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14351, new Class[]{Long.TYPE}, Draft.class);
        return proxy.isSupported ? (Draft) proxy.result : getDraftDao().getDraftByConvId(convId);
    }
}
