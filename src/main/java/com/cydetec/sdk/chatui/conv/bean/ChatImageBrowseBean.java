/*
 * Describes one image for the preview screen: its original and thumbnail URLs, an optional local
 * file, and its position among all images and within an image set. It is Parcelable so it can
 * travel in an Intent or Bundle. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片预览bean
 */
public class ChatImageBrowseBean implements Parcelable {

    public String origImgUrl;
    public String thumbImgUrl;
    public String localFilePath; // null is not available

    // 是否是图片集
    public boolean mIsInImageSet = false;
    public int mInAllIndex = 0;
    /**
     * Starts at -1, unlike the other position fields, which start at 0. Parceling carries the
     * value over as is.
     */
    public int mAlbumNum = -1;
    public int mAlbumIndex = 0;
    public int mCurrentAlbumCount = 0;

    public ChatImageBrowseBean() {

    }

    /**
     * Reads in the same order writeToParcel writes: three strings, a byte, then four ints. A new
     * field must be added at the same position in both methods.
     */
    public ChatImageBrowseBean(Parcel in) {
        origImgUrl = in.readString();
        thumbImgUrl = in.readString();
        localFilePath = in.readString();
        // The boolean is stored as a byte, 1 or 0; any nonzero byte reads back as true.
        mIsInImageSet = in.readByte() != 0;
        mInAllIndex = in.readInt();
        mAlbumNum = in.readInt();
        mAlbumIndex = in.readInt();
        mCurrentAlbumCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origImgUrl);
        dest.writeString(thumbImgUrl);
        dest.writeString(localFilePath);
        dest.writeByte((byte) (mIsInImageSet ? 1 : 0));
        dest.writeInt(mInAllIndex);
        dest.writeInt(mAlbumNum);
        dest.writeInt(mAlbumIndex);
        dest.writeInt(mCurrentAlbumCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatImageBrowseBean> CREATOR = new Creator<ChatImageBrowseBean>() {
        @Override
        public ChatImageBrowseBean createFromParcel(Parcel in) {
            return new ChatImageBrowseBean(in);
        }

        @Override
        public ChatImageBrowseBean[] newArray(int size) {
            return new ChatImageBrowseBean[size];
        }
    };

    @Override
    public String toString() {
        return "ChatImageBrowseBean{" +
                "origImgUrl='" + origImgUrl + '\'' +
                ", thumbImgUrl='" + thumbImgUrl + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", mIsInImageSet=" + mIsInImageSet +
                ", mInAllIndex=" + mInAllIndex +
                ", mAlbumNum=" + mAlbumNum +
                ", mAlbumIndex=" + mAlbumIndex +
                ", mCurrentAlbumCount=" + mCurrentAlbumCount +
                '}';
    }
}
