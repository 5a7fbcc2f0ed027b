/*
 * Pairs a log line with an integer index. It passes through a Parcel as the int followed by the
 * string and prints through toString.
 */
package com.ke.httpserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 带序号的日志条目
 */
public class LJQSysLogNetBean implements Parcelable {
  /**
   * The index is stored exactly as given, and nothing here checks its ordering or uniqueness.
   */
  public int index;
  public String log;

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.index);
    dest.writeString(this.log);
  }

  public LJQSysLogNetBean() {
  }

  public LJQSysLogNetBean(int pIndex, String pLog) {
    index = pIndex;
    log = pLog;
  }

  /**
   * Reads the int before the string, mirroring writeToParcel, because the Parcel has no field
   * names to realign a mismatched read.
   */
  public LJQSysLogNetBean(Parcel in) {
    this.index = in.readInt();
    this.log = in.readString();
  }

  public static final Creator<LJQSysLogNetBean> CREATOR = new Creator<LJQSysLogNetBean>() {
    @Override public LJQSysLogNetBean createFromParcel(Parcel source) {
      return new LJQSysLogNetBean(source);
    }

    @Override public LJQSysLogNetBean[] newArray(int size) {
      return new LJQSysLogNetBean[size];
    }
  };

  @Override public String toString() {
    return "LJQSysLogNetBean{" + "index=" + index + ", log='" + log + '\'' + '}';
  }

  @Override public int describeContents() {
    return 0;
  }
}
