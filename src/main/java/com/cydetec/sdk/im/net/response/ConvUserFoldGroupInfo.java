/*
 * Describes a folded group of users (a name, an icon, a list of ucids and tips text) and carries
 * it through a Parcel. The write order name, icon, ucid_list, tips is matched read for read by the
 * Parcel constructor. CREATOR defers to the patch proxy before falling back to that constructor.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ConvUserFoldGroupInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String icon;
    public List<String> ucid_list;
    public String tips;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14517, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // writeStringList writes the list length before its items, with -1 for a null list, and
        // createStringArrayList reads that back, so a null ucid_list comes back as null.
        dest.writeStringList(this.ucid_list);
        dest.writeString(this.tips);
    }

    /**
     * Leaves every field null.
     */
    public ConvUserFoldGroupInfo() {
    }

    public ConvUserFoldGroupInfo(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.ucid_list = in.createStringArrayList();
        this.tips = in.readString();
    }

    public static final Creator<ConvUserFoldGroupInfo> CREATOR = new Creator<ConvUserFoldGroupInfo>() {
        @Override
        public ConvUserFoldGroupInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14518, new Class[]{Parcel.class}, ConvUserFoldGroupInfo.class);
            if (result.isSupported) {
                return (ConvUserFoldGroupInfo) result.result;
            }
            return new ConvUserFoldGroupInfo(source);
        }

        @Override
        public ConvUserFoldGroupInfo[] newArray(int size) {
            return new ConvUserFoldGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
