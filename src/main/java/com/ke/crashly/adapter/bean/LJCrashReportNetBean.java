/*
 * Carries the device, app and crash fields of one crash report. It writes them to a Parcel and
 * reads them back in one fixed order. getRecordTag joins a subset of these fields into the string
 * that the collector hashes into a record tag.
 */
package com.ke.crashly.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LJCrashReportNetBean implements Parcelable {

    /**
     * Set from the crash bean's reportId.
     */
    public String                           id;

    /**
     * Here model is declared before romId, but the Parcel writes and reads romId first. Field
     * order in the Parcel is set by writeToParcel and the constructor, not by this declaration.
     */
    public String                           model;
    public String                           romId;

    public String                           processName;
    public int                              processId;
    public long                             launchTime;
    public String                           osVersion;
    public String                           packageName;
    public String                           appVersion;
    public String                           buildVersion;
    public String                           cpuABI;

    public long                             crashTime;
    public String                           crashCategory;
    public String                           crashType;
    public String                           crashThread;
    public String                           crashStack;

    public LJCrashReportNetBean(){}
    
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence must match the constructor's read sequence exactly. Adding a field
        // means adding it at the same position in both places.
        dest.writeString(id);
        dest.writeString(romId);
        dest.writeString(model);
        dest.writeString(processName);
        dest.writeInt(processId);
        dest.writeLong(launchTime);
        dest.writeString(osVersion);
        dest.writeString(packageName);
        dest.writeString(appVersion);
        dest.writeString(buildVersion);
        dest.writeString(cpuABI);
        dest.writeLong(crashTime);
        dest.writeString(crashCategory);
        dest.writeString(crashType);
        dest.writeString(crashThread);
        dest.writeString(crashStack);
    }

    

    @Override
    public int describeContents() {
        return 0;
    }

    // constructor to read object from parcel
    public LJCrashReportNetBean(Parcel in) {

        // Each read takes the next value in write order. A skipped or reordered read would shift
        // every later field into the wrong slot.
        id              = in.readString();
        romId           = in.readString();
        model           = in.readString();
        processName     = in.readString();
        processId       = in.readInt();
        launchTime      = in.readLong();
        osVersion       = in.readString();
        packageName     = in.readString();
        appVersion      = in.readString();
        buildVersion    = in.readString();
        cpuABI          = in.readString();
        crashTime       = in.readLong();
        crashCategory   = in.readString();
        crashType       = in.readString();
        crashThread     = in.readString();
        crashStack      = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LJCrashReportNetBean> CREATOR = new Parcelable.Creator<LJCrashReportNetBean>() {
        @Override
        public LJCrashReportNetBean createFromParcel(Parcel source) {
            return new LJCrashReportNetBean(source);
        }

        @Override
        public LJCrashReportNetBean[] newArray(int size) {
            return new LJCrashReportNetBean[size];
        }
    };

    /**
     * Joins 11 fields with ";". A null field appears as the text "null" through string
     * concatenation. id, processId, launchTime, crashTime and crashThread are left out, so two
     * crashes that match on every joined field give the same string. crashStack is the text as
     * already cut by the collector.
     */
    public String getRecordTag() {
        return romId + ";" + model + ";" + processName
                + ";" + osVersion + ";" + packageName
                + ";" + appVersion + ";" + buildVersion
                + ";" + cpuABI + ";" + crashCategory
                + ";" + crashType + ";" + crashStack;
    }
}
