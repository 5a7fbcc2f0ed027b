/*
 * Maps integer message type codes to MsgDescriptionHandler entries through one static SparseArray
 * that the static block fills. Callers get the singleton through getInstance(), look up handlers
 * with of(), and can add or replace entries with registerMsgDescriptionHandler(). The map is
 * static, so a registration is seen by every later lookup in the process.
 */
package com.cydetec.sdk.chatui.util;

import android.util.SparseArray;

public class MsgDescriptionMananger {
    private static final String TAG = "MsgDescriptionHandler";
    /**
     * The initial capacity of 33 equals the number of entries the static block puts. SparseArray
     * grows past that when more types are registered. Keys are kept sorted, so negative codes such
     * as -8 sit next to positive ones like 802.
     */
    private static final SparseArray<MsgDescriptionHandler> MSG_TYPE_MAP = new SparseArray<>(33);
    static {
        // Code 0 is mapped to UNKNOWN explicitly, so of(0) returns the same handler as any
        // unmapped code.
        MSG_TYPE_MAP.put(0, MsgDescriptionHandler.UNKNOWN);
        MSG_TYPE_MAP.put(-1, MsgDescriptionHandler.TEXT);
        MSG_TYPE_MAP.put(-3, MsgDescriptionHandler.AUDIO);
        MSG_TYPE_MAP.put(-8, MsgDescriptionHandler.VIDEO);
        MSG_TYPE_MAP.put(109, MsgDescriptionHandler.EMOTICON_GIF);
        MSG_TYPE_MAP.put(-2, MsgDescriptionHandler.IMAGE);
        MSG_TYPE_MAP.put(211, MsgDescriptionHandler.IMAGE_SET);
        MSG_TYPE_MAP.put(310, MsgDescriptionHandler.PUBLIC_CARD);
        MSG_TYPE_MAP.put(1, MsgDescriptionHandler.SECOND_HAND_HOUSE);
        MSG_TYPE_MAP.put(2, MsgDescriptionHandler.SECOND_HAND_HOUSE_ONLINE_KANFANG);
        MSG_TYPE_MAP.put(3, MsgDescriptionHandler.SECOND_HAND_HOUSE_RUSHI_KANFANG);
        MSG_TYPE_MAP.put(6, MsgDescriptionHandler.NEW_HOUSE);
        MSG_TYPE_MAP.put(99, MsgDescriptionHandler.URL_CARD);
        MSG_TYPE_MAP.put(-6, MsgDescriptionHandler.FILE_MSG);
        MSG_TYPE_MAP.put(5, MsgDescriptionHandler.SCHEDULE_CARD);
        MSG_TYPE_MAP.put(7, MsgDescriptionHandler.COMMUNITY_CARD);
        MSG_TYPE_MAP.put(8, MsgDescriptionHandler.BUSINESS_FUNCTION);
        MSG_TYPE_MAP.put(105, MsgDescriptionHandler.AUTO_REPLY);
        // private message
        MSG_TYPE_MAP.put(320, MsgDescriptionHandler.SECRET_CARD);
        // group message
        MSG_TYPE_MAP.put(160, MsgDescriptionHandler.GROUP_CREATE);
        MSG_TYPE_MAP.put(161, MsgDescriptionHandler.GROUP_TRANSFER);
        MSG_TYPE_MAP.put(162, MsgDescriptionHandler.GROUP_ADD_MEMBERS);
        MSG_TYPE_MAP.put(163, MsgDescriptionHandler.GROUP_LEAVE);
        MSG_TYPE_MAP.put(164, MsgDescriptionHandler.GROUP_CHANGE_TITLE);
        // rich text msg
        MSG_TYPE_MAP.put(121, MsgDescriptionHandler.NEW_RICH_TEXT);
        // withdraw msg
        MSG_TYPE_MAP.put(802, MsgDescriptionHandler.WITHDRAW_MSG);
        // group invitation msg
        MSG_TYPE_MAP.put(122, MsgDescriptionHandler.GROUP_INVITATION_MSG);
        // system notice msg
        MSG_TYPE_MAP.put(-7, MsgDescriptionHandler.SYSTEM_NOTICE_MSG);
        MSG_TYPE_MAP.put(124, MsgDescriptionHandler.ROLE_SYSTEM_NOTICE);
        MSG_TYPE_MAP.put(330, MsgDescriptionHandler.UNIVERSAL_CARD_NOTICE);
        MSG_TYPE_MAP.put(331, MsgDescriptionHandler.STATIC_UNIVERSAL_CARD_NOTICE);
        // voice call msg
        MSG_TYPE_MAP.put(126, MsgDescriptionHandler.VOICE_CALL);
        //常规静态图文消息
        MSG_TYPE_MAP.put(125, MsgDescriptionHandler.COMMON_STATIC_IMAGE_TEXT_CARD);
    }

    /**
     * Holder idiom: the instance is created when Inner is first touched, which is the first
     * getInstance() call, not when the outer class loads.
     */
    private static class Inner {
        private static MsgDescriptionMananger instance = new MsgDescriptionMananger();
    }

    public static MsgDescriptionMananger getInstance() {
        return Inner.instance;
    }

    public MsgDescriptionHandler of(int msgType) {
        // Unmapped codes fall back to UNKNOWN. For example, of(-1) yields TEXT, while of(999)
        // yields UNKNOWN.
        return MSG_TYPE_MAP.get(msgType, MsgDescriptionHandler.UNKNOWN);
    }

    public void registerMsgDescriptionHandler(int msgType,MsgDescriptionHandler descriptionHandler) {
        // put() replaces an existing key, so registering -1 overrides TEXT for every later caller
        // of of(-1). A new code just extends the map.
        MSG_TYPE_MAP.put(msgType, descriptionHandler);
    }
}
