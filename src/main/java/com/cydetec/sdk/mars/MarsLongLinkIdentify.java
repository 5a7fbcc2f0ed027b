/*
 * Parcelable carrier for an auth flag and raw identify bytes, so both can travel inside a Bundle.
 * Fields are written and read in the same fixed order.
 */
package com.cydetec.sdk.mars;

import android.os.Parcel;
import android.os.Parcelable;

public class MarsLongLinkIdentify implements Parcelable {
    public boolean makesureAuthed;
    public byte[] identifyData;

    public MarsLongLinkIdentify(boolean makesureAuthed, byte[] identifyData) {
        this.makesureAuthed = makesureAuthed;
        this.identifyData = identifyData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the boolean as one byte, 1 or 0. The Parcel constructor must read the fields in
        // this same order.
        dest.writeByte(this.makesureAuthed ? (byte) 1 : (byte) 0);
        dest.writeByteArray(this.identifyData);
    }

    public MarsLongLinkIdentify(Parcel in) {
        // Any nonzero byte reads back as true.
        this.makesureAuthed = in.readByte() != 0;
        // createByteArray returns null when writeByteArray was given null.
        this.identifyData = in.createByteArray();
    }

    /**
     * Android calls CREATOR to rebuild instances, for example when MarsService reads the Bundle
     * with getParcelable.
     */
    public static final Creator<MarsLongLinkIdentify> CREATOR = new Creator<MarsLongLinkIdentify>() {
        @Override
        public MarsLongLinkIdentify createFromParcel(Parcel source) {
            return new MarsLongLinkIdentify(source);
        }

        @Override
        public MarsLongLinkIdentify[] newArray(int size) {
            return new MarsLongLinkIdentify[size];
        }
    };
}
