/*
 * Wraps the conversation DAO of the current database session in a lazily created singleton, giving
 * read, merge and field-update operations on Conv rows. Most updates follow one pattern: load the
 * row by convId, return quietly if it is absent, set one field and write the whole row back.
 * reviseConvs merges locally kept state (hidden flag, unread count, @ status, latest message) into
 * a given conversation list. queryConvByUserId walks from a user id through the user and member
 * tables to a one-to-one conversation. Deleting a conversation also clears its messages, and
 * marking it read also cancels its system notification.
 */
package com.cydetec.sdk.im.db.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.dao.ConvDao;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.List;

public class ConvDaoHelper {
    /**
     * Held as volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ConvDaoHelper sInstance;

    private ConvDaoHelper() {
    }

    public static ConvDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConvDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConvDaoHelper();
                }
            }
        }
        return sInstance;
    }

    public ConvDao getConvDao() {
        // The DAO is looked up on every call rather than cached, so each call uses whichever
        // database DaoSessionHelper currently holds.
        return DaoSessionHelper.getInstance().getDBHelper().getConvDao();
    }

    public void insertConvList(List<Conv> list) {
        // Null or empty lists return early, so no empty insert reaches the DAO.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        getConvDao().insert(list);
    }

    public List<Conv> reviseConvs(List<Conv> convs) {
        return reviseConvs(convs, false);
    }

    /**
     * Each given conversation takes some fields from the stored row with the same convId, and
     * conversations with no stored match pass through untouched. The same list is returned,
     * changed in place, or null when the input is null or empty.
     */
    public List<Conv> reviseConvs(List<Conv> convs, boolean hasPjId) {
        if (CollectionUtils.isEmpty(convs)) {
            return null;
        }

        List<Conv> convList = getConvList();
        if (CollectionUtil.isEmpty(convList)) {
            // With no stored rows there is nothing to merge, so the input comes back unchanged.
            return convs;
        }

        // Keying stored rows by convId gives one lookup per incoming conversation instead of a
        // scan. If two stored rows share an id, the later one wins.
        LongSparseArray<Conv> localConvMap = new LongSparseArray<>(convs.size());
        for (Conv conv : convList) {
            localConvMap.put(conv.getConvId(), conv);
        }

        for (Conv conv : convs) {
            Conv localConv = localConvMap.get(conv.getConvId());
            if (localConv == null) {
                continue;
            }
            conv.setHidden(localConv.getHidden()); // 隐藏状态
            // When hasPjId is true the incoming unread count is kept; otherwise the stored count
            // wins, so incoming 5 with stored 2 leaves 2.
            if (!hasPjId) {
                conv.setUnreadMsgCount(localConv.getUnreadMsgCount()); // 未读数量
            }
            conv.setAtStatus(localConv.getAtStatus());
            // A non-null incoming latest message is never replaced.
            if (conv.getLatestMsg() == null && localConv.getLatestMsg() != null) {
                // 没有最后一条消息时，用本地的补救
                conv.setLatestMsg(localConv.getLatestMsg());
            }
        }

        return convs;
    }

    /**
     * Linear scan by convId that returns the first match, or null.
     */
    private Conv convListIndexOf(List<Conv> list, Conv conv) {
        for (Conv item : list) {
            if (item.getConvId() == conv.getConvId()) {
                return item;
            }
        }
        return null;
    }

    public long insertOrUpdateConv(Conv conv) {
        if (null == conv) {
            // -1 signals a null argument; otherwise the DAO's insert result is returned as is.
            return -1;
        } else {
            return getConvDao().insert(conv);
        }
    }

    public Conv getConvById(long convId) {
        return getConvDao().getConvById(convId);
    }

    public List<Conv> getConvList() {
        return getConvDao().loadAll();
    }

    public List<Conv> getConvList(List<Long> convIds) {
        return getConvDao().getConvsByIds(convIds);
    }

    /**
     * 获取可见的会话列表
     */
    public List<Conv> getVisibleConvList() {
        // Display type 0 means visible and 1 invisible, the same value updateConvDisplayType
        // stores through setHidden.
        return getConvDao().getConvsByDisplayType(0);
    }

    /**
     * 获取可见的特定会话类型的会话列表
     */
    public List<Conv> getVisibleSpecificConvList(List<Integer> convTyeps) {
        return getConvDao().getConvsByConvTypesAndDisplayType(convTyeps, 0);
    }

    /**
     * 获取不可见的会话列表
     */
    public List<Conv> getInvisibleConvList() {
        return getConvDao().getConvsByDisplayType(1);
    }

    public void updateConvReadMsgId(long convId, long readMsgId) {
        Conv conv = getConvById(convId);
        // The read pointer only moves forward. With a stored readedMsgId of 100, a call with 90 or
        // 100 changes nothing, while 120 stores 120 and clears the unread count and @ status.
        if (conv == null || conv.getReadedMsgId() >= readMsgId) {
            return;
        }
        conv.setReadedMsgId(readMsgId);
        conv.setUnreadMsgCount(0);
        conv.setAtStatus(0);
        getConvDao().update(conv);
        Context context = IMManager.getInstance().getContext();
        // The row is already saved here, so a missing context skips only the notification cancel.
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted with the conversation id as its tag and 1 as its id.
        nm.cancel(String.valueOf(convId), 1);
    }

