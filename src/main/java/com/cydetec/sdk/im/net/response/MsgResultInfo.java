/*
 * Holds one message record from the network layer, passes it between Android components as a
 * Parcel, and turns it into a database Msg entity through buildMsg. The fifteen instance fields
 * are written and read in one fixed order, so writeToParcel and the Parcel constructor must change
 * together. buildMsg combines the fields with a unique id built from conv_id and msg_id and with
 * IMManager's calibrated local time.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgResultInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long conv_id;
    public int conv_type;
    public String from_ucid;
    public long msg_id;
    public long msg_local_id;
    public int msg_type;
    public String msg_payload;
    public long send_time;
    public String msg_attr;
    public String msg_summary;
    public int msg_unread_delta;
    public boolean needPush;
    public ForcefulNotification forcefulNotification;
    public String sound;
    public boolean strong_reminder;

    /**
     * Leaves every field at its Java default (0, false or null), so the public fields have to be
     * set afterwards.
     */
    public MsgResultInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14530, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeLong(this.conv_id);
        dest.writeInt(this.conv_type);
        dest.writeString(this.from_ucid);
        dest.writeLong(this.msg_id);
        dest.writeLong(this.msg_local_id);
        dest.writeInt(this.msg_type);
        dest.writeString(this.msg_payload);
        dest.writeLong(this.send_time);
        dest.writeString(this.msg_attr);
        dest.writeString(this.msg_summary);
        dest.writeInt(this.msg_unread_delta);
        // Each flag is written as one byte, 1 for true and 0 for false; the constructor reads any
        // non-zero byte back as true.
        dest.writeByte((byte) (this.needPush ? 1 : 0));
        // writeParcelable stores the class name before the object, so a null forcefulNotification
        // is allowed and comes back as null.
        dest.writeParcelable(this.forcefulNotification, flags);
        dest.writeString(this.sound);
        dest.writeByte((byte) (this.strong_reminder ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework rebuilds instances through CREATOR; createFromParcel hands off to the Parcel
     * constructor unless a patch answers first.
     */
    public static final Creator<MsgResultInfo> CREATOR = new Creator<MsgResultInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MsgResultInfo createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 14531, new Class[]{Parcel.class}, MsgResultInfo.class);
            return proxy.isSupported ? (MsgResultInfo) proxy.result : new MsgResultInfo(parcel);
        }

        public MsgResultInfo[] newArray(int i) {
            return new MsgResultInfo[i];
        }
    };

    public MsgResultInfo(Parcel parcel) {
        this.conv_id = parcel.readLong();
        this.conv_type = parcel.readInt();
        this.from_ucid = parcel.readString();
        this.msg_id = parcel.readLong();
        this.msg_local_id = parcel.readLong();
        this.msg_type = parcel.readInt();
        this.msg_payload = parcel.readString();
        this.send_time = parcel.readLong();
        this.msg_attr = parcel.readString();
        this.msg_summary = parcel.readString();
        this.msg_unread_delta = parcel.readInt();
        this.needPush = parcel.readByte() != 0;
        // The ForcefulNotification class loader is passed so the class name stored by
        // writeParcelable can be resolved when reading.
        this.forcefulNotification = parcel.readParcelable(ForcefulNotification.class.getClassLoader());
        this.sound = parcel.readString();
        this.strong_reminder = parcel.readByte() != 0;
    }

    public Msg buildMsg() {
        // Builds the Msg entity. The unique id comes from MsgUtils.buildMsgUniqueId(conv_id,
        // msg_id), the local time from IMManager's calibrated clock, and the display type from
        // getMsgDisplayType(msg_type); for example msg_type 101 gives display type 1. Values the
        // long constructor does not take (unread delta, push flag, forceful notification, sound
        // and strong reminder) are copied onto the result afterwards.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14529, new Class[0], Msg.class);
        if (proxy.isSupported) {
            return (Msg) proxy.result;
        }
        Msg msg = new Msg(MsgUtils.buildMsgUniqueId(this.conv_id, this.msg_id),
                this.msg_id, this.msg_local_id, this.conv_id, this.send_time, this.msg_payload,
                this.from_ucid, this.msg_type, IMManager.getInstance().getLocalCalibrationTime(), null, 0,
                2, getMsgDisplayType(this.msg_type), this.msg_attr, this.msg_summary, null);
        msg.msgUnreadDelta = this.msg_unread_delta;
        msg.needPush = this.needPush;
        msg.forceful_notification = this.forcefulNotification;
        msg.sound = this.sound;
        msg.strong_reminder = this.strong_reminder;
        return msg;
    }

    /**
     * Maps a message type to a display type of 1 or 0. For example 100, 101 and 900 give 1; 802,
     * 804, 799 and 1000 give 0.
     */
    private int getMsgDisplayType(int msgType) {
        switch (msgType) {
            case 100:
            case 101:
                return 1;
            case 802:
            case 804:
                return 0;
            default:
                // Types from 800 to 999 inclusive give 1, except 802 and 804, which the case above
                // already returns as 0.
                return (800 > msgType || msgType > 999) ? 0 : 1;
        }
    }
}
