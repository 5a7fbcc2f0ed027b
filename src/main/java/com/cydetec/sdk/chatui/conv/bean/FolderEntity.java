/*
 * Represents an image folder in a picker: display name, path, thumbnail, uri, type, the images it
 * holds and a checked flag. Folders are identified only by name and path, compared without regard
 * to case. equals and hashCode keep that rule consistent, so folders can be used as keys in hashed
 * collections. The class is Parcelable, and its Parcel constructor and writeToParcel must use the
 * same field order.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 图片文件夹信息
 */
public class FolderEntity implements Parcelable, Cloneable {
    /**
     * A new folder starts with a fixed display name and an empty path. Two default folders are
     * therefore equal to each other.
     */
    private String folderName = "全部图片";
    private String folderPath = "";
    private String thumbPath = "";
    private String uri;
    private int type;
    private List<ImageItem> imageEntities;
    private boolean isChecked = false;

    public FolderEntity() {
    }

    public FolderEntity(Parcel in) {
        folderName = in.readString();
        folderPath = in.readString();
        thumbPath = in.readString();
        uri = in.readString();
        type = in.readInt();
        // A null image list written by writeTypedList reads back as null, so a folder with no
        // images stays null after the round trip.
        imageEntities = in.createTypedArrayList(ImageItem.CREATOR);
        isChecked = in.readByte() != 0;
    }

    /**
     * Returns a shallow copy made by Object.clone, so the copy shares the same imageEntities list.
     * Because the class implements Cloneable, the catch branch only guards the checked exception.
     */
    public FolderEntity newInstance(){
        FolderEntity folderEntity;
        try {
            folderEntity  =  (FolderEntity) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            folderEntity = new FolderEntity();
        }
        return folderEntity;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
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

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reports 0 when no list has been set, rather than failing on null.
     */
    public int getImageCount() {
        return imageEntities != null ? imageEntities.size() : 0;
    }

    public List<ImageItem> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageItem> imageEntities) {
        this.imageEntities = imageEntities;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Creates the list on first add, so a folder built by the no-argument constructor can collect
     * images directly.
     */
    public void addImage(ImageItem imageEntity) {
        if (imageEntities == null) {
            imageEntities = new ArrayList<>();
        }
        imageEntities.add(imageEntity);
    }

    @Override
    public String toString() {
        return "FolderEntity{" +
                "folderName='" + folderName + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", uri='" + uri + '\'' +
                ", type='" + type + '\'' +
                ", imageEntities=" + imageEntities +
                ", isChecked=" + isChecked +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) return false;
        FolderEntity other = (FolderEntity) obj;
        boolean isSameFolderName = folderName.equalsIgnoreCase(other.getFolderName());
        boolean isSameFolderPath = folderPath.equalsIgnoreCase(other.getFolderPath());
        return isSameFolderName && isSameFolderPath;
    }


    @Override
    public int hashCode() {
        // Hashes case-folded name and path, so folders that equals treats as the same, such as
        // "DCIM" and "dcim", get the same hash.
        return Objects.hash(caseFoldedHash(folderName), caseFoldedHash(folderPath));
    }

    /**
     * Applies String.hashCode's formula to each character folded upper then lower, matching how
     * equalsIgnoreCase compares. For example, "Ab" folds to 'a' (97) and 'b' (98), giving 31*97+98
     * = 3105.
     */
    private static int caseFoldedHash(String s) {
        if (s == null) return 0;
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderName);
        dest.writeString(folderPath);
        dest.writeString(thumbPath);
        dest.writeString(uri);
        dest.writeInt(type);
        dest.writeTypedList(imageEntities);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FolderEntity> CREATOR = new Creator<FolderEntity>() {
        @Override
        public FolderEntity createFromParcel(Parcel in) {
            return new FolderEntity(in);
        }

        @Override
        public FolderEntity[] newArray(int size) {
            return new FolderEntity[size];
        }
    };
}