    public boolean deleteConv(long convId) {
        // 先删除会话下的消息
        DBManager.getInstance().getMsgDaoHelper().deleteConvMsgs(convId);

        Conv conv = getConvById(convId);
        if (conv != null) {
            getConvDao().delete(conv);
        }
        // Returns true even when no row existed for convId.
        return true;
    }

    public boolean updateConvDisplayType(long convId, int displayType) {
        Conv conv = getConvById(convId);
        return updateConvDisplayType(conv, displayType);
    }

    /**
     * The display type is stored through the hidden field; false means there was no row to update.
     */
    public boolean updateConvDisplayType(Conv conv, int displayType) {
        if (conv != null) {
            conv.setHidden(displayType);
            getConvDao().update(conv);
            return true;
        }
        return false;
    }

    /**
     * 获取与某个用户的的单聊会话
     *
     * @param userId 用户id
     * @return 单聊会话，如果没有返回null
     */
    public Conv queryConvByUserId(String userId) {
        //获取当前用户id
        if (TextUtils.equals(userId, DaoSessionHelper.getInstance().getUserId())) {
            // The current user's own id yields null without querying anything.
            return null;
        }
        //获取user
        User user = DBManager.getInstance().getUserDaoHelper().getUserById(userId);
        if (user == null) {
            return null;
        }
        //根据user获取ConvMember列表
        List<ConvMember> convMemberList = DBManager.getInstance().getConvMemberDaoHelper()
                .getMembersByUcId(user.getUcId());
        if (CollectionUtil.isEmpty(convMemberList)) {
            return null;
        }
        // 获取单聊会话（排除会话类型2）
        Conv conv = null;
        for (ConvMember convMember : convMemberList) {
            // Each of the user's memberships is tried in turn, and the first qualifying
            // conversation ends the loop. If none qualifies, conv is null after the last pass.
            conv = getConvDao().getConvByIdNoConvType(convMember.getConvId(), 2);
            // 有一个符合单聊条件的会话则直接返回
            if (conv != null) {
                break;
            }
        }
        return conv;
    }

    /**
     * 获取可见的群聊会话
     */
    public List<Conv> getGroupConvList() {
        // Type 2 with display type 0, so hidden group conversations are left out.
        return getConvDao().getConvsByConvTypeAndDisplayType(2, 0);
    }

    public Conv getGroupConvByConvId(long convId) {
        return getConvDao().getConvByIdAndDisplayType(convId, 0);
    }

    public void updateConvTitle(long convId, String convTitle) {
        Conv conv = getConvById(convId);
        if (conv == null) {
            return;
        }
        conv.setConvTitle(convTitle);
        getConvDao().update(conv);
    }

    /**
     * @param convId 聊天id
     * @param xfyIds 管理员id字符串
     */
    public void updateConvAdmin(long convId, String xfyIds) {
        Conv conv = getConvById(convId);
        if (conv == null) {
            return;
        }
        conv.setAdmin(xfyIds);
        getConvDao().update(conv);
    }


    /**
     * Every listed conversation that exists locally gets disturb status 1 in one batch update. Ids
     * with no row are ignored, and conversations not listed keep their status.
     */
    public void updateDisturbConvs(List<Long> convIds) {
        if (CollectionUtil.isEmpty(convIds)) {
            return;
        }
        List<Conv> convs = getConvDao().getConvsByIds(convIds);
        if (CollectionUtil.isEmpty(convs)) {
            return;
        }
        for (Conv conv : convs
        ) {
            //设置有新消息免打扰的会话
            conv.setDisturbStatus(1);
        }
        getConvDao().update(convs);
    }

    public void updateConvDisturbStatus(long convId, int disturbStatus) {
        Conv conv = getConvById(convId);
        if (conv == null) {
            return;
        }
        conv.setDisturbStatus(disturbStatus);
        getConvDao().update(conv);
    }

    /**
     * 更新会话头像
     */
    public void updateConvAvatar(long convId, String avatar) {
        Conv conv = getConvById(convId);
        if (conv == null) {
            return;
        }
        conv.setConvAvatar(avatar);
        getConvDao().update(conv);
    }

    public void updateConvCategories(long convId, String categories) {
        Conv conv = getConvById(convId);
        if (conv == null) {
            return;
        }
        conv.setCategories(categories);
        getConvDao().update(conv);
    }

    public void updateStickyTopConvs(List<Long> convIds) {
        if (CollectionUtil.isEmpty(convIds)) {
            return;
        }
        List<Conv> convs = getConvDao().getConvsByIds(convIds);
        if (CollectionUtil.isEmpty(convs)) {
            return;
        }
        for (Conv conv : convs
        ) {
            // As with the disturb flag, only listed rows are set to 1 and the others are not
            // reset.
            conv.setStickyTopStatus(1);
        }
        getConvDao().update(convs);
    }

    public List<Conv> searchGroupConvByName(String name) {
        return searchConvByName(2, name);
    }

    public List<Conv> searchConvByName(int convType, String name) {
        return getConvDao().searchConvByName(convType, name, 0);
    }

    public void updateConvLatestMsg(Msg msg) {
        // msg must be non-null because its convId is read first. The message is stored only if
        // that conversation already exists.
        Conv conv = getConvById(msg.getConvId());
        if (conv == null) {
            return;
        }
        conv.setLatestMsg(msg);
        getConvDao().update(conv);
    }
}
