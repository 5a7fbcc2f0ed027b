/*
 * An IMException that carries the Msg it concerns, so code that catches it can get that message
 * back through getMsg. Only the Msg travels through a Parcel. writeToParcel writes it as a
 * Parcelable, and the Parcel constructor reads it back with Msg's class loader.
 */
package com.cydetec.sdk.im.exception;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgException extends IMException implements Parcelable {
    public static final Creator<MsgException> CREATOR = new Creator<MsgException>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MsgException createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 14413, new Class[]{Parcel.class}, MsgException.class);
            if (result.isSupported) {
                return (MsgException) result.result;
            }
            return new MsgException(in);
        }

        public MsgException[] newArray(int size) {
            return new MsgException[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by either constructor. It is null when a null msg was passed or when the parcel held
     * null.
     */
    private Msg mMsg;

    public MsgException(Msg msg, Throwable cause) {
        super(cause);
        this.mMsg = msg;
    }

    public MsgException(Parcel in) {
        // Msg's class loader lets readParcelable resolve Msg's CREATOR. This single read must
        // mirror the single writeParcelable in writeToParcel, because a Parcel is read back in the
        // order it was written.
        this.mMsg = (Msg) in.readParcelable(Msg.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags through, so the Msg is written under the same flags as the
        // exception that holds it.
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14412, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeParcelable(this.mMsg, flags);
        }
    }

    public Msg getMsg() {
        return this.mMsg;
    }

    public int describeContents() {
        return 0;
    }
}
