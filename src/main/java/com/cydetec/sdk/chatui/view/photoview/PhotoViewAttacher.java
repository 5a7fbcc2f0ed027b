/*
 * Adds no behaviour to the base zoom/pan attacher; it only passes the image view on to the base
 * constructor.
 */
package com.cydetec.sdk.chatui.view.photoview;

import android.widget.ImageView;

import com.ke.libcore.core.widget.photoview.PhotoViewAttacher2;

/**
 * The chat UI's name for the zoom/pan attacher of {@link PhotoView}; the gestures and the
 * listener types (OnViewTapListener, OnPhotoTapListener, OnMatrixChangedListener) are those of
 * the base library's attacher.
 */
public class PhotoViewAttacher extends PhotoViewAttacher2 {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
