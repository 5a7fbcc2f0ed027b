/*
 * Wraps an IMException in a plain Parcelable holder, so the exception can be written and read as
 * one Parcelable value. writeToParcel stores it with writeParcelable, which records the concrete
 * class name. readFromParcel reads it back through readParcelable, so a MsgException comes back as
 * a MsgException, rebuilt by its own CREATOR.
 */
package com.cydetec.sdk.im.exception;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ParcelableException implements Parcelable {
    public static final Creator<ParcelableException> CREATOR = new Creator<ParcelableException>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ParcelableException createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14416, new Class[]{Parcel.class}, ParcelableException.class);
            if (result.isSupported) {
                return (ParcelableException) result.result;
            }
            return new ParcelableException(source);
        }

        public ParcelableException[] newArray(int size) {
            return new ParcelableException[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and possibly null. A null exception is written as a null marker and reads back as
     * null.
     */
    public IMException mImException;

    public ParcelableException(IMException imException) {
        this.mImException = imException;
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private ParcelableException(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        if (!PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14414, new Class[]{Parcel.class}, Void.TYPE).isSupported) {
            // The class loader of ParcelableException is used to resolve the stored class name and
            // its CREATOR.
            this.mImException = (IMException) source.readParcelable(getClass().getClassLoader());
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14415, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeParcelable(this.mImException, 0);
        }
    }
}
