/*
 * Holds one entry of UserLabel's common list: color, background, text and icon strings plus
 * integer width and height. UserLabel reads these entries back through createTypedArrayList with
 * this CREATOR, and writes them with writeTypedList, which stores no class name.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserLabelLocItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String color;
    public String background;
    public String text;
    public String icon;
    public int width;
    public int height;

    public UserLabelLocItem() {
    }

    /**
     * Reads the four strings and then the two ints in the order writeToParcel writes them; here
     * the constructor sits above writeToParcel, so check both when adding a field.
     */
    public UserLabelLocItem(Parcel parcel) {
        this.color = parcel.readString();
        this.background = parcel.readString();
        this.text = parcel.readString();
        this.icon = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14546, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.color);
        dest.writeString(this.background);
        dest.writeString(this.text);
        dest.writeString(this.icon);
        // width and height follow the strings; an instance from the empty constructor carries 0
        // for both.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserLabelLocItem> CREATOR = new Creator<UserLabelLocItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserLabelLocItem createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 14547, new Class[]{Parcel.class}, UserLabelLocItem.class);
            return proxy.isSupported ? (UserLabelLocItem) proxy.result : new UserLabelLocItem(parcel);
        }

        public UserLabelLocItem[] newArray(int i) {
            return new UserLabelLocItem[i];
        }
    };
}
