package com.ke.crashly.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * syncSaveCrashData fills this by copying the report. category takes report.crashCategory and type
 * takes report.crashType.
 */
public class LJCrashExceptionNetBean implements Parcelable {


    public String                      category;
    public String                      type;


    public LJCrashExceptionNetBean(){}
    
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(category);
        dest.writeString(type);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    // constructor to read object from parcel
    public LJCrashExceptionNetBean(Parcel in) {

        // The read order must mirror writeToParcel: category first, then type.
        category    = in.readString();
        type        = in.readString();

    }

    public static final Parcelable.Creator<LJCrashExceptionNetBean> CREATOR = new Parcelable.Creator<LJCrashExceptionNetBean>() {
        @Override
        public LJCrashExceptionNetBean createFromParcel(Parcel source) {
            return new LJCrashExceptionNetBean(source);
        }

        @Override
        public LJCrashExceptionNetBean[] newArray(int size) {
            return new LJCrashExceptionNetBean[size];
        }
    };

}
