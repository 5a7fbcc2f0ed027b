/*
 * Holds one chat message as mutable state and moves it between Android components through
 * Parcelable. writeToParcel and the Msg(Parcel) constructor flatten and rebuild all twenty-one
 * instance fields in one fixed order, and CREATOR routes unmarshalling to that constructor. equals
 * and hashCode use the same eighteen fields and leave out forceful_notification, sound and
 * strong_reminder, so two messages that differ only there are equal. cloneStatisticalBean builds a
 * reduced copy. equals, hashCode, writeToParcel, cloneStatisticalBean and createFromParcel each
 * first ask the Robust PatchProxy whether a patch takes over.
 */
package com.cydetec.sdk.im.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.net.response.ForcefulNotification;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

/**
 * 类描述：[对应db表Msg存储的目标数据]
 */
public class Msg implements Parcelable {
    /**
     * Static Robust hook passed into every PatchProxy.proxy call below, so that a loaded patch can
     * take over those methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * msgUnreadDelta and needPush are public yet part of equals, hashCode and the parcel, so
     * writing them directly changes the equality and hash of a Msg already stored in a hash-based
     * collection.
     */
    public int msgUnreadDelta;
    public boolean needPush;
    /**
     * forceful_notification, sound and strong_reminder travel through the parcel but are ignored
     * by equals and hashCode.
     */
    public ForcefulNotification forceful_notification;
    public String sound;
    public boolean strong_reminder;

    /**
     * The String id is separate from the numeric msgId and localMsgId; equals compares all three.
     */
    private String id;
    private long msgId;//存放服务请求的MessageID
    private long localMsgId;//在没msgId返回之前,本地需要一个唯一Id 值
    private long convId;
    private long sendTime;
    private String msgContent;
    private String msgFrom;
    private int msgType;
    private long receiptTime;
    private String filePath;
    private long markReadedTime;
    /*消息的发送状态*/
    private int status;
    private int hidden;
    private String msgAttr;
    private String msgSummary;
    private String errorPrompt;


    public Msg() {
    }

