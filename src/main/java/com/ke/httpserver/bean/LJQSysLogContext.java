/*
 * Holds three context strings (udid, sid, identifier) with a readable toString. Parcel support
 * writes and reads the strings in declaration order.
 */
package com.ke.httpserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上下文信息
 */
public class LJQSysLogContext implements Parcelable {
  public String udid;
  public String sid;
  public String identifier;

  public LJQSysLogContext() {
  }

  /**
   * Reads by position, so this order must match writeToParcel.
   */
  public LJQSysLogContext(Parcel in) {
    this.udid = in.readString();
    this.sid = in.readString();
    this.identifier = in.readString();
  }

  /**
   * Null fields print as 'null' inside the quotes, for example LJQSysLogContext{udid='null',
   * sid='null', identifier='null'} for a fresh instance.
   */
  @Override public String toString() {
    return "LJQSysLogContext{"
        + "udid='"
        + udid
        + '\''
        + ", sid='"
        + sid
        + '\''
        + ", identifier='"
        + identifier
        + '\''
        + '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.udid);
    dest.writeString(this.sid);
    dest.writeString(this.identifier);
  }

  public static final Creator<LJQSysLogContext> CREATOR = new Creator<LJQSysLogContext>() {
    @Override public LJQSysLogContext createFromParcel(Parcel source) {
      return new LJQSysLogContext(source);
    }

    @Override public LJQSysLogContext[] newArray(int size) {
      return new LJQSysLogContext[size];
    }
  };
}
