/*
 * Pairs an account id with a schema string and lets the pair pass through a Parcel; from JSON the
 * id comes from the en_name key. writeToParcel writes accountId then schema, and the Parcel
 * constructor reads them back in that same order, which any new field must keep.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AccountInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("en_name")
    public String accountId;
    public String schema;

    /**
     * Leaves schema null; Parcel writes a null string and reads it back as null.
     */
    public AccountInfo(String accountId) {
        this.accountId = accountId;
    }

    public AccountInfo(String accountId, String schema) {
        this.accountId = accountId;
        this.schema = schema;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14510, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.accountId);
        dest.writeString(this.schema);
    }

    /**
     * No-argument form that leaves both fields null.
     */
    public AccountInfo() {
    }

    public AccountInfo(Parcel in) {
        this.accountId = in.readString();
        this.schema = in.readString();
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            // When the proxy supports the call, its patched result replaces normal construction
            // from the Parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14511, new Class[]{Parcel.class}, AccountInfo.class);
            if (result.isSupported) {
                return (AccountInfo) result.result;
            }
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
