/*
 * Holds one notice for a conversation: an action code, the conversation id, a VR url, a
 * description and a sync timestamp. It moves through a Parcel with the fields written and read in
 * the same fixed order.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRNoticeBean implements Parcelable {

    public int action;

    /**
     * 会话id
     */
    public long conv_id;

    /**
     * VR的url地址
     **/
    public String vr_url;

    /**
     * 描述信息
     */
    public String desc;

    /**
     * 同步的时间戳
     */
    public long action_time;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, long, string, string, long; the Parcel constructor must read them in this exact
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
        dest.writeLong(this.conv_id);
        dest.writeString(this.vr_url);
        dest.writeString(this.desc);
        dest.writeLong(this.action_time);
    }

    /**
     * Fields keep their defaults, 0 and null, until the caller assigns them.
     */
    public VRNoticeBean() {
    }

    /**
     * Each read mirrors one write in writeToParcel; reordering either side corrupts every field
     * after the change.
     */
    public VRNoticeBean(Parcel in) {
        this.action = in.readInt();
        this.conv_id = in.readLong();
        this.vr_url = in.readString();
        this.desc = in.readString();
        this.action_time = in.readLong();
    }

    public static final Parcelable.Creator<VRNoticeBean> CREATOR = new Parcelable.Creator<VRNoticeBean>() {
        @Override
        public VRNoticeBean createFromParcel(Parcel source) {
            return new VRNoticeBean(source);
        }

        @Override
        public VRNoticeBean[] newArray(int size) {
            return new VRNoticeBean[size];
        }
    };
}
