/*
 * Wraps a view for image loading, exposing its scale type, id, the view and whether it was
 * collected, plus bitmap and drawable setters that return booleans.
 */
package com.belbetra.facedetection.common.imageloader.core.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.belbetra.facedetection.common.imageloader.core.assist.ViewScaleType;

public interface ImageAware {
    ViewScaleType getScaleType();

    int getId();

    View getWrappedView();

    boolean isCollected();

    boolean setImageBitmap(Bitmap bitmap);

    boolean setImageDrawable(Drawable drawable);
}
