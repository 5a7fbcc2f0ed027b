/*
 * Holds one HTTP exchange as six strings and lets Android pass it between components as a Parcel:
 * the request URL, headers and body, and the response code, headers and body.
 */
package com.belbetra.facedetection.basicnetwork.db;

import android.os.Parcel;
import android.os.Parcelable;

public class NetBean implements Parcelable {

    public String request_url;
    public String request_header;
    public String request_body;
    public String response_code;
    public String response_header;
    public String response_body ;

    public NetBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, because Parcel values are
     * read by position; reordering either side puts values into the wrong fields.
     */
    protected NetBean(Parcel in) {
        request_url = in.readString();
        request_header = in.readString();
        request_body = in.readString();
        response_code = in.readString();
        response_header = in.readString();
        response_body = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(request_url);
        dest.writeString(request_header);
        dest.writeString(request_body);
        dest.writeString(response_code);
        dest.writeString(response_header);
        dest.writeString(response_body);

    }

    @Override
    public int describeContents() {
        // Zero because only strings are flattened and no file descriptors are written.
        return 0;
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<NetBean> CREATOR = new Creator<NetBean>() {
        @Override
        public NetBean createFromParcel(Parcel in) {
            return new NetBean(in);
        }

        @Override
        public NetBean[] newArray(int size) {
            return new NetBean[size];
        }
    };
}
