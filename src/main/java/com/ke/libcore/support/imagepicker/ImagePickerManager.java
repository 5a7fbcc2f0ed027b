/*
 * A lazily created singleton holding the picker options and the current selection. The options are
 * plain fields read and written without locking, and getSelectedImages returns the live list, so
 * changes made through toggleSelect, pickImages or clearSelectedImages are seen by everyone
 * holding that list.
 */
package com.ke.libcore.support.imagepicker;

import com.ke.libcore.support.imagepicker.bean.ImageItem;
import com.ke.libcore.support.imagepicker.loader.GlideImageLoader;
import com.ke.libcore.support.imagepicker.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings and current selection of the image picker (ImageGridActivity).
 */
public class ImagePickerManager {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImagePickerManager instance;

    private ImageLoader imageLoader = new GlideImageLoader();
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop;
    private boolean showCamera = true;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    public static ImagePickerManager getInstance() {
        if (instance == null) {
            synchronized (ImagePickerManager.class) {
                if (instance == null) {
                    instance = new ImagePickerManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public boolean isSelect(ImageItem item) {
        return selectedImages.contains(item);
    }

    /**
     * Adds or removes the item; adding past the limit (or a second item in single mode) is
     * refused. Returns whether the item is selected afterwards.
     */
    public boolean toggleSelect(ImageItem item) {
        // Removal uses the item's equals; an item that was already selected is unselected, and
        // false is returned.
        if (selectedImages.remove(item)) {
            return false;
        }
        // In single mode the previous pick is replaced; in multi mode with the default limit of 9
        // and nine items selected, a tenth is refused and the list stays unchanged.
        if (!multiMode) {
            selectedImages.clear();
        } else if (selectedImages.size() >= selectLimit) {
            return false;
        }
        selectedImages.add(item);
        return true;
    }

    /**
     * Starts a new selection holding the given paths (already chosen images).
     */
    public void pickImages(List<String> paths) {
        // Any earlier selection is dropped, and each path becomes an ImageItem with only its path
        // set; selectLimit is not checked here, so every given path is kept.
        selectedImages.clear();
        if (paths != null) {
            for (String p : paths) {
                ImageItem item = new ImageItem();
                item.path = p;
                selectedImages.add(item);
            }
        }
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }
}
