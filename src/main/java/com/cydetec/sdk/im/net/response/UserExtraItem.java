/*
 * Holds one extra display item for a user, made of a text, a right-side icon and an action URL,
 * and carries it through a Parcel as three strings in fixed order. UserLabel stores one as
 * detail_bottom_name.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserExtraItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String text;
    public String right_icon;
    public String action_url;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14540, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The strings go out in the order text, right_icon, action_url, which the Parcel
        // constructor reads back; null strings stay null through writeString and readString.
        dest.writeString(this.text);
        dest.writeString(this.right_icon);
        dest.writeString(this.action_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserExtraItem> CREATOR = new Creator<UserExtraItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserExtraItem createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 14541, new Class[]{Parcel.class}, UserExtraItem.class);
            return proxy.isSupported ? (UserExtraItem) proxy.result : new UserExtraItem(parcel);
        }

        public UserExtraItem[] newArray(int i) {
            return new UserExtraItem[i];
        }
    };

    /**
     * Leaves all three strings null.
     */
    public UserExtraItem() {
    }

    public UserExtraItem(Parcel parcel) {
        this.text = parcel.readString();
        this.right_icon = parcel.readString();
        this.action_url = parcel.readString();
    }
}
