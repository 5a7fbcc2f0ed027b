/*
 * Carries memory and storage sizes plus a ROM detail string through a Parcel, writing the four
 * longs in a fixed order and then the string.
 */
package com.ke.httpserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运行时信息，如内存信息，rom信息
 */
public class LJQRuntimeInfo implements Parcelable {
  /**
   * -1 marks a size that has not been filled in. This default only holds after the no-argument
   * constructor, because the Parcel constructor overwrites all four values.
   */
  public long availableRAM = -1;               // 可用内存
  public long availableROM = -1;               // 可用rom大小
  public long totalRAM = -1;                   // 总内存
  public long totalROM = -1;                   // 总ROM大小
  public String romDetail;            // rom详情

  @Override public int describeContents() {
    return 0;
  }

  public LJQRuntimeInfo() {
  }

  /**
   * Must read the longs in writeToParcel's order. Since all four share one type, swapping two
   * would silently exchange their values.
   */
  public LJQRuntimeInfo(Parcel in) {
    this.availableRAM = in.readLong();
    this.availableROM = in.readLong();
    this.totalRAM = in.readLong();
    this.totalROM = in.readLong();
    this.romDetail = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.availableRAM);
    dest.writeLong(this.availableROM);
    dest.writeLong(this.totalRAM);
    dest.writeLong(this.totalROM);
    dest.writeString(this.romDetail);
  }

  public static final Creator<LJQRuntimeInfo> CREATOR = new Creator<LJQRuntimeInfo>() {
    @Override public LJQRuntimeInfo createFromParcel(Parcel source) {
      return new LJQRuntimeInfo(source);
    }

    @Override public LJQRuntimeInfo[] newArray(int size) {
      return new LJQRuntimeInfo[size];
    }
  };
}
