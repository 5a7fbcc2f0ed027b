/*
 * Holds homepage styling for a group conversation (a description, a type, and color and image
 * strings) and travels inside GroupConvConfig's Parcel. writeToParcel writes eight fields, with
 * type second as an int and the rest as strings. The Parcel constructor reads them in the same
 * order, and CREATOR uses that constructor unless the patch proxy supplies a result.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GroupConvConfigHomePage implements Parcelable {

    /**
     * Values for type: GROUPCONV_NORMAL is 0 and GROUPCONV_VIP is 1; nothing here checks that type
     * holds one of them.
     */
    public static final int GROUPCONV_NORMAL = 0;
    public static final int GROUPCONV_VIP = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public String description;
    public int type;
    public String background;
    public String arrow;
    public String navigation_bar_color;
    public String navigation_text_color;
    public String conv_title_color;
    public String conv_desc_color;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14523, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.description);
        // type sits between two strings; moving its write or read position would misalign every
        // later string.
        dest.writeInt(this.type);
        dest.writeString(this.background);
        dest.writeString(this.arrow);
        dest.writeString(this.navigation_bar_color);
        dest.writeString(this.navigation_text_color);
        dest.writeString(this.conv_title_color);
        dest.writeString(this.conv_desc_color);
    }



    /**
     * No other constructor is declared, so code that creates one with new needs a Parcel.
     */
    public GroupConvConfigHomePage(Parcel in) {
        this.description = in.readString();
        this.type = in.readInt();
        this.background = in.readString();
        this.arrow = in.readString();
        this.navigation_bar_color = in.readString();
        this.navigation_text_color = in.readString();
        this.conv_title_color = in.readString();
        this.conv_desc_color = in.readString();
    }

    public static final Creator<GroupConvConfigHomePage> CREATOR = new Creator<GroupConvConfigHomePage>() {
        @Override
        public GroupConvConfigHomePage createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14524, new Class[]{Parcel.class}, GroupConvConfigHomePage.class);
            if (result.isSupported) {
                return (GroupConvConfigHomePage) result.result;
            }
            return new GroupConvConfigHomePage(source);
        }

        @Override
        public GroupConvConfigHomePage[] newArray(int size) {
            return new GroupConvConfigHomePage[size];
        }
    };

    /**
     * Member grouping for the homepage; it is not written to or read from the Parcel.
     */
    public List<GroupConfigMemberClassify> classify;
    @Override
    public int describeContents() {
        return 0;
    }
}
