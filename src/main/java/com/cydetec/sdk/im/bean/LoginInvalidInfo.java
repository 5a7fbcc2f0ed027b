/*
 * Pairs an int code with a reason string and moves them through a Parcel. The int is written first
 * and the string second, and the Parcel constructor reads them back in that same order.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInvalidInfo implements Parcelable {

    public int code;
    public String reason;

    public LoginInvalidInfo(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    /**
     * Must stay in step with the Parcel constructor, which reads the int before the string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(reason);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reason may come back null, since writeString accepts null.
     */
    public LoginInvalidInfo(Parcel in) {
        code=in.readInt();
        reason=in.readString();
    }

    /**
     * Android rebuilds instances through this field, found by its name CREATOR.
     */
    public static final Parcelable.Creator<LoginInvalidInfo> CREATOR = new Parcelable.Creator<LoginInvalidInfo>() {
        @Override
        public LoginInvalidInfo createFromParcel(Parcel in) {
            return new LoginInvalidInfo(in);
        }

        @Override
        public LoginInvalidInfo[] newArray(int size) {
            return new LoginInvalidInfo[size];
        }
    };

}
