package com.ke.crashly.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifiers for the user context of a crash report, filled from LJQCommonDataHelper by
 * collectUserBaseContextInfo.
 */
public class LJCrashBaseContextNetBean implements Parcelable {


    public String idfi                  ;
    public String idfp                  ;
    public String sid                   ;
    public String udid                  ;
    public String ssid                  ;



    public LJCrashBaseContextNetBean(){}


    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The parcel order (sid, udid, idfp, idfi, ssid) differs from the declaration order. The
        // Parcel constructor reads in this same order, so both must change together.
        dest.writeString(sid);
        dest.writeString(udid);
        dest.writeString(idfp);
        dest.writeString(idfi);
        dest.writeString(ssid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // constructor to read object from parcel
    public LJCrashBaseContextNetBean(Parcel in) {

        sid         = in.readString();
        udid        = in.readString();
        idfp        = in.readString();
        idfi        = in.readString();
        ssid        = in.readString();

    }

    public static final Creator<LJCrashBaseContextNetBean> CREATOR = new Creator<LJCrashBaseContextNetBean>() {
        @Override
        public LJCrashBaseContextNetBean createFromParcel(Parcel source) {
            return new LJCrashBaseContextNetBean(source);
        }

        @Override
        public LJCrashBaseContextNetBean[] newArray(int size) {
            return new LJCrashBaseContextNetBean[size];
        }
    };
}
