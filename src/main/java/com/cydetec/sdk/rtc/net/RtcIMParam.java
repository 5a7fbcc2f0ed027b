/*
 * Carries the identity and environment settings that HttpManager uses to build its API, and moves
 * them through a Parcel. writeToParcel and the Parcel constructor must use one field order, which
 * differs from the public constructor's argument order. object2byte flattens any Parcelable to
 * bytes, and unmarshall turns such bytes back into a Parcel rewound to the start. For example,
 * CREATOR.createFromParcel(unmarshall(object2byte(p))) gives a copy with p's field values.
 */
package com.cydetec.sdk.rtc.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RtcIMParam implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ucid;
    public boolean isDebugEnv;
    public int serverEnv;
    public String token;
    public String appId, appKey;

    public String ua;
    public String deviceId;
    /**
     * Not set by the public constructor, so it stays 0 until assigned, yet it is parcelled and
     * compared in HttpManager.init.
     */
    public long timeDifference;

    public RtcIMParam(String ucid, boolean isDebugEnv, int serverEnv, String token,
                      String appId, String appKey, String ua, String deviceId) {
        this.ucid = ucid;
        this.isDebugEnv = isDebugEnv;
        this.serverEnv = serverEnv;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.ua = ua;
        this.deviceId = deviceId;
    }

    /**
     * The write order is ucid, isDebugEnv, serverEnv, ua, appId, appKey, token, deviceId,
     * timeDifference; a new field must go in the same place here and in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15086, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.ucid);
        // Stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isDebugEnv ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serverEnv);
        dest.writeString(this.ua);
        dest.writeString(this.appId);
        dest.writeString(this.appKey);
        dest.writeString(this.token);
        dest.writeString(this.deviceId);
        dest.writeLong(this.timeDifference);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order of writeToParcel; one mismatch would shift every later field into
     * the wrong member.
     */
    public RtcIMParam(Parcel in) {
        this.ucid = in.readString();
        this.isDebugEnv = in.readByte() != 0;
        this.serverEnv = in.readInt();
        this.ua = in.readString();
        this.appId = in.readString();
        this.appKey = in.readString();
        this.token = in.readString();
        this.deviceId = in.readString();
        this.timeDifference = in.readLong();
    }

    public static final Creator<RtcIMParam> CREATOR = new Creator<RtcIMParam>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RtcIMParam createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15089, new Class[]{Parcel.class}, RtcIMParam.class);
            if (result.isSupported) {
                return (RtcIMParam) result.result;
            } else {
                return new RtcIMParam(source);
            }
        }

        public RtcIMParam[] newArray(int size) {
            return new RtcIMParam[size];
        }
    };

    /**
     * Null input gives null. The bytes are taken before recycle returns the Parcel to the pool, so
     * the array outlives the Parcel.
     */
    public static byte[] object2byte(Parcelable parcelable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parcelable}, null, changeQuickRedirect, true, 15087, new Class[]{Parcelable.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        } else if (parcelable == null) {
            return null;
        } else {
            Parcel parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            parcel.recycle();
            return bytes;
        }
    }

    /**
     * Null or empty input gives null. setDataPosition(0) is needed because unmarshall leaves the
     * position at the end of the data. The returned Parcel is not recycled here, so the caller
     * owns it.
     */
    public static Parcel unmarshall(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 15088, new Class[]{byte[].class}, Parcel.class);
        if (result.isSupported) {
            return (Parcel) result.result;
        } else if (bytes == null || bytes.length == 0) {
            return null;
        } else {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return parcel;
        }
    }


}
