/*
 * Separates user toggles from programmatic changes: a tap reaches toggle, which reports the new
 * state, and a change made inside a touch event without toggle is reported by onTouchEvent.
 * setChecked alone goes through neither path, so it stays silent.
 */
package com.ke.libcore.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch that reports only the user's own toggles; setChecked from code does not call the
 * listener.
 */
public class CustomSwitch extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private OnCheckedChangeListener listener;

    /**
     * Set by toggle during a touch event so onTouchEvent does not report the same change twice.
     */
    private boolean toggledInTouch;

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasChecked = isChecked();
        // Cleared before the superclass handles the event so the flag reflects only this event.
        toggledInTouch = false;
        boolean handled = super.onTouchEvent(ev);
        if (isChecked() != wasChecked && !toggledInTouch && listener != null) {
            listener.onCheckedChanged(isChecked());
        }
        return handled;
    }

    @Override
    public void toggle() {
        toggledInTouch = true;
        super.toggle();
        if (listener != null) {
            listener.onCheckedChanged(isChecked());
        }
    }
}
