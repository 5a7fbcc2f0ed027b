/*
 * Holds a response code and a nested upload result, and is Parcelable so it can travel through
 * Android Parcels. writeToParcel and the Parcel constructor must keep the same field order. In
 * this package it is the return type of the multipart upload call.
 */
package com.ke.httpserver.s3file;

import android.os.Parcel;
import android.os.Parcelable;

public class LJS3HelperUploadFileRespBean implements Parcelable {
    public static final int CODE_SUCCESS = 100000;
    public int code;
    public LJS3HelperUploadFileResultBean data;

    @Override
    public String toString() {
        return "LJS3HelperUploadFileRespBean{" +
                "code=" + code +
                ", data=" + (data == null ? "" : data.toString()) +
                '}';
    }

    public LJS3HelperUploadFileRespBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // A null data is written as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public LJS3HelperUploadFileRespBean(Parcel in) {
        this.code = in.readInt();
        // The result class's loader is needed to recreate the nested object.
        this.data = in.readParcelable(LJS3HelperUploadFileResultBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LJS3HelperUploadFileRespBean> CREATOR = new Parcelable.Creator<LJS3HelperUploadFileRespBean>() {
        @Override
        public LJS3HelperUploadFileRespBean createFromParcel(Parcel source) {
            return new LJS3HelperUploadFileRespBean(source);
        }

        @Override
        public LJS3HelperUploadFileRespBean[] newArray(int size) {
            return new LJS3HelperUploadFileRespBean[size];
        }
    };
}
