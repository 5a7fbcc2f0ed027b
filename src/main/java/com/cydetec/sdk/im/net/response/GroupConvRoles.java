/*
 * Carries the roles of one group conversation, a single owner ucid plus lists of manager and
 * member ucids, and moves them across Android Parcel boundaries. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel data carries no field names.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GroupConvRoles implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String admin;// 群主 ucid
    public List<String> managers;// 管理员 ucid
    public List<String> members;// 群成员 ucid

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When a runtime patch registered in changeQuickRedirect handles this call, isSupported is
        // true and the normal body below is skipped.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 14527, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parcel.writeString(this.admin);
        // writeStringList records a null list as such, so createStringArrayList below gives back
        // null rather than an empty list.
        parcel.writeStringList(this.managers);
        parcel.writeStringList(this.members);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupConvRoles> CREATOR = new Parcelable.Creator<GroupConvRoles>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GroupConvRoles createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 14528, new Class[]{Parcel.class}, GroupConvRoles.class);
            return proxy.isSupported ? (GroupConvRoles) proxy.result : new GroupConvRoles(parcel);
        }

        public GroupConvRoles[] newArray(int i) {
            return new GroupConvRoles[i];
        }
    };

    /**
     * Reads admin, managers and members in exactly the order writeToParcel wrote them; any
     * mismatch would shift every later value.
     */
    public GroupConvRoles(Parcel parcel) {
        this.admin = parcel.readString();
        this.managers = parcel.createStringArrayList();
        this.members = parcel.createStringArrayList();
    }
}
