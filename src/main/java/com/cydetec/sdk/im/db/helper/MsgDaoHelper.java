/*
 * Wraps the message table's DAO in a lazily created singleton that reads, writes and searches chat
 * messages by conversation. Each method first calls PatchProxy with its own id and argument types,
 * and when the returned result isSupported that value is returned and the body below is skipped.
 * Otherwise the DAO is fetched afresh on every call through getMsgDao, and queries that depend on
 * who is signed in take the user id from DaoSessionHelper at call time. Status changes read a
 * message, mutate it in memory and write it back with insert, so the read and the write are
 * separate DAO calls.
 */
package com.cydetec.sdk.im.db.helper;

import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.dao.MsgDao;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class MsgDaoHelper {

    private static final String TAG = "MsgDaoHelper";

    /**
     * Read by every PatchProxy.proxy call in this class and never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile MsgDaoHelper sInstance = null;

    private MsgDaoHelper() {
    }

    /**
     * A patched result wins if PatchProxy supplies one. Otherwise the singleton is built once
     * under the class lock, with the null check repeated inside so two threads racing past the
     * first check still create only one instance.
     */
    public static MsgDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14365, new Class[0], MsgDaoHelper.class);
        if (result.isSupported) {
            return (MsgDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (MsgDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new MsgDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The DAO is not cached: every call goes through DaoSessionHelper, so it follows whatever
     * database helper that session currently holds.
     */
    public MsgDao getMsgDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14366, new Class[0], MsgDao.class);
        if (result.isSupported) {
            return (MsgDao) result.result;
        }
        return DaoSessionHelper.getInstance().getDBHelper().getMsgDao();
    }

    /**
     * Matches msg to a stored row by conversation id and local message id. When a row exists, its
     * id is copied onto msg before the insert, so the write carries the existing id instead of
     * whatever msg held. A null msg fails at getConvId.
     */
    public void insertOrUpdateLocalMsg(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14367, new Class[]{Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        Msg localMsg = getLocalMsg(msg.getConvId(), msg.getLocalMsgId());
        if (localMsg != null) {
            msg.setId(localMsg.getId());
            // The stored file path is carried over when msg has none, so a caller's msg without
            // one does not clear the path already on record.
            if (TextUtils.isEmpty(msg.getFilePath())) {
                msg.setFilePath(localMsg.getFilePath());
            }
        }
        getMsgDao().insert(msg);
    }

    /**
     * Writes msg exactly as given and returns the DAO insert's long result. Unlike
     * insertOrUpdateLocalMsg it does no lookup, so any id or file path must already be on msg.
     */
    public long updateLocalMsg(Msg msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14368, new Class[]{Msg.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return getMsgDao().insert(msg);
    }

    public void deleteLocalMsg(Msg msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14369, new Class[]{Msg.class}, Void.TYPE).isSupported) {
            getMsgDao().delete(msg);
        }
    }

    public Msg getLocalMsg(long convId, long localMsgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(localMsgId)}, this, changeQuickRedirect, false, 14370, new Class[]{Long.TYPE, Long.TYPE}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        return getMsgDao().getLocalMsg(convId, localMsgId);
    }

    public Msg getMsgById(long convId, long msgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(msgId)}, this, changeQuickRedirect, false, 14371, new Class[]{Long.TYPE, Long.TYPE}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        return getMsgDao().getMsgById(convId, msgId);
    }

    public void insertMsgsList(List<Msg> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14372, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list returns without touching the DAO.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        getMsgDao().insert(list);
    }

    public List<Msg> getConvMsgList(long convId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14373, new Class[]{Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Delegates with status 0 and minTime 0.
        return getConvMsgList(convId, 0, 0);
    }

    public List<Msg> getConvMsgList(long convId, int status, long minTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(status), new Long(minTime)}, this, changeQuickRedirect, false, 14374, new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getMsgDao().getConvMsgList(convId, status, minTime, 0);
    }

    public Msg getLatestMsg(long convId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14375, new Class[]{Long.TYPE}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        return getMsgDao().getLatestMsg(convId, 0);
    }

    public List<Msg> getOpposingMsgList(long currentMsgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(currentMsgId)}, this, changeQuickRedirect, false, 14376, new Class[]{Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Scoped by the signed-in user's id, read from DaoSessionHelper on each call.
        return getMsgDao().getOpposingMsgList(currentMsgId, DaoSessionHelper.getInstance().getUserId(), 0);
    }

    public List<Msg> getOpposingMsgList(List<Long> localMsgIds, List<Integer> conversationTypes, long minTime, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{localMsgIds, conversationTypes, new Long(minTime), new Integer(index)}, this, changeQuickRedirect, false, 14377, new Class[]{List.class, List.class, Long.TYPE, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getMsgDao().getOpposingMsgList(localMsgIds, conversationTypes, DaoSessionHelper.getInstance().getUserId(), 0, minTime, index);
    }

    /**
     * Returns null when the query finds nothing, but an empty list when rows exist and none pass
     * the filter, so callers must handle both. A row is kept only if its msgAttr JSON parses into
     * a MsgAttrBean whose at list is non-empty; rows whose JSON yields null are dropped.
     */
    public List<Msg> getGroupConvAtMsg(long convId, long minTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(minTime)}, this, changeQuickRedirect, false, 14378, new Class[]{Long.TYPE, Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Msg> conversationList = getMsgDao().getGroupConvAtMsg(convId, minTime, DaoSessionHelper.getInstance().getUserId(), 0);
        if (CollectionUtil.isEmpty(conversationList)) {
            return null;
        }
        // Sized for the worst case where every queried row passes the filter.
        List<Msg> msgList = new ArrayList<>(conversationList.size());
        for (Msg msg : conversationList) {
            MsgAttrBean msgAttrBean = JsonTools.fromJson(msg.getMsgAttr(), MsgAttrBean.class);
            if (msgAttrBean != null) {
                if (!CollectionUtil.isEmpty(msgAttrBean.at)) {
                    msgList.add(msg);
                }
            }
        }
        return msgList;
    }

    /**
     * Same as the four-argument form with a null prompt, which leaves any stored error prompt
     * untouched.
     */
    public Msg updateMsgStatus(long convId, long localMsgId, int msgStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(localMsgId), new Integer(msgStatus)}, this, changeQuickRedirect, false, 14379, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        return updateMsgStatus(convId, localMsgId, msgStatus, null);
    }

    /**
     * Loads the message through getMsgById, passing localMsgId as the id argument, then sets the
     * status and writes it back. Returns the updated message, or null with nothing written when no
     * row is found.
     */
    public Msg updateMsgStatus(long convId, long localMsgId, int msgStatus, String errorPrompt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(localMsgId), new Integer(msgStatus), errorPrompt}, this, changeQuickRedirect, false, 14380, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        Msg msg = getMsgById(convId, localMsgId);
        if (msg != null) {
            msg.setStatus(msgStatus);
            // An empty or null prompt keeps the stored one, so a status change alone never wipes
            // an earlier error text.
            if (!TextUtils.isEmpty(errorPrompt)) {
                msg.setErrorPrompt(errorPrompt);
            }
            getMsgDao().insert(msg);
        }
        return msg;
    }

    public Msg markMsgDelivered(long convId, long localMsgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(localMsgId)}, this, changeQuickRedirect, false, 14381, new Class[]{Long.TYPE, Long.TYPE}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        // 3: delivered
        return updateMsgStatus(convId, localMsgId, 3);
    }

    /**
     * Tries the exact message first, then the fallback below. Only when both lookups return null
     * does it return null without writing anything.
     */
    public Msg markMsgReaded(long convId, long localMsgId, long markReadedTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(localMsgId), new Long(markReadedTime)}, this, changeQuickRedirect, false, 14382, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        Msg msg = getMsgById(convId, localMsgId);
        if (msg == null) {
            // fall back to the latest message sent by the current user
            msg = getMsgDao().getLatestOwnMsg(convId, localMsgId, DaoSessionHelper.getInstance().getUserId(), 0);
            // This is logged whenever the first lookup misses, so the log also shows a null
            // fallback result.
            Logg.i(TAG, "markMsgReaded,query msg is null,latestOwnMsg:" + JsonTools.toJson(msg));
        }

        if (msg != null) {
            // 5: marked as read
            msg.setStatus(MsgStatus.STAT_READ);
            // The read time comes from the caller, not from the clock.
            msg.setMarkReadedTime(markReadedTime);
            getMsgDao().insert(msg);
        }
        return msg;
    }

    /**
     * Uses the same DAO query family as queryConvMsgs, with type fixed to 1, filtered by
     * houseCardId and bounded by the given minimum and maximum times.
     */
    public List<Msg> querySecondHandHouseCardMsg(long convId, String houseCardId, long oppositeMinTime, long oppositeMaxTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), houseCardId, new Long(oppositeMinTime), new Long(oppositeMaxTime)}, this, changeQuickRedirect, false, 14383, new Class[]{Long.TYPE, String.class, Long.TYPE, Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getMsgDao().queryConvMsgs(convId, 1, houseCardId, oppositeMinTime, oppositeMaxTime, 0);
    }

    public List<Msg> queryConvMsgs(long convId, int type, long minTime, long maxTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(type), new Long(minTime), new Long(maxTime)}, this, changeQuickRedirect, false, 14384, new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getMsgDao().queryConvMsgs(convId, type, minTime, maxTime, 0);
    }

    public List<Msg> queryConvMsgs(long convId, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(type)}, this, changeQuickRedirect, false, 14385, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getMsgDao().queryConvMsgs(convId, type, 0);
    }

    /**
     * Loads every message of the conversation and deletes that list. When the conversation has
     * none, no DAO delete runs.
     */
    public void deleteConvMsgs(long convId) {
        if (PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14386, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<Msg> msgs = getMsgDao().getConvMsgs(convId);
        if (CollectionUtil.isEmpty(msgs)) {
            return;
        }
        getMsgDao().delete(msgs);
    }

    /**
     * Blank content returns null before any query. A positive convId restricts the search to that
     * conversation; zero or a negative value uses the DAO overload that takes no conversation id.
     */
    public List<Msg> searchMsgs(long convId, String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), content}, this, changeQuickRedirect, false, 14387, new Class[]{Long.TYPE, String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (StringUtil.isBlanks(content)) {
            return null;
        }
        if (convId > 0) {
            return getMsgDao().searchMsgs(convId, -1, content);
        }
        return getMsgDao().searchMsgs(-1, content);
    }

    /**
     * Pass-through: the cutoff is whatever millisecond time the caller computes.
     */
    public List<Msg> queryStorageExpiredMsgs(long convId, long monthAgoTimeMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), new Long(monthAgoTimeMillis)}, this, changeQuickRedirect, false, 14388, new Class[]{Long.TYPE, Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getMsgDao().queryStorageExpiredMsgs(convId, monthAgoTimeMillis);
    }

    /**
     * Returns 0 for a null or empty list without a DAO call; otherwise it returns the count the
     * DAO delete reports.
     */
    public int deleteMsgs(List<Msg> msgList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 14389, new Class[]{List.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (CollectionUtil.isEmpty(msgList)) {
            return 0;
        }
        return getMsgDao().delete(msgList);
    }
}
