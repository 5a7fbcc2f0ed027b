/*
 * Holds the common error code and message of a response and parcels them as an int followed by a
 * string. The Parcel constructor reads errno first and error second, mirroring writeToParcel.
 * CREATOR builds instances through that constructor unless the patch proxy supplies its own.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseResponseInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Numeric error code; it stays 0 when the no-argument constructor is used and nothing sets it.
     */
    public int errno;
    public String error;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14512, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeInt(this.errno);
        dest.writeString(this.error);
    }

    /**
     * Leaves errno at 0 and error null.
     */
    public BaseResponseInfo() {
    }

    public BaseResponseInfo(Parcel in) {
        this.errno = in.readInt();
        this.error = in.readString();
    }

    public static final Creator<BaseResponseInfo> CREATOR = new Creator<BaseResponseInfo>() {
        @Override
        public BaseResponseInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14513, new Class[]{Parcel.class}, BaseResponseInfo.class);
            if (result.isSupported) {
                return (BaseResponseInfo) result.result;
            }
            return new BaseResponseInfo(source);
        }

        @Override
        public BaseResponseInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires for typed arrays.
            return new BaseResponseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
