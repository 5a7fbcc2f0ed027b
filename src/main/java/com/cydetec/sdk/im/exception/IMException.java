/*
 * A runtime exception type for the IM SDK that can also be placed in a Parcel. Its CREATOR
 * rebuilds instances through the Parcel constructor. MsgException extends it, and
 * ParcelableException wraps it.
 */
package com.cydetec.sdk.im.exception;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMException extends RuntimeException implements Parcelable {
    /**
     * Android finds this static field by name when it reads an IMException from a Parcel.
     * createFromParcel delegates to the Parcel constructor unless the redirect handles the call.
     */
    public static final Creator<IMException> CREATOR = new Creator<IMException>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMException createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 14411, new Class[]{Parcel.class}, IMException.class);
            if (result.isSupported) {
                return (IMException) result.result;
            }
            return new IMException(in);
        }

        // Allocates an array of the requested size whose slots are all null, as Parcelable.Creator
        // requires.
        public IMException[] newArray(int size) {
            return new IMException[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero means the flattened form contains no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public IMException() {
    }

    public IMException(String message) {
        super(message);
    }

    public IMException(String message, Throwable cause) {
        super(message, cause);
    }

    public IMException(Throwable cause) {
        super(cause);
    }

    public IMException(Parcel in) {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
