/*
 * Room entity holding at most one draft per conversation, since convId is the sole primary key;
 * its accessors only read and write fields.
 */
package com.cydetec.sdk.im.db.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Unsent text kept per conversation.
 */
@Entity(primaryKeys = {"convId"})
public class Draft {
    // Acts as both the key and the link to a conversation; saving a Draft whose convId already has
    // a row replaces that row through DraftDao's REPLACE inserts.
    private long convId;
    private int msgType;
    private String content;
    private String msgAttr;
    private long time;

    // Room can build rows with this; it leaves convId, msgType and time at 0 and the strings null,
    // so set convId before saving.
    public Draft() {
    }

    public Draft(long convId, int msgType, String content, String msgAttr, long time) {
        this.convId = convId;
        this.msgType = msgType;
        this.content = content;
        this.msgAttr = msgAttr;
        this.time = time;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgAttr() {
        return msgAttr;
    }

    public void setMsgAttr(String msgAttr) {
        this.msgAttr = msgAttr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
