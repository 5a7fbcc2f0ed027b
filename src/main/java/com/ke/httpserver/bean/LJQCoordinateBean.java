/*
 * Parcelable pair of doubles, so a location can be passed between components inside Parcels.
 */
package com.ke.httpserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Longitude and latitude of a location.
 */
public class LJQCoordinateBean implements Parcelable {
    public double longitude;
    public double latitude;

    public LJQCoordinateBean() {
    }

    /**
     * Reads must follow the order writeToParcel writes, longitude then latitude; changing the
     * order on one side only would swap the two values.
     */
    protected LJQCoordinateBean(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; it rebuilds a bean through the Parcel constructor.
     */
    public static final Creator<LJQCoordinateBean> CREATOR = new Creator<LJQCoordinateBean>() {
        @Override
        public LJQCoordinateBean createFromParcel(Parcel source) {
            return new LJQCoordinateBean(source);
        }

        @Override
        public LJQCoordinateBean[] newArray(int size) {
            return new LJQCoordinateBean[size];
        }
    };
}
