/*
 * Carries one photo edit, the original image URL, the edited image URL and a position string,
 * behind getters and setters, and is Parcelable so it can be passed between Android components.
 */
package com.ke.libcore.support.net.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录拍照编辑相关信息
 */

public class PhotoEditInfo implements Parcelable {
    /**
     * 原始图片
     */
    private String originalImageUrl;
    /**
     * 编辑后图片
     */
    private String imageUrl;
    private String position;// 图片的位置

    @Override
    public String toString() {
        return "PhotoEditInfo{" +
                "originalImageUrl='" + originalImageUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", position='" + position + '\'' +
                '}';
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public PhotoEditInfo() {
    }

    /**
     * Parcel strings carry no field names, so this read order must match writeToParcel exactly;
     * swapping two reads would silently swap originalImageUrl and imageUrl.
     */
    private PhotoEditInfo(Parcel in) {
        originalImageUrl = in.readString();
        imageUrl = in.readString();
        position = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name when unparceling; newArray only allocates
     * empty slots.
     */
    public static final Creator<PhotoEditInfo> CREATOR = new Creator<PhotoEditInfo>() {
        @Override
        public PhotoEditInfo createFromParcel(Parcel in) {
            return new PhotoEditInfo(in);
        }

        @Override
        public PhotoEditInfo[] newArray(int size) {
            return new PhotoEditInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after a round trip.
        dest.writeString(originalImageUrl);
        dest.writeString(imageUrl);
        dest.writeString(position);
    }
}
