/*
 * Carries a conversation's message draft between the Draft database row and Parcel transport. The
 * Draft constructor copies all five values, and toDraft builds a new Draft from them. The Parcel
 * constructor reads the values back in the order writeToParcel writes them.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.util.DateTimeUtils;

public class DraftBean implements Parcelable {

    private long convId;
    private int msgType;
    private String content;
    private String msgAttr;
    private long time;

    public DraftBean() {
    }

    /**
     * A null draft leaves every field at its default: convId, msgType and time are 0, and content
     * and msgAttr are null. The caller gets an empty bean instead of an exception.
     */
    public DraftBean(Draft draft) {
        if (draft != null) {
            convId = draft.getConvId();
            msgType = draft.getMsgType();
            content = draft.getContent();
            msgAttr = draft.getMsgAttr();
            time = draft.getTime();
        }
    }

    /**
     * Order must match writeToParcel: long, int, string, string, long.
     */
    public DraftBean(Parcel in) {
        convId = in.readLong();
        msgType = in.readInt();
        content = in.readString();
        msgAttr = in.readString();
        time = in.readLong();
    }

    /**
     * The values go to Draft in the order convId, msgType, content, msgAttr, time. Building a
     * DraftBean from a Draft and then calling this returns a new Draft holding equal values.
     */
    public Draft toDraft() {
        return new Draft(convId, msgType, content, msgAttr, time);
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

    /**
     * Time goes through DateTimeUtils.formatTimeForLog instead of the raw long; msgAttr is not
     * part of the output.
     */
    @Override
    public String toString() {
        return "DraftBean{" +
                "convId=" + convId +
                ", msgType=" + msgType +
                ", content='" + content + '\'' +
                ", time=" + DateTimeUtils.formatTimeForLog(time) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order must be matched in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(convId);
        dest.writeInt(msgType);
        dest.writeString(content);
        dest.writeString(msgAttr);
        dest.writeLong(time);
    }

    /**
     * Android finds this by the field name CREATOR when unparceling.
     */
    public static final Creator<DraftBean> CREATOR = new Creator<DraftBean>() {
        @Override
        public DraftBean createFromParcel(Parcel in) {
            return new DraftBean(in);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };
}
