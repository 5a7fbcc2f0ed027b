/*
 * Holds the Mars service connection settings: a magic value, product id, long-link host and ports,
 * and short-link port. It copies them through an Android Parcel. writeToParcel and the Parcel
 * constructor must use the same field order, and the two short fields travel as ints.
 */
package com.cydetec.sdk.mars;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MarsServiceProfile implements Parcelable {

    /**
     * Passed to the PatchProxy checks; a supported result replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /*魔数*/
    public short magic;
    /*产品id*/
    public short productID;
    public String longLinkHost;
    public int[] longLinkPorts;
    /*短连接端口*/
    public int shortLinkPort;

    public MarsServiceProfile(short magic, short productID, String longLinkHost, int[] longLinkPorts, int shortLinkPort) {
        this.magic = magic;
        this.productID = productID;
        this.longLinkHost = longLinkHost;
        this.longLinkPorts = longLinkPorts;
        this.shortLinkPort = shortLinkPort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14806, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The shorts are widened to int for writeInt, and the Parcel constructor narrows them back
        // with casts.
        dest.writeInt(magic);
        dest.writeInt(productID);
        dest.writeString(longLinkHost);
        dest.writeIntArray(longLinkPorts);
        dest.writeInt(shortLinkPort);
    }

    /**
     * Android looks up CREATOR to rebuild the object; createFromParcel defers to the Parcel
     * constructor unless the PatchProxy check handles the call.
     */
    public static final Creator<MarsServiceProfile> CREATOR = new Creator<MarsServiceProfile>
            () {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MarsServiceProfile createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14807, new Class[]{Parcel.class}, MarsServiceProfile.class);
            if (result.isSupported) {
                return (MarsServiceProfile) result.result;
            }
            return new MarsServiceProfile(source);
        }

        @Override
        public MarsServiceProfile[] newArray(int size) {
            return new MarsServiceProfile[size];
        }
    };

    /**
     * Leaves every field at its default: zero numbers and a null host and port array.
     */
    public MarsServiceProfile() {
    }

    public MarsServiceProfile(Parcel source) {
        // Reads must follow writeToParcel's order exactly, or every later field is read from the
        // wrong position.
        magic = (short) source.readInt();
        productID = (short) source.readInt();
        longLinkHost = source.readString();
        longLinkPorts = source.createIntArray();
        shortLinkPort = source.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }
}
