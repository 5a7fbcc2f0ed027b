/*
 * Keeps one process-wide holder of the current user's database and user id. init builds a fresh
 * DBHelper through DBHelper.buildDatabase and must run before any DAO helper calls getDBHelper,
 * which returns null until then and again after close.
 */
package com.cydetec.sdk.im.db.helper;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description :  获取单例DBHelper类
 */
public class DaoSessionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = DaoSessionHelper.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DaoSessionHelper mInstance = null;

    public static DaoSessionHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14342, new Class[0], DaoSessionHelper.class);
        if (proxy.isSupported) {
            return (DaoSessionHelper) proxy.result;
        }
        if (mInstance == null) {
            synchronized (DaoSessionHelper.class) {
                if (mInstance == null) {
                    mInstance = new DaoSessionHelper();
                }
            }
        }
        return mInstance;
    }

    private DBHelper mDBHelper;
    private String mUserId;

    private DaoSessionHelper() {
    }

    /**
     * Replaces any earlier database with one for userId. The previous instance is dropped without
     * being closed here.
     */
    public void init(Context context, String userId, boolean isDebug) {
        if (!PatchProxy.proxy(new Object[]{context, userId, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14343, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            StringBuilder sb = new StringBuilder();
            sb.append("init start,ucid = ");
            sb.append(userId);
            Logg.i(TAG, sb.toString());
            // The user id is stored before the build, so getUserId reports the new id even if
            // building the database throws.
            this.mUserId = userId;
            mDBHelper = DBHelper.buildDatabase(context, userId, isDebug);
            Logg.i(TAG, "init end");
        }
    }

    public DBHelper getDBHelper() {
        return mDBHelper;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Only clears the reference; later helper calls reach a null DBHelper until init runs again.
     */
    public void close() {
        mDBHelper = null;
    }

}
