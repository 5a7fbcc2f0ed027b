package com.ke.crashly.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Top-level crash payload that syncSaveCrashData turns into JSON with Gson. The field names report
 * and user become the JSON keys.
 */
public class LJCrashDetailNetBean implements Parcelable {


    public LJCrashReportNetBean             report;

    public LJCrashUserNetBean               user;

    public LJCrashDetailNetBean(){}
    
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(report, flags);
        dest.writeParcelable(user,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // constructor to read object from parcel
    public LJCrashDetailNetBean(Parcel in) {

        // Reads must follow the write order of report, then user. A member written as null comes
        // back as null.
        report       = in.readParcelable(LJCrashReportNetBean.class.getClassLoader());
        user         = in.readParcelable(LJCrashUserNetBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LJCrashDetailNetBean> CREATOR = new Parcelable.Creator<LJCrashDetailNetBean>() {
        @Override
        public LJCrashDetailNetBean createFromParcel(Parcel source) {
            return new LJCrashDetailNetBean(source);
        }

        @Override
        public LJCrashDetailNetBean[] newArray(int size) {
            return new LJCrashDetailNetBean[size];
        }
    };

}
