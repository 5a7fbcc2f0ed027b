/*
 * Bundles device identifiers into one Parcelable object: newInstance fills them from
 * LJQDigDependencyManager and DeviceUtil, and the Parcel methods carry the object across
 * components. Fields go into and out of the Parcel in a fixed order (imei, android_id, mac_id,
 * uuid, ssid, cydetec_device_id). That order differs from the declaration order, so writeToParcel
 * and the Parcel constructor must always change together.
 */
package com.ke.httpserver.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ke.httpserver.LJQDigDependencyManager;
import com.ke.httpserver.LJQTools;
import com.cydetec.common.utils.device.DeviceUtil;

public class LJQDigQueryParams implements Parcelable {

  /** 设置本地服务api请求参数 */
  public String uuid;
  public String ssid;
  public String cydetec_device_id;
  public String imei;
  public String android_id;
  public String mac_id;

  public LJQDigQueryParams() {
  }

  public static LJQDigQueryParams newInstance(Context context) {
    LJQDigQueryParams digQueryParams = new LJQDigQueryParams();
    // A Throwable from any lookup ends filling at that call and is only logged, so callers always
    // get an object that may be partly filled. Fields set before the failure keep their values and
    // the rest stay null. For example, if getIMEI throws, uuid and ssid are set while imei,
    // android_id, mac_id and cydetec_device_id are null.
    try {
      digQueryParams.uuid = LJQDigDependencyManager.getIdfi();
      digQueryParams.ssid = LJQDigDependencyManager.getSsid();
      digQueryParams.imei = DeviceUtil.getIMEI(context);
      digQueryParams.android_id = DeviceUtil.getAndroidID(context);
      digQueryParams.mac_id = DeviceUtil.getMacAddress(context);
      digQueryParams.cydetec_device_id = LJQDigDependencyManager.getUdid();
    } catch (Throwable tr) {
      LJQTools.w("new LJQDigQueryParams e:" + tr.toString());
    }

    return digQueryParams;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the Parcel constructor exactly, because Parcel strings are read
   * back by position, not by name.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.imei);
    dest.writeString(this.android_id);
    dest.writeString(this.mac_id);
    dest.writeString(this.uuid);
    dest.writeString(this.ssid);
    dest.writeString(this.cydetec_device_id);
  }

  /**
   * Reads the strings in the same order writeToParcel wrote them, and null strings come back as
   * null.
   */
  public LJQDigQueryParams(Parcel in) {
    this.imei = in.readString();
    this.android_id = in.readString();
    this.mac_id = in.readString();
    this.uuid = in.readString();
    this.ssid = in.readString();
    this.cydetec_device_id = in.readString();
  }

  public static final Parcelable.Creator<LJQDigQueryParams> CREATOR =
      new Parcelable.Creator<LJQDigQueryParams>() {
        @Override public LJQDigQueryParams createFromParcel(Parcel source) {
          return new LJQDigQueryParams(source);
        }

        @Override public LJQDigQueryParams[] newArray(int size) {
          return new LJQDigQueryParams[size];
        }
      };
}
