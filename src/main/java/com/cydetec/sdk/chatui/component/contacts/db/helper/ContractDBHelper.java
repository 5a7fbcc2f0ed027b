/*
 * Creates the Room database that stores one user's contact groups, group members, follow tags and
 * tag members, with one DAO accessor per table. buildDatabase takes the file name from
 * buildDBName, so each user id and dev flag gets its own database file. Every method first asks
 * PatchProxy whether a patch handles the call; if it does, that result is returned and the body is
 * skipped.
 */
package com.cydetec.sdk.chatui.component.contacts.db.helper;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupDao;
import com.cydetec.sdk.chatui.component.contacts.db.dao.ContractGroupMemberDao;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowMemberDao;
import com.cydetec.sdk.chatui.component.contacts.db.dao.FollowTagDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 联系人数据库Helper
 */
public abstract class ContractDBHelper extends RoomDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ContractDBHelper.class.getSimpleName();

    public abstract ContractGroupDao getContractGroupDao();

    public abstract ContractGroupMemberDao getContractGroupMemberDao();

    public abstract FollowTagDao getFollowTagDao();

    public abstract FollowMemberDao getFollowMemberDao();

    /**
     * Builds a new database object on every call, so callers must keep and reuse the one they get.
     * With fallbackToDestructiveMigration, a schema version change that has no migration drops and
     * recreates the tables, so stored contacts are lost rather than carried over.
     * allowMainThreadQueries lets DAO calls run on the UI thread.
     */
    public static ContractDBHelper buildDatabase(Context context, String ucId, boolean isDev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, ucId, new Byte(isDev ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8210, new Class[]{Context.class, String.class, Boolean.TYPE}, ContractDBHelper.class);
        if (result.isSupported) {
            return (ContractDBHelper) result.result;
        }
        return Room
                .databaseBuilder(context, ContractDBHelper.class, buildDBName(ucId, isDev))
                .addCallback(new Callback() { // 在创建表或数据库时调用。
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 8212, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onCreate(db);
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 8213, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onOpen(db);
                    }
                })
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Example: userId "u1" with isDev true gives "contract_u1_dev.db3", and with isDev false gives
     * "contract_u1.db3". A null userId is appended as the text "null".
     */
    private static String buildDBName(String userId, boolean isDev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, new Byte(isDev ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8211, new Class[]{String.class, Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("contract_").append(userId);
        if (isDev) {
            sb.append("_dev");
        }
        sb.append(".db3");
        return sb.toString();
    }
}
