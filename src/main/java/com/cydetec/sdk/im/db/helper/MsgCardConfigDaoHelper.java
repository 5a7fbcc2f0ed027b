/*
 * Exposes the message card config DAO of the current user's database, plus thin pass-through
 * methods for inserting configs and querying them by conversation, by conversation and message, or
 * by conversation and business type. The singleton uses the holder idiom, and each DAO call is
 * resolved through DaoSessionHelper, so init must have run first.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.dao.MsgCardConfigDao;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class MsgCardConfigDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MsgCardConfigDaoHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14358, new Class[0], MsgCardConfigDaoHelper.class);
        return proxy.isSupported ? (MsgCardConfigDaoHelper) proxy.result : Inner.INSTANCE;
    }

    /**
     * The JVM initialises Inner only on the first getInstance call, and does so once under its
     * class-init lock, giving a lazy, thread-safe single instance without explicit locking.
     */
    private static class Inner {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MsgCardConfigDaoHelper INSTANCE = new MsgCardConfigDaoHelper();
    }

    private MsgCardConfigDaoHelper() {
    }

    /**
     * Public, unlike the DAO getters of the other helpers, so callers can reach DAO methods not
     * wrapped here. It is resolved on each call and never cached.
     */
    public MsgCardConfigDao getMsgCardConfigDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14359, new Class[0], MsgCardConfigDao.class);
        return proxy.isSupported ? (MsgCardConfigDao) proxy.result : DaoSessionHelper.getInstance().getDBHelper().getMsgCardConfigDao();
    }

    public void insertMsgCardConfig(MsgCardConfig msgCardConfig) {
        if (!PatchProxy.proxy(new Object[]{msgCardConfig}, this, changeQuickRedirect, false, 14360, new Class[]{MsgCardConfig.class}, Void.TYPE).isSupported) {
            getMsgCardConfigDao().insert(msgCardConfig);
        }
    }

    public void insertMsgCardConfigs(List<MsgCardConfig> msgCardConfigs) {
        if (!PatchProxy.proxy(new Object[]{msgCardConfigs}, this, changeQuickRedirect, false, 14361, new Class[]{List.class}, Void.TYPE).isSupported) {
            getMsgCardConfigDao().insert(msgCardConfigs);
        }
    }

    public MsgCardConfig getMsgCardConfig(long convId, long msgId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(convId), new Long(msgId)}, this, changeQuickRedirect, false, 14362, new Class[]{Long.TYPE, Long.TYPE}, MsgCardConfig.class);
        return proxy.isSupported ? (MsgCardConfig) proxy.result : getMsgCardConfigDao().getMsgCardConfig(convId, msgId);
    }

    /**
     * These queries pass their arguments through unchanged; filtering and ordering are set by the
     * DAO's queries.
     */
    public List<MsgCardConfig> getConvCardConfigs(long convId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14363, new Class[]{Long.TYPE}, List.class);
        return proxy.isSupported ? (List) proxy.result : getMsgCardConfigDao().getConvCardConfigs(convId);
    }

    public List<MsgCardConfig> queryMsgCardConfigs(long convId, String bizType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(convId), bizType}, this, changeQuickRedirect, false, 14364, new Class[]{Long.TYPE, String.class}, List.class);
        return proxy.isSupported ? (List) proxy.result : getMsgCardConfigDao().queryMsgCardConfigs(convId, bizType);
    }
}
