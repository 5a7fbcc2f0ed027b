package com.ke.crashly.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LJCrashRuntimeInfoNetBean implements Parcelable {


    /**
     * -1 marks a size that was never filled. This value stays when collectRuntimeInfoInfo returns
     * early on a null bean.
     */
    public long availableRAM = -1;
    public long availableROM = -1;
    public long totalRAM = -1;
    public long totalROM = -1;
    public String netType;
    public String romDetail;         //系统信息

    public LJCrashRuntimeInfoNetBean(){}
    
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in the same order: the four longs first, then netType
        // and romDetail.
        dest.writeLong(availableRAM);
        dest.writeLong(availableROM);
        dest.writeLong(totalRAM);
        dest.writeLong(totalROM);
        dest.writeString(netType);
        dest.writeString(romDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // constructor to read object from parcel
    public LJCrashRuntimeInfoNetBean(Parcel in) {

        availableRAM    = in.readLong();
        availableROM    = in.readLong();
        totalRAM        = in.readLong();
        totalROM        = in.readLong();
        netType         = in.readString();
        romDetail       = in.readString();

    }

    public static final Parcelable.Creator<LJCrashRuntimeInfoNetBean> CREATOR = new Parcelable.Creator<LJCrashRuntimeInfoNetBean>() {
        @Override
        public LJCrashRuntimeInfoNetBean createFromParcel(Parcel source) {
            return new LJCrashRuntimeInfoNetBean(source);
        }

        @Override
        public LJCrashRuntimeInfoNetBean[] newArray(int size) {
            return new LJCrashRuntimeInfoNetBean[size];
        }
    };
}
