/*
 * Carries a server-pushed instruction with an expiry time, a flag for fetching current messages
 * and an action key, and passes it through a Parcel. Only the Parcel constructor is declared, so
 * code creates instances through CREATOR or that constructor. The three fields are written and
 * read in the same order: long, int, string.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ForcefulNotification implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long expire; //时间戳，此时间戳后不执行后续缺失消息的 recall 动作
    public int need_current_info; //是否需要拉前消息，默认为 0
    public String action; //bus key as key

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14519, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The expire timestamp goes out as a full long; reading it back with anything but readLong
        // would shift every later field.
        dest.writeLong(this.expire);
        // Kept as an int rather than a boolean, so values other than 0 and 1 survive the round
        // trip.
        dest.writeInt(this.need_current_info);
        dest.writeString(this.action);
    }

    public ForcefulNotification(Parcel in) {
        this.expire = in.readLong();
        this.need_current_info = in.readInt();
        this.action = in.readString();
    }

    public static final Creator<ForcefulNotification> CREATOR = new Creator<ForcefulNotification>() {
        @Override
        public ForcefulNotification createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14520, new Class[]{Parcel.class}, ForcefulNotification.class);
            if (result.isSupported) {
                return (ForcefulNotification) result.result;
            }
            return new ForcefulNotification(source);
        }

        @Override
        public ForcefulNotification[] newArray(int size) {
            return new ForcefulNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
