/*
 * Holds how one user label looks, with icon, text, color and background all as strings, and
 * carries it through a Parcel in that order. UserLabel keeps one as list_bottom_avatar_2 and
 * writes it with writeParcelable.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserLabelItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon;
    public String text;
    public String color;
    public String background;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14544, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // writeToParcel and the Parcel constructor must list the four strings in the same order;
        // since all four are strings, a swap would not fail but would quietly put, say, the color
        // into text.
        dest.writeString(this.icon);
        dest.writeString(this.text);
        dest.writeString(this.color);
        dest.writeString(this.background);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserLabelItem> CREATOR = new Creator<UserLabelItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserLabelItem createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 14545, new Class[]{Parcel.class}, UserLabelItem.class);
            return proxy.isSupported ? (UserLabelItem) proxy.result : new UserLabelItem(parcel);
        }

        public UserLabelItem[] newArray(int i) {
            return new UserLabelItem[i];
        }
    };

    /**
     * Leaves all four strings null.
     */
    public UserLabelItem() {
    }

    public UserLabelItem(Parcel parcel) {
        this.icon = parcel.readString();
        this.text = parcel.readString();
        this.color = parcel.readString();
        this.background = parcel.readString();
    }
}
