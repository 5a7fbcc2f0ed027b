/*
 * Immutable value: all five fields are final and set once by the constructor, so the target can't
 * change after it is built; toString lists every field.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

/**
 * Conversation part of the chat page arguments: the conversation (id and type) or the user to chat
 * with, and whether the messages go to the conversation currently open.
 */
public class ConvInfoExtras {
    public final long convId;
    public final int convType;
    public final String userId;
    public final String userName;
    public final boolean isJumpToCurrentConv;

    public ConvInfoExtras(long convId, int convType, String userId, String userName, boolean isJumpToCurrentConv) {
        this.convId = convId;
        this.convType = convType;
        this.userId = userId;
        this.userName = userName;
        this.isJumpToCurrentConv = isJumpToCurrentConv;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null prints as 'null'. Example: convId 5,
        // convType 1 and a null userId give ConvInfoExtras{convId=5, convType=1, userId='null',
        // ...}.
        return "ConvInfoExtras{convId=" + convId + ", convType=" + convType + ", userId='" + userId
                + "', userName='" + userName + "', isJumpToCurrentConv=" + isJumpToCurrentConv + '}';
    }
}
