/*
 * Holds a location, made of a nested coordinate plus province, city, county, placemark and map
 * type strings, with getters and setters. It travels through an Android Parcel with the coordinate
 * written first as its own Parcelable, followed by the five strings in declaration order.
 */
package com.ke.httpserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位信息bean
 */
public class LJQLocationBean implements Parcelable {
  /**
   * 经纬度信息
   * @property latitude           纬度
   * @property longitude          经度
   */
  public LJQCoordinateBean coordinate;
  public String province;
  public String city;
  public String county;
  public String placemark;
  public String type;

  public LJQCoordinateBean getCoordinate() {
    return coordinate;
  }

  public void setCoordinate(LJQCoordinateBean pCoordinate) {
    coordinate = pCoordinate;
  }

  /**
   * Creates the coordinate only if none exists, then overwrites both values in place, so an object
   * passed earlier to setCoordinate(LJQCoordinateBean) is changed for every holder. Note that
   * longitude comes first in the parameter list.
   */
  public void setCoordinate(double longitude, double latitude) {
    if (coordinate == null) {
      coordinate = new LJQCoordinateBean();
    }
    coordinate.longitude = longitude;
    coordinate.latitude = latitude;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getCounty() {
    return county;
  }

  public void setCounty(String county) {
    this.county = county;
  }

  public String getPlacemark() {
    return placemark;
  }

  public void setPlacemark(String placemark) {
    this.placemark = placemark;
  }

  /**
   * The map type lives in the field named type, while the getter and setter use the mapType name.
   */
  public String getMapType() {
    return type;
  }

  public void setMapType(String mapType) {
    this.type = mapType;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records the class name before the contents, so a null coordinate is allowed
    // and reads back as null.
    dest.writeParcelable(this.coordinate, flags);
    dest.writeString(this.province);
    dest.writeString(this.city);
    dest.writeString(this.county);
    dest.writeString(this.placemark);
    dest.writeString(this.type);
  }

  public LJQLocationBean() {
  }

  public LJQLocationBean(Parcel in) {
    // The coordinate class's loader is passed so the nested Parcelable can be resolved on read.
    // The remaining reads must stay in step with writeToParcel.
    this.coordinate = in.readParcelable(LJQCoordinateBean.class.getClassLoader());
    this.province = in.readString();
    this.city = in.readString();
    this.county = in.readString();
    this.placemark = in.readString();
    this.type = in.readString();
  }

  public static final Creator<LJQLocationBean> CREATOR = new Creator<LJQLocationBean>() {
    @Override public LJQLocationBean createFromParcel(Parcel source) {
      return new LJQLocationBean(source);
    }

    @Override public LJQLocationBean[] newArray(int size) {
      return new LJQLocationBean[size];
    }
  };
}
