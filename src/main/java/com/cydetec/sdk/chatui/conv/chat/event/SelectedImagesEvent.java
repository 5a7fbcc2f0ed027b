/*
 * The fields are final and set once, but the image list is kept as passed, not copied, so anyone
 * still holding that list can change what receivers see. toString prints all three fields.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import java.util.ArrayList;

/**
 * Pictures/videos chosen in the gallery: whether originals are sent and whether to send now.
 */
public class SelectedImagesEvent {
    public final ArrayList<ImageItem> images;
    public final boolean isOriginalImage;
    public final boolean isSend;

    public SelectedImagesEvent(ArrayList<ImageItem> images, boolean isOriginalImage, boolean isSend) {
        this.images = images;
        this.isOriginalImage = isOriginalImage;
        this.isSend = isSend;
    }

    @Override
    public String toString() {
        return "SelectedImagesEvent{" +
                "images=" + images +
                ", isOriginalImage=" + isOriginalImage +
                ", isSend=" + isSend +
                '}';
    }
}
