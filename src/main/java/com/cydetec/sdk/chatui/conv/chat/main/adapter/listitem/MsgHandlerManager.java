/*
 * Maps each chat message to a list item view type and creates the row handler for that type. The
 * constructor copies the factory's left, right and middle handler tables into one sparse array,
 * shifting each key by its direction so one message type gets a separate view type per side.
 * getItemViewType picks the direction from the sender, refines the raw type from the message's
 * JSON content, and falls back to type 0 when no handler is registered. obtain then looks up that
 * view type and asks its handler to build a new item handler with the shared parameters.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * msg handler的管理
 */

public class MsgHandlerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MsgHandlerManager";
    /**
     * Shift applied by createItemViewType: left rows subtract it, right rows add it, middle rows
     * keep the raw type.
     */
    private static final int ITEM_VIEW_TYPE_OFFSET = 2000;
    /**
     * Keyed by item view type, not by raw message type; filled once in the constructor and only
     * read afterwards.
     */
    private final SparseArray<INewMsgHandler> mMsgHandlerSparseArray;
    private final MsgHandlerParam mMsgHandlerParam;
    private final MsgHandlerFactory mMsgHandlerFactory;
    private static final String SYSTEM_USER_ID = "SYSTEM";

    public MsgHandlerManager(MsgHandlerParam msgHandlerParam) {
        mMsgHandlerParam = msgHandlerParam;
        mMsgHandlerFactory = new MsgHandlerFactory();
        // The factory's handler count is only the initial capacity; the array can still grow.
        mMsgHandlerSparseArray = new SparseArray<>(mMsgHandlerFactory.getMsgHandlerSize());
        SparseArray<INewMsgHandler> msgHandlerFactory = mMsgHandlerFactory.getLeftMsgHandlerFactory();
        for (int i = 0; i < msgHandlerFactory.size(); i++) {
            int key = msgHandlerFactory.keyAt(i);
            // Direction codes match getItemViewType: 0 left, 2 right, 1 middle; each entry is
            // stored under its shifted key.
            mMsgHandlerSparseArray.put(createItemViewType(key, 0), msgHandlerFactory.valueAt(i));
        }
        msgHandlerFactory = mMsgHandlerFactory.getRightMsgHandlerFactory();
        for (int i = 0; i < msgHandlerFactory.size(); i++) {
            int key = msgHandlerFactory.keyAt(i);
            mMsgHandlerSparseArray.put(createItemViewType(key, 2), msgHandlerFactory.valueAt(i));
        }
        msgHandlerFactory = mMsgHandlerFactory.getMiddleMsgHandlerFactory();
        for (int i = 0; i < msgHandlerFactory.size(); i++) {
            int key = msgHandlerFactory.keyAt(i);
            mMsgHandlerSparseArray.put(createItemViewType(key, 1), msgHandlerFactory.valueAt(i));
        }
    }


    public int getItemViewType(Msg msg) {
        // When a patch redirect is installed and supports this call, its result is returned
        // instead of running the body below; the same guard opens the other patched methods in
        // these files.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10348, new Class[]{Msg.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // 方向: 0 左侧, 1 居中, 2 右侧
        int msgDirection = 0;
        // This check runs first, so a message from the current user goes right whatever its type
        // and is never centred.
        if (isMyself(msg.getMsgFrom())) {
            msgDirection = 2;
        } else if (TextUtils.equals(SYSTEM_USER_ID, msg.getMsgFrom()) &&
                (msg.getMsgType() == 330
                        || msg.getMsgType() == 331
                        || msg.getMsgType() == 804)) {
            // Only sender "SYSTEM" with one of these three types is centred; any other sender or
            // type stays left.
            msgDirection = 1;
        }
        int msgType = getRedefineMsgType(msg);
        Logg.d(TAG, "getItemViewType,msgType=" + msgType);
        // Example: a type-1 message from the current user gives 1 + 2000 = 2001, and from anyone
        // else 1 - 2000 = -1999.
        int itemViewType = createItemViewType(msgType, msgDirection);
        Logg.d(TAG, "getItemViewType,itemViewType=" + itemViewType);
        INewMsgHandler factory = mMsgHandlerSparseArray.get(itemViewType);
        if (factory != null) {
            return itemViewType;
        }
        // 如果没有对应viewType的handler，则回退到消息类型0
        return createItemViewType(0, msgDirection);
    }

    public MsgItemHandler obtain(int itemViewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(itemViewType)}, this, changeQuickRedirect, false, 10349, new Class[]{Integer.TYPE}, MsgItemHandler.class);
        if (proxyResult.isSupported) {
            return (MsgItemHandler) proxyResult.result;
        }
        // Expects a view type produced by getItemViewType; each call builds a fresh handler from
        // the shared parameters.
        INewMsgHandler factory = mMsgHandlerSparseArray.get(itemViewType);
        return factory.newHandler(mMsgHandlerParam);
    }

    /**
     * Derives the type used for handler lookup from the message content; when parsing fails or
     * data is missing, the raw message type is returned.
     */
    private int getRedefineMsgType(Msg msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10350, new Class[]{Msg.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (msg.getMsgType() == 330) {
            // Type 330 wraps the card: the outer JSON holds cardData, itself a JSON string that is
            // parsed a second time.
            UniversalCardMsgBean messageContent = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
            if (messageContent != null) {
                if (!TextUtils.isEmpty(messageContent.cardData)) {
                    UniversalCardBean cardBean = JsonUtil.fromJson(messageContent.cardData, UniversalCardBean.class);
                    if (cardBean != null) {
                        // A collapsed card takes the collapsed type only when it also has collapse
                        // text; otherwise its card id decides.
                        if (cardBean.collapse && !TextUtils.isEmpty(cardBean.collapseText)) {
                            return MsgContentUtils.getCollapsedMsgType(msg.getMsgType());
                        } else if (cardBean.cardID > 60) {
                            return MsgContentUtils.getRedefineMsgType(msg.getMsgType(), 60);
                        } else {
                            return MsgContentUtils.getRedefineMsgType(msg.getMsgType(), cardBean.cardID);
                        }
                    }
                }
            }
        } else if (msg.getMsgType() == 331) {
            // Type 331 carries the card bean directly as the message content, with the same
            // collapse and clamping rules as 330.
            UniversalCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
            if (cardBean != null) {
                if (cardBean.collapse && !TextUtils.isEmpty(cardBean.collapseText)) {
                    return MsgContentUtils.getCollapsedMsgType(msg.getMsgType());
                } else if (cardBean.cardID > 60) {
                    return MsgContentUtils.getRedefineMsgType(msg.getMsgType(), 60);
                } else {
                    return MsgContentUtils.getRedefineMsgType(msg.getMsgType(), cardBean.cardID);
                }
            }
        } else if (msg.getMsgType() == 600) {
            CydetecCRMMsgBean messageContent = JsonUtil.fromJson(msg.getMsgContent(), CydetecCRMMsgBean.class);
            if (messageContent != null) {
                // Type 600 is refined by the type field of its parsed content.
                return MsgContentUtils.getRedefineMsgType(msg.getMsgType(), messageContent.type);
            }
        }
        // Reached for every other type and whenever parsing yields null or empty data.
        return msg.getMsgType();
    }

    private boolean isMyself(String from) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 10351, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // TextUtils.equals treats two nulls as equal, so a null sender matches when the current
        // user id is also null.
        return TextUtils.equals(ConvUiHelper.getMyUserId(), from);
    }

    /**
     * The same mapping is used when registering handlers and when classifying messages, so the
     * keys agree; any direction other than 0 or 2 leaves the type unchanged.
     */
    private int createItemViewType(int msgType, int msgDirection) {
        int itemViewType;
        switch (msgDirection) {
            case 0:
                itemViewType = msgType - ITEM_VIEW_TYPE_OFFSET;
                break;
            case 2:
                itemViewType = msgType + ITEM_VIEW_TYPE_OFFSET;
                break;
            default:
                itemViewType = msgType;
                break;
        }
        return itemViewType;
    }
}
