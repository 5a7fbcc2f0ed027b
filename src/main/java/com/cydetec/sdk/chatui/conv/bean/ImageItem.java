/*
 * Gallery media entry that Android can pass between components as a Parcelable and copy through
 * clone. The Parcel constructor and writeToParcel must handle the fields in the same order, with
 * the selected flag as one byte. equals and hashCode look only at type and at the id, or the uri
 * when there is no id, so path, thumbnail, name, date, size and selection never make two entries
 * differ.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picture or video of the gallery (type 0 image, 1 video): media id, content uri, file path,
 * thumbnail, name, date, size and whether it is selected.
 */
public class ImageItem implements Parcelable, Cloneable {
    private String imageId;
    private String imagePath;
    private String thumbPath;
    private String uri;
    private String imageName;
    private long date;
    private long size;
    private int type;
    private boolean isSelected;

    public ImageItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later field. The selected flag comes back from one byte, any non-zero
     * value meaning true.
     */
    protected ImageItem(Parcel in) {
        imageId = in.readString();
        imagePath = in.readString();
        thumbPath = in.readString();
        uri = in.readString();
        imageName = in.readString();
        date = in.readLong();
        size = in.readLong();
        type = in.readInt();
        isSelected = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: Android uses this static CREATOR to rebuild single
     * items and arrays of items from a Parcel.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    /**
     * Returns a shallow copy of this item, or a new empty item if cloning fails.
     */
    public ImageItem newInstance() {
        // Works because the class implements Cloneable; the copy is shallow, but every field is a
        // String or a primitive, so changing the copy's fields never changes this item.
        try {
            return (ImageItem) clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if cloning is refused; the returned item has every field unset.
            return new ImageItem();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imagePath);
        dest.writeString(thumbPath);
        dest.writeString(uri);
        dest.writeString(imageName);
        dest.writeLong(date);
        dest.writeLong(size);
        dest.writeInt(type);
        // Booleans go out as one byte, 1 or 0, to match the reader's non-zero test.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Two items are the same media when their type and media id (or, without id, content uri) match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        // Type is compared first, so an image and a video with the same id never match.
        if (type != other.type) {
            return false;
        }
        // If either side has an id, ids alone decide and the uri is ignored: type 0, id null, uri
        // u against type 0, id "5", uri u gives false.
        if (imageId != null || other.imageId != null) {
            return TextUtils.equals(imageId, other.imageId);
        }
        // Both ids are null, so the uri decides; two null uris compare equal through
        // TextUtils.equals.
        return TextUtils.equals(uri, other.uri);
    }

    @Override
    public int hashCode() {
        // Picks the same key as equals, the id if present, else the uri, so equal items always
        // hash alike. Example: type 1 with id and uri both null gives 31 * 1 + 0 = 31.
        String key = imageId != null ? imageId : uri;
        return 31 * type + (key == null ? 0 : key.hashCode());
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * imageId, uri and type feed hashCode, so change them before the item is used as a HashSet
     * element or HashMap key, or it can no longer be found there.
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Changes hashCode when imageId is null; see the rule on setImageId.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    /**
     * Changes both equals and hashCode.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Selection takes no part in equals or hashCode, so toggling it keeps the item findable in
     * hash collections.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
