/*
 * Drives an ImageView's image matrix from touch input: onTouch feeds a ScaleGestureDetector for
 * pinch and a GestureDetector for drags, double taps, taps and long presses. The drawn matrix is
 * always baseMatrix (fit to view) followed by suppMatrix (user zoom and pan); gestures change only
 * suppMatrix, then checkAndApply pulls the image back into bounds and pushes the result to the
 * view and the matrix listener. update rebuilds baseMatrix and clears suppMatrix, so it must run
 * after the drawable or size changes, and it discards any zoom.
 */
package com.ke.libcore.core.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView through its image matrix: the image is first fitted to the view
 * (centred), then pinch scales it between 1x and 3x, a double tap toggles 1x/2x, and a drag pans
 * it within its bounds. Taps are reported as photo taps (inside the image, relative 0..1
 * coordinates) or view taps.
 */
public class PhotoViewAttacher2 implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    /**
     * Scales are relative to the fitted image: 1 means fitted, so zoom never goes below fit.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan applied after baseMatrix; its x scale is what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a returned rectangle changes on the next call; copy it to keep
     * it.
     */
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private boolean zoomable = true;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private OnMatrixChangedListener matrixChangeListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher2(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scaling proceeds unless already at a limit and pushing past it: at 3x a
                // spreading pinch (factor > 1) is ignored, but a closing one is applied.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    // Dividing by the current scale makes the result land exactly on the clamped
                    // target: at 2.8 with factor 1.2, 3.36 clamps to 3 and f = 3 / 2.8, about
                    // 1.071.
                    float f = target / scale;
                    suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning is skipped while a pinch is in progress, so only the scale detector
                // moves the image then.
                if (!zoomable || scaleDetector.isInProgress()) {
                    return false;
                }
                // dx and dy are the distance scrolled since the last event, opposite to the
                // finger's motion, hence the negation.
                suppMatrix.postTranslate(-dx, -dy);
                checkAndApply();
                if (imageView.getParent() != null) {
                    RectF rect = getDisplayRect();
                    boolean atEdge = rect == null || rect.left >= 0 || rect.right <= imageView.getWidth();
                    // atEdge holds when the image's left edge is at or right of the view's left,
                    // or its right edge at or inside the view's right; the parent, e.g. a pager,
                    // is kept from intercepting whenever the image is zoomed above 1x or not at
                    // such an edge.
                    imageView.getParent().requestDisallowInterceptTouchEvent(!atEdge || getScale() > MIN_SCALE);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) {
                    return false;
                }
                // Toggles between 2x and 1x around the tap point: from 1.5 the factor is 2 / 1.5 =
                // 1.33; from 2.5 it is 0.4, back to fit.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float f = target / getScale();
                suppMatrix.postScale(f, f, e.getX(), e.getY());
                checkAndApply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                float x = e.getX(), y = e.getY();
                if (photoTapListener != null && rect != null && rect.contains(x, y)) {
                    // Coordinates relative to the image: a tap at (540, 560) on a rect from (0,
                    // 200) sized 1080 by 720 gives (0.5, 0.5).
                    photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                    return true;
                }
                // Reached only when the tap was not taken as a photo tap, i.e. outside the image
                // or with no photo listener.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(imageView, x, y);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(imageView);
                }
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Only MSCALE_X is read; both axes are always scaled by the same factor, so it stands for
        // the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The image's rectangle on screen with the current zoom, or null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Refits the image to the view after the drawable or the view size changed.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Before layout the size is zero, or the drawable may have no intrinsic size; baseMatrix
        // then stays identity until a later update.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            // CENTER scales uniformly to fit inside the padded area and centres the result: a 2000
            // by 1000 image in 1000 by 1000 becomes 1000 by 500, offset 250 from the top.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Keeps the image inside the view: centred when smaller, no gaps at the edges when larger.
     */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int vw = imageView.getWidth(), vh = imageView.getHeight();
            // A smaller axis is centred; a larger one is shifted only when a gap opens at an edge,
            // e.g. a 1215-high image in a 1920-high view is moved so its top sits at 352.5.
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        imageView.setImageMatrix(getDrawMatrix());
        if (matrixChangeListener != null) {
            // The listener receives the shared displayRect, which later matrix changes overwrite.
            RectF rect = getDisplayRect();
            if (rect != null) {
                matrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable nothing is claimed, so touches reach other listeners and the parent.
        if (imageView.getDrawable() == null) {
            return false;
        }
        boolean handled = false;
        if (zoomable) {
            // The scale detector is fed only when zooming is on, while the gesture detector below
            // always is, so taps and long presses still work with zoom off.
            handled = scaleDetector.onTouchEvent(event);
        }
        if (gestureDetector.onTouchEvent(event)) {
            handled = true;
        }
        // Without zoom, drags are left to the parent (e.g. a pager); the down event is still claimed
        // when a tap listener waits for the gesture, else the parent takes the tap.
        return handled || zoomable || (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (photoTapListener != null || viewTapListener != null));
    }
}
