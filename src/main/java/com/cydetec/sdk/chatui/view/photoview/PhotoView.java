/*
 * Zoomable image view that runs a caller-given Runnable each time the base view reports a matrix
 * change, that is, a zoom or a pan.
 */
package com.cydetec.sdk.chatui.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ke.libcore.core.widget.photoview.PhotoViewAttacher2;

/**
 * Zoomable image of the chat image browser: the base library's PhotoView plus an action run
 * whenever the user zooms or pans the image.
 */
public class PhotoView extends com.ke.libcore.core.widget.photoview.PhotoView {
    private Runnable mAction;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param action run on every zoom or pan of the image (null: none)
     */
    public void setAction(Runnable action) {
        mAction = action;
        // A null action removes the listener. Otherwise the listener reads mAction only when it
        // fires, so a later setAction call replaces both.
        setOnMatrixChangeListener(action == null ? null : new PhotoViewAttacher2.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // Read once into a local, so the null check and the run use the same value.
                Runnable a = mAction;
                if (a != null) {
                    a.run();
                }
            }
        });
    }
}
