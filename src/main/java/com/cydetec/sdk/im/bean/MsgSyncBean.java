/*
 * Bundles a batch of Msg rows with a hasMore flag so both travel together in one Parcel.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

public class MsgSyncBean implements Parcelable{

    public List<Msg> msgs;
    public boolean hasMore;

    public MsgSyncBean(List<Msg> msgs, boolean hasMore) {
        this.msgs = msgs;
        this.hasMore = hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is recorded as such, so createTypedArrayList in the Parcel constructor
        // returns null rather than an empty list.
        dest.writeTypedList(this.msgs);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (hasMore ? 1 : 0));
    }
    public MsgSyncBean(Parcel in) {
        // Uses Msg.CREATOR to rebuild each element, so Msg has to be Parcelable.
        this.msgs = in.createTypedArrayList(Msg.CREATOR);
        this.hasMore = in.readByte() != 0;
    }
    public static final Parcelable.Creator<MsgSyncBean> CREATOR = new Parcelable.Creator<MsgSyncBean>() {
        @Override
        public MsgSyncBean createFromParcel(Parcel source) {
            return new MsgSyncBean(source);
        }

        @Override
        public MsgSyncBean[] newArray(int size) {
            return new MsgSyncBean[size];
        }
    };
}
