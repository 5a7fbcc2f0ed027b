/*
 * Parcelable value object, so a chosen place can travel between screens inside an Intent or
 * Bundle. writeToParcel and the Parcel constructor must use the same field order: the five strings
 * first, then lat and lng. A new field has to be added at the same place in both, or every value
 * after it is read into the wrong field.
 */
package com.cydetec.sdk.chatui.component.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked or shown location: place name, address parts and coordinates (BD-09).
 */
public class LocationBean implements Parcelable {
    public String name;
    public String address;
    public String province;
    public String city;
    public String district;
    /**
     * Both coordinates are 0 when the object comes from the no-argument constructor and is never
     * filled.
     */
    public double lat;
    public double lng;

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        name = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this by name: it must stay public static and be called CREATOR to rebuild the
     * object from a Parcel.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
