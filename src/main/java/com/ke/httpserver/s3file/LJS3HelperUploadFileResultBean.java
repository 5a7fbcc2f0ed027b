/*
 * Parcelable holder for one url string, written and read back in a single step. It is the nested
 * result inside LJS3HelperUploadFileRespBean. A null url survives the round trip as null.
 */
package com.ke.httpserver.s3file;

import android.os.Parcel;
import android.os.Parcelable;

public class LJS3HelperUploadFileResultBean implements Parcelable {
    public String url;

    @Override
    public String toString() {
        return "LJS3HelperUploadFileResultBean{" +
                "url='" + url + '\'' +
                '}';
    }

    public LJS3HelperUploadFileResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only one field, so the read at the Parcel constructor must stay a single readString to
        // match this write.
        dest.writeString(this.url);
    }

    public LJS3HelperUploadFileResultBean(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<LJS3HelperUploadFileResultBean> CREATOR = new Parcelable.Creator<LJS3HelperUploadFileResultBean>() {
        @Override
        public LJS3HelperUploadFileResultBean createFromParcel(Parcel source) {
            return new LJS3HelperUploadFileResultBean(source);
        }

        @Override
        public LJS3HelperUploadFileResultBean[] newArray(int size) {
            return new LJS3HelperUploadFileResultBean[size];
        }
    };
}
