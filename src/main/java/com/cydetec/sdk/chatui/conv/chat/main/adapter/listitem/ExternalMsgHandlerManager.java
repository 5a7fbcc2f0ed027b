/*
 * A process-wide registry of message handlers supplied from outside this module, keyed by message
 * type. registerHandler stores one entry per message type in the sent (right) list, the received
 * (left) list, or both, and registers the handler's description handler. getLeftList and
 * getRightList turn each SparseArray into a List. Writes and reads synchronize on the single
 * instance, so registration can happen on any thread.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.util.SparseArray;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;
import com.cydetec.sdk.chatui.util.MsgDescriptionMananger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 外部消息处理器管理器
 */

public class ExternalMsgHandlerManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 收到的消息列表
     */
    private final SparseArray<MsgHandlerBean> mLeftList = new SparseArray<>();

    /**
     * 发出的消息列表
     */
    private final SparseArray<MsgHandlerBean> mRightList = new SparseArray<>();

    /**
     * One registration. The same handler object is shared by the left and right entries of a type,
     * and they differ only in mIsMe.
     */
    static class MsgHandlerBean {
        /**
         * 消息类型
         */
        final int msgType;
        /**
         * 是否是当前用户的消息
         */
        final boolean mIsMe;
        /**
         * cache View 最大数量
         */
        final int mCachedHandlerSize;
        /**
         * 消息处理器
         */
        final IExternalMsgHandler mINewMsgHandler;

        MsgHandlerBean(int msgType, boolean isMe, int cachedHandlerSize,
                       IExternalMsgHandler newMsgHandler) {
            this.msgType = msgType;
            mIsMe = isMe;
            mCachedHandlerSize = cachedHandlerSize;
            mINewMsgHandler = newMsgHandler;
        }

    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created on
     * first use.
     */
    private static class InstanceHolder {
        static ExternalMsgHandlerManager sInstance = new ExternalMsgHandlerManager();
    }

    public static ExternalMsgHandlerManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 注册消息处理器
     * <br/>
     *
     * @param msgType          消息类型
     * @param receiveMsgView   是否可以显示收到的消息
     * @param sendMsgView      是否可以显示发送的消息
     * @param msgHandler       消息处理器
     * @param cachedHandlerNum cache View 最大数量
     */
    public void registerHandler(
            int msgType, boolean receiveMsgView, boolean sendMsgView,
            IExternalMsgHandler msgHandler, int cachedHandlerNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgType), new Byte(receiveMsgView ? (byte) 1 : (byte) 0),
                new Byte(sendMsgView ? (byte) 1 : (byte) 0), msgHandler, new Integer(cachedHandlerNum)}, this, changeQuickRedirect, false, 10200,
                new Class[]{int.class, boolean.class, boolean.class, IExternalMsgHandler.class, int.class}, void.class).isSupported) {
            return;
        }
        // The null check runs before any entry is stored.
        Objects.requireNonNull(msgHandler);
        // 至少cache一个
        final int cachedHandlerNum2 = Math.max(1, cachedHandlerNum);
        if (sendMsgView) {
            final MsgHandlerBean msgHandlerBean =
                    new MsgHandlerBean(msgType, true, cachedHandlerNum2, msgHandler);
            synchronized (this) {
                // SparseArray.put replaces an earlier entry for the same msgType, so the last
                // registration of a type wins.
                mRightList.put(msgType, msgHandlerBean);
            }
        }
        if (receiveMsgView) {
            final MsgHandlerBean msgHandlerBean =
                    new MsgHandlerBean(msgType, false, cachedHandlerNum2, msgHandler);
            synchronized (this) {
                mLeftList.put(msgType, msgHandlerBean);
            }
        }
        // Runs even when both flags are false, so a type can get a description handler without any
        // list entry.
        final MsgDescriptionHandler msgDescriptionHandler = msgHandler.newMsgDescriptionHandler();
        if (msgDescriptionHandler != null) {
            MsgDescriptionMananger.getInstance().registerMsgDescriptionHandler(
                    msgType, msgDescriptionHandler);
        }
    }

    private ExternalMsgHandlerManager() {
    }

    @SuppressWarnings("unchecked")
    synchronized List<MsgHandlerBean> getLeftList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10201, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List<MsgHandlerBean>) result.result;
        }
        return CollectionUtil.sparseArrayToList(mLeftList);
    }

    @SuppressWarnings("unchecked")
    synchronized List<MsgHandlerBean> getRightList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10202, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List<MsgHandlerBean>) result.result;
        }
        return CollectionUtil.sparseArrayToList(mRightList);
    }
}
