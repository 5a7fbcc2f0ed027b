/*
 * Pairs a group member's ucid with tag strings and a nickname, and is parcelled as an element of
 * GroupConvConfig's typed list of labels. Fields go out as ucid, tags, nick and come back in that
 * order. GroupConvConfig reads the list with this CREATOR.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GroupConvLabel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ucid;
    public List<String> tags;
    public String nick;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14525, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.ucid);
        // tags uses the length-prefixed string list encoding, so a null list comes back as null
        // and an empty one as empty.
        dest.writeStringList(this.tags);
        dest.writeString(this.nick);
    }

    /**
     * The only constructor; it reads positionally and expects the Parcel to be positioned at the
     * start of a label.
     */
    public GroupConvLabel(Parcel in) {
        this.ucid = in.readString();
        this.tags = in.createStringArrayList();
        this.nick = in.readString();
    }

    public static final Creator<GroupConvLabel> CREATOR = new Creator<GroupConvLabel>() {
        @Override
        public GroupConvLabel createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14526, new Class[]{Parcel.class}, GroupConvLabel.class);
            if (result.isSupported) {
                return (GroupConvLabel) result.result;
            }
            return new GroupConvLabel(source);
        }

        @Override
        public GroupConvLabel[] newArray(int size) {
            // Required by Parcelable.Creator; every slot starts null.
            return new GroupConvLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
