/*
 * ImageView that hands all zoom, pan and tap handling to a PhotoViewAttacher2 created in its
 * constructor, forwarding listener setters to it. Whenever the image or the view's frame changes,
 * the attacher refits the picture, which also drops any zoom in effect.
 */
package com.ke.libcore.core.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that can be zoomed with pinch and double tap, and panned; see PhotoViewAttacher2.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher2 attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher2(this);
        // super.setScaleType is called directly because the attacher draws through the image
        // matrix, which ImageView only honours in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
    }

    public PhotoViewAttacher2 getAttacher() {
        return attacher;
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher2.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher2.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher2.OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Long presses are detected by the attacher's gesture detector, so the listener is kept
        // there instead of on the view.
        attacher.setOnLongClickListener(l);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set an image, e.g. from a src attribute, before attacher
        // is assigned, hence the null check.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Refits only when the frame actually changed, so a relayout with the same frame keeps the
        // current zoom.
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
