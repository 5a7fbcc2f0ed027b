/*
 * Pairs the local file path of a video with the path of its thumbnail, and moves both through a
 * Parcel in a fixed order.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoLocalCacheBean implements Parcelable {

    // 本地视频路径
    public String local_video_path;

    //视频缩略图本地路径
    public String local_thumbnail_path;

    public VideoLocalCacheBean() {

    }

    /**
     * Reads the video path first and the thumbnail path second, matching writeToParcel. Either
     * value may be null, since writeString accepts null.
     */
    public VideoLocalCacheBean(Parcel in) {
        local_video_path = in.readString();
        local_thumbnail_path = in.readString();
    }

    /**
     * Android locates this field by the name CREATOR when rebuilding instances.
     */
    public static final Creator<VideoLocalCacheBean> CREATOR = new Creator<VideoLocalCacheBean>() {
        @Override
        public VideoLocalCacheBean createFromParcel(Parcel in) {
            return new VideoLocalCacheBean(in);
        }

        @Override
        public VideoLocalCacheBean[] newArray(int size) {
            return new VideoLocalCacheBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(local_video_path);
        dest.writeString(local_thumbnail_path);
    }
}
