/*
 * Draws a stroked box marking the detected face over a camera preview. setFaceInfo swaps the
 * shared faceRect from any thread and schedules a redraw; onDraw scales that rectangle's
 * fractional coordinates to the view size, flipping it horizontally when frontal is set.
 */
package com.belbetra.facedetection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.DetectionFrame;

public class FaceMask extends View {

    Paint paint = null;
    volatile RectF faceRect = new RectF();
    RectF maskRect = null;

    private int strokeColor = 0xff00b4ff;
    private int defaultColor = 0xffff0000;

    private boolean frontal = true;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);

        maskRect = new RectF();
        paint = new Paint();
        paint.setColor(strokeColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setFaceInfo(DetectionFrame detectionFrame) {
        if (detectionFrame != null) {
            faceRect = detectionFrame.qL();
        } else {
            // A null frame clears the box, and onDraw then draws nothing.
            faceRect = null;
        }

        postInvalidate();
    }

    public void setFrontal(boolean isFrontal) {
        this.frontal = isFrontal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Read once into a local so that a concurrent setFaceInfo(null) cannot null it between the
        // check and the use.
        RectF faceRect = this.faceRect;
        if (faceRect == null) {
            return;
        }

        // Front camera preview is mirrored horizontally
        if (frontal) {
            // Mirroring inverts and swaps the x edges: with width 1000, left 0.2 and right 0.5,
            // the box spans x 500 to 800.
            maskRect.set(getWidth() * (1 - faceRect.right), getHeight()
                            * faceRect.top, getWidth() * (1 - faceRect.left),
                    getHeight() * faceRect.bottom);
        } else {
            maskRect.set(getWidth() * faceRect.left, getHeight() * faceRect.top,
                    getWidth() * faceRect.right, getHeight() * faceRect.bottom);
        }

        canvas.drawRect(maskRect, paint);
    }

}
