/*
 * Shares the folder list from the last scan through a singleton; setImageFolders copies the given
 * list, so later changes by the caller do not reach the store, while getImageFolders hands out the
 * stored list itself.
 */
package com.ke.libcore.support.imagepicker;

import com.ke.libcore.support.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the image folders from the last device scan.
 */
public class ImageFolderStore {
    private static final ImageFolderStore INSTANCE = new ImageFolderStore();
    private List<ImageFolder> imageFolders = new ArrayList<>();

    public static ImageFolderStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setImageFolders(List<ImageFolder> folders) {
        imageFolders = new ArrayList<>(folders);
    }

    public synchronized List<ImageFolder> getImageFolders() {
        return imageFolders;
    }
}
