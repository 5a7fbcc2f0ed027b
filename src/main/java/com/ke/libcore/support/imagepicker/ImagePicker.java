/*
 * PickerListener reports an UploadResult through onSelected and reports closing through
 * onDismissed.
 */
package com.ke.libcore.support.imagepicker;

import java.util.List;

public class ImagePicker {

    public interface PickerListener {
        void onSelected(UploadResult result);

        void onDismissed();
    }

    public void pickImages(List<String> selectedImages, PickerListener listener) {
    }

}
