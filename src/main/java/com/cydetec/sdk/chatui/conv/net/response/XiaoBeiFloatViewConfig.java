/*
 * Holds a floating-view setting that Gson fills from the JSON keys open and time_limit and the
 * field en_name, and carries it between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must keep the same field order: open as a byte, then en_name, then timeLimit.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class XiaoBeiFloatViewConfig implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("open")
    public boolean open;
    public String en_name;
    @SerializedName("time_limit")
    public int timeLimit;

    /**
     * Reads fields in the order writeToParcel writes them; any nonzero byte becomes true.
     */
    public XiaoBeiFloatViewConfig(Parcel in) {
        this.open = in.readByte() != 0;
        this.en_name = in.readString();
        this.timeLimit = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances; createFromParcel delegates to the Parcel
     * constructor once the guard passes.
     */
    public static final Creator<XiaoBeiFloatViewConfig> CREATOR = new Creator<XiaoBeiFloatViewConfig>() {
        @Override
        public XiaoBeiFloatViewConfig createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 11798, new Class[]{Parcel.class}, XiaoBeiFloatViewConfig.class);
            if (result.isSupported) {
                return (XiaoBeiFloatViewConfig) result.result;
            }
            return new XiaoBeiFloatViewConfig(in);
        }

        @Override
        public XiaoBeiFloatViewConfig[] newArray(int size) {
            return new XiaoBeiFloatViewConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 11797, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Parcel has no plain boolean write here, so true goes out as byte 1 and false as 0.
        dest.writeByte((byte) (this.open ? 1 : 0));
        dest.writeString(this.en_name);
        dest.writeInt(this.timeLimit);
    }
}