    /**
     * Fills the sixteen private fields only; the five public fields keep their defaults of 0,
     * false or null.
     */
    public Msg(String id, long msgId, long localMsgId,
               long convId, long sendTime, String msgContent,
               String msgFrom, int msgType, long receiptTime,
               String filePath, long markReadedTime, int status, int hidden,
               String msgAttr, String msgSummary, String errorPrompt) {
        this.id = id;
        this.msgId = msgId;
        this.localMsgId = localMsgId;
        this.convId = convId;
        this.sendTime = sendTime;
        this.msgContent = msgContent;
        this.msgFrom = msgFrom;
        this.msgType = msgType;
        this.receiptTime = receiptTime;
        this.filePath = filePath;
        this.markReadedTime = markReadedTime;
        this.status = status;
        this.hidden = hidden;
        this.msgAttr = msgAttr;
        this.msgSummary = msgSummary;
        this.errorPrompt = errorPrompt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getMarkReadedTime() {
        return markReadedTime;
    }

    public void setMarkReadedTime(long markReadedTime) {
        this.markReadedTime = markReadedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getMsgAttr() {
        return msgAttr;
    }

    public void setMsgAttr(String msgAttr) {
        this.msgAttr = msgAttr;
    }

    public String getErrorPrompt() {
        return errorPrompt;
    }

    public void setErrorPrompt(String errorPrompt) {
        this.errorPrompt = errorPrompt;
    }

    public String getMsgSummary() {
        return msgSummary;
    }

    public void setMsgSummary(String msgSummary) {
        this.msgSummary = msgSummary;
    }

    @Override
    public boolean equals(Object obj) {
        // If an installed patch supports this method, its boxed Boolean is returned and the
        // comparison below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 14402, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (this == obj) return true;
        // Uses getClass rather than instanceof, so an instance of a Msg subclass never equals a
        // plain Msg.
        if (obj == null || getClass() != obj.getClass()) return false;
        Msg msg = (Msg) obj;
        // Primitives are compared with == and Strings with Objects.equals, which treats two nulls
        // as equal; for example, two messages with msgId 5 and msgContent null on both sides
        // compare equal if every other listed field matches.
        return msgId == msg.msgId &&
                localMsgId == msg.localMsgId &&
                convId == msg.convId &&
                sendTime == msg.sendTime &&
                msgType == msg.msgType &&
                receiptTime == msg.receiptTime &&
                markReadedTime == msg.markReadedTime &&
                status == msg.status &&
                hidden == msg.hidden &&
                msgUnreadDelta == msg.msgUnreadDelta &&
                needPush == msg.needPush &&
                Objects.equals(id, msg.id) &&
                Objects.equals(msgContent, msg.msgContent) &&
                Objects.equals(msgFrom, msg.msgFrom) &&
                Objects.equals(filePath, msg.filePath) &&
                Objects.equals(msgAttr, msg.msgAttr) &&
                Objects.equals(msgSummary, msg.msgSummary) &&
                Objects.equals(errorPrompt, msg.errorPrompt);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14403, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Hashes exactly the eighteen fields that equals compares, so equal messages get equal
        // hash codes; Objects.hash boxes the primitives and accepts null Strings.
        return Objects.hash(id, msgId, localMsgId, convId, sendTime, msgContent, msgFrom, msgType, receiptTime, filePath, markReadedTime, status, hidden, msgAttr, msgSummary, errorPrompt, msgUnreadDelta, needPush);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A patch that reports support takes over serialization completely, and nothing below is
        // written.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14404, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The write order and types must match the Msg(Parcel) constructor read for read;
        // inserting or moving one write shifts every later read onto the wrong bytes.
        dest.writeInt(this.msgUnreadDelta);
        // Booleans go out as one byte, 1 or 0, and are read back as true for any nonzero byte.
        dest.writeByte(this.needPush ? (byte) 1 : (byte) 0);
        // Android's writeParcelable also accepts null, and readParcelable then returns null, so a
        // message without a notification survives the round trip.
        dest.writeParcelable(this.forceful_notification, flags);
        dest.writeString(this.sound);
        dest.writeByte(this.strong_reminder ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.localMsgId);
        dest.writeLong(this.convId);
        dest.writeLong(this.sendTime);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgFrom);
        dest.writeInt(this.msgType);
        dest.writeLong(this.receiptTime);
        dest.writeString(this.filePath);
        dest.writeLong(this.markReadedTime);
        dest.writeInt(this.status);
        dest.writeInt(this.hidden);
        dest.writeString(this.msgAttr);
        dest.writeString(this.msgSummary);
        dest.writeString(this.errorPrompt);
    }

    public Msg(Parcel in) {
        this.msgUnreadDelta = in.readInt();
        this.needPush = in.readByte() != 0;
        // The notification class's own loader is passed so the unmarshaller can resolve
        // ForcefulNotification.
        this.forceful_notification = in.readParcelable(ForcefulNotification.class.getClassLoader());
        this.sound = in.readString();
        this.strong_reminder = in.readByte() != 0;
        this.id = in.readString();
        this.msgId = in.readLong();
        this.localMsgId = in.readLong();
        this.convId = in.readLong();
        this.sendTime = in.readLong();
        this.msgContent = in.readString();
        this.msgFrom = in.readString();
        this.msgType = in.readInt();
        this.receiptTime = in.readLong();
        this.filePath = in.readString();
        this.markReadedTime = in.readLong();
        this.status = in.readInt();
        this.hidden = in.readInt();
        this.msgAttr = in.readString();
        this.msgSummary = in.readString();
        this.errorPrompt = in.readString();
    }

    /**
     * Android uses this public static CREATOR to rebuild Msg objects and arrays from a Parcel.
     */
    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel source) {

            // Here this is the anonymous Creator, not a Msg, while changeQuickRedirect is still
            // the Msg class field.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14406, new Class[]{Parcel.class}, Msg.class);
            if (result.isSupported) {
                return (Msg) result.result;
            }

            return new Msg(source);
        }

        @Override
        public Msg[] newArray(int size) {
            // Returns an array of nulls of the requested length; no proxy check runs here.
            return new Msg[size];
        }
    };

    /**
     * Builds a new Msg carrying only id, convId, msgType, msgContent, msgAttr, msgFrom and
     * localMsgId. msgId, the times, status, hidden, the other Strings and the public fields stay
     * at their defaults, so the copy equals its source only when the source also holds defaults
     * there.
     */
    public Msg cloneStatisticalBean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14405, new Class[0], Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }

        Msg target = new Msg();
        target.id = this.id;
        target.convId = this.convId;
        target.msgType = this.msgType;
        target.msgContent = this.msgContent;
        target.msgAttr = this.msgAttr;
        target.msgFrom = this.msgFrom;
        target.localMsgId = this.localMsgId;
        target.localMsgId = this.localMsgId;
        return target;
    }

    /**
     * Zero declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
