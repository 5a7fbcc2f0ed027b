/*
 * Gives the IM SDK one shared entry point to its local database: a lazily created singleton that
 * opens the DaoSessionHelper session for a ucid and hands out the table helpers. Each getter
 * passes straight through to that helper's own getInstance and keeps no reference to it. initDB
 * has to run before any helper is used. close clears the cached manager and then closes the
 * session, so a later getInstance builds a fresh DBManager.
 */
package com.cydetec.sdk.im.db;

import android.content.Context;

import com.cydetec.sdk.im.db.helper.ConvDaoHelper;
import com.cydetec.sdk.im.db.helper.ConvMemberDaoHelper;
import com.cydetec.sdk.im.db.helper.DaoSessionHelper;
import com.cydetec.sdk.im.db.helper.DraftDaoHelper;
import com.cydetec.sdk.im.db.helper.GroupChatConfigHelper;
import com.cydetec.sdk.im.db.helper.MsgCardConfigDaoHelper;
import com.cydetec.sdk.im.db.helper.MsgDaoHelper;
import com.cydetec.sdk.im.db.helper.UserDaoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DBManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads. close sets it back to null.
     */
    private static volatile DBManager mInstance;

    private DBManager() {
    }

    /**
     * Double-checked locking. The outer unsynchronized null check keeps the usual path free of
     * locks. The second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DBManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14154, new Class[0],
                DBManager.class);
        if (result.isSupported) {
            return (DBManager) result.result;
        }
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    public void initDB(Context context, String ucid, boolean isDebug) {
        // The boolean is boxed as a Byte holding 1 or 0 only for the PatchProxy argument array.
        // The body below still receives the original boolean.
        if (PatchProxy.proxy(new Object[]{context, ucid, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 14155, new Class[]{Context.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // Must run before any helper is used, since they all work through the session set up here;
        // the debug flag is passed through unchanged.
        DaoSessionHelper.getInstance().init(context, ucid, isDebug);
    }


    /**
     * 获取会话数据库操作类实例
     *
     * @return 会话数据库操作类实例
     */
    public ConvDaoHelper getConvDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14156, new Class[0],
                ConvDaoHelper.class);
        if (result.isSupported) {
            return (ConvDaoHelper) result.result;
        }
        // DBManager holds no reference to the helper; ConvDaoHelper.getInstance alone decides
        // which object is returned.
        return ConvDaoHelper.getInstance();
    }

    /**
     * 获取消息数据库操作类实例
     *
     * @return 消息数据库操作类实例
     */
    public MsgDaoHelper getMsgDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14157, new Class[0],
                MsgDaoHelper.class);
        if (result.isSupported) {
            return (MsgDaoHelper) result.result;
        }
        return MsgDaoHelper.getInstance();
    }


    /**
     * 获取用户数据库操作类实例
     *
     * @return 用户数据库操作类实例
     */
    public UserDaoHelper getUserDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14158, new Class[0],
                UserDaoHelper.class);
        if (result.isSupported) {
            return (UserDaoHelper) result.result;
        }
        return UserDaoHelper.getInstance();
    }


    /**
     * 获取草稿数据库操作类实例
     *
     * @return 草稿数据库操作类实例
     */
    public DraftDaoHelper getDraftDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14159, new Class[0],
                DraftDaoHelper.class);
        if (result.isSupported) {
            return (DraftDaoHelper) result.result;
        }
        return DraftDaoHelper.getInstance();
    }

    /**
     * 获取群成员数据库操作类实例
     *
     * @return 群成员数据库操作类实例
     */
    public ConvMemberDaoHelper getConvMemberDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14160, new Class[0],
                ConvMemberDaoHelper.class);
        if (result.isSupported) {
            return (ConvMemberDaoHelper) result.result;
        }
        return ConvMemberDaoHelper.getInstance();
    }

    public MsgCardConfigDaoHelper getMsgCardConfigDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14161, new Class[0],
                MsgCardConfigDaoHelper.class);
        if (result.isSupported) {
            return (MsgCardConfigDaoHelper) result.result;
        }
        return MsgCardConfigDaoHelper.getInstance();
    }

    public GroupChatConfigHelper getGroupChatConfigDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14162, new Class[0],
                GroupChatConfigHelper.class);
        if (result.isSupported) {
            return (GroupChatConfigHelper) result.result;
        }
        return GroupChatConfigHelper.getInstance();
    }

    /**
     * Only the manager and the session are reset. The helper singletons returned by the getters
     * are not touched here.
     */
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14163, new Class[0], void.class).isSupported) {
            return;
        }
        // Clearing mInstance first means any getInstance call after this point creates a new
        // DBManager instead of returning this closed one.
        mInstance = null;
        DaoSessionHelper.getInstance().close();
    }
}
