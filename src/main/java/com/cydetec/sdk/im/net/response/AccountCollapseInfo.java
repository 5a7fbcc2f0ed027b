/*
 * Holds one collapsed account entry (key, name, avatar, a string list and a top flag) and moves it
 * between Android components as a Parcel. Parcel reads are positional, so writeToParcel and the
 * Parcel constructor must keep the same order: key, name, avatar, list, then is_top. CREATOR
 * builds instances through the Parcel constructor unless the patch proxy returns its own result
 * first.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AccountCollapseInfo implements Parcelable {
    /**
     * Robust patch hook; PatchProxy.proxy consults it and, when it reports a call as supported,
     * its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String avatar;
    public String key;
    public String name;
    public boolean is_top;
    public List<String> list;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14507, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeStringList(this.list);
        // The boolean goes out as int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.is_top ? 1 : 0);
    }

    public AccountCollapseInfo() {
    }

    public AccountCollapseInfo(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.list = in.createStringArrayList();
        this.is_top = in.readInt() == 1;
    }

    public static final Creator<AccountCollapseInfo> CREATOR = new Creator<AccountCollapseInfo>() {
        @Override
        public AccountCollapseInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14508, new Class[]{Parcel.class}, AccountCollapseInfo.class);
            if (result.isSupported) {
                return (AccountCollapseInfo) result.result;
            }
            return new AccountCollapseInfo(source);
        }

        @Override
        public AccountCollapseInfo[] newArray(int size) {
            return new AccountCollapseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
