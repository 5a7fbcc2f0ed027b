/*
 * Groups the labels shown for a user, one UserLabelItem, one UserExtraItem and a list of
 * UserLabelLocItem, and carries them through a Parcel inside ShortUserInfo. Writing and reading
 * follow the same three steps, so their order must stay aligned.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class UserLabel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserLabelItem list_bottom_avatar_2;

    public UserExtraItem detail_bottom_name;

    public List<UserLabelLocItem> common;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14542, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // writeParcelable adds each object's class name, so either single item may be null and the
        // reader needs the matching class loader.
        dest.writeParcelable(this.list_bottom_avatar_2, flags);
        dest.writeParcelable(this.detail_bottom_name, flags);
        // writeTypedList writes each element without its class name, so the list must be read with
        // UserLabelLocItem.CREATOR; a null list is written as a count of -1 and read back as null,
        // not as an empty list.
        dest.writeTypedList(this.common);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserLabel> CREATOR = new Creator<UserLabel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserLabel createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 14543, new Class[]{Parcel.class}, UserLabel.class);
            return proxy.isSupported ? (UserLabel) proxy.result : new UserLabel(parcel);
        }

        public UserLabel[] newArray(int i) {
            return new UserLabel[i];
        }
    };

    public UserLabel() {
    }

    public UserLabel(Parcel parcel) {
        this.list_bottom_avatar_2 = parcel.readParcelable(UserLabelItem.class.getClassLoader());
        this.detail_bottom_name = parcel.readParcelable(UserExtraItem.class.getClassLoader());
        this.common = parcel.createTypedArrayList(UserLabelLocItem.CREATOR);
    }
}
