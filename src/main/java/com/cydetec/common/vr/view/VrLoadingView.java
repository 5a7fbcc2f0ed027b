/*
 * Reads autoplay, repeat and an optional image from XML, then ties its animation to the window.
 * Attaching starts the animation when autoplay is on, and detaching always stops it. start and
 * stop act only when the current drawable is an AnimationDrawable, so any other image is shown
 * still.
 */
package com.cydetec.common.vr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Frame-animation loading image of the VR page: its drawable (an animation list) starts when the
 * view is attached if autoplay is set, and is stopped and dropped by tryRecycleAnimationDrawable.
 */
public class VrLoadingView extends ImageView {
    /**
     * Both default to true and are changed only by XML attributes, so a view made in code always
     * autoplays and loops.
     */
    private boolean autoplay = true;
    private boolean repeat = true;

    public VrLoadingView(Context context) {
        this(context, null);
    }

    public VrLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VrLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.cydetec.common.vr.R.styleable.VrLoadingView);
            autoplay = ta.getBoolean(com.cydetec.common.vr.R.styleable.VrLoadingView_autoplay, true);
            repeat = ta.getBoolean(com.cydetec.common.vr.R.styleable.VrLoadingView_repeat, true);
            Drawable src = ta.getDrawable(com.cydetec.common.vr.R.styleable.VrLoadingView_src);
            // Recycled before the drawable is set; the values needed later were already copied
            // into fields.
            ta.recycle();
            if (src != null) {
                setImageDrawable(src);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoplay) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so the animation does not keep running off screen.
        stop();
        super.onDetachedFromWindow();
    }

    public void start() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) d;
            // One-shot is set on every start, so the repeat attribute overrides the animation
            // list's own oneshot setting.
            anim.setOneShot(!repeat);
            anim.start();
        }
    }

    public void stop() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
    }

    /** Stops the animation and lets its frames go. */
    public void tryRecycleAnimationDrawable() {
        stop();
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) d;
            for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                // Each frame's callback, and then the list's own, is cleared, so no drawable keeps
                // a reference to its callback.
                anim.getFrame(i).setCallback(null);
            }
            anim.setCallback(null);
        }
        // After this the view has no drawable, and start does nothing until a new animation list
        // is set.
        setImageDrawable(null);
    }
}
