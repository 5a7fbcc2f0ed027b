/*
 * Draws a full ring in a fixed colour and, over it, an arc whose sweep is the stored progress
 * times 360 degrees. setProgress clamps the value, picks the arc colour for recording or playback
 * and asks for a redraw, and both rings use one oval computed from the current size.
 */
package com.ke.libcore.support.audiorecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the record/play button showing progress from 0 to 1 (red while recording, blue
 * while playing).
 */
public class AudioRecordPlayCircleView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;

    public AudioRecordPlayCircleView(Context context) {
        this(context, null);
    }

    public AudioRecordPlayCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param progress  0..1 (values outside are clamped)
     * @param recording true while recording, false while playing back
     */
    public void setProgress(double progress, boolean recording) {
        // For example 1.4 becomes 1 and -0.2 becomes 0, so the sweep never exceeds one full turn.
        this.progress = Math.max(0, Math.min(1, progress));
        progressPaint.setColor(recording ? Color.parseColor("#FFE84A3C") : Color.parseColor("#FF3072F6"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        // Inset by half the stroke width because the stroke is centred on the oval; otherwise its
        // outer half would be cut off at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 0.25 gives a 90-degree
        // arc ending at the right side.
        canvas.drawArc(oval, -90, (float) (360 * progress), false, progressPaint);
    }
}
