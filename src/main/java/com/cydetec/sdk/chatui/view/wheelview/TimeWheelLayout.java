/*
 * Lays out three NumberPicker wheels side by side and keeps their bounds inside a start and an end
 * time. A change of hour recomputes the minute bounds, and those recompute the second bounds, so
 * only times between mStart and mEnd can be picked. setRange stores new bounds and selects a time
 * through applyRange. Every change of bounds and every setTimeFormatter call rebuilds the wheel
 * texts. setMode only hides wheels, so hidden wheels keep their bounds and values.
 */
package com.cydetec.sdk.chatui.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.cydetec.sdk.chatui.conv.bean.TimeBean;

/**
 * Time picker made of wheels for hour, minute and second. {@link #setMode(int)} picks the wheels
 * shown (bit flags: 1 hour, 2 minute, 4 second; 3 = hour and minute).
 */
public class TimeWheelLayout extends LinearLayout {

    public static final int MODE_HOUR = 1;
    public static final int MODE_MINUTE = 2;
    public static final int MODE_SECOND = 4;

    /**
     * Texts of the wheel values.
     */
    public interface TimeFormatter {
        String formatHour(int hour);

        String formatMinute(int minute);

        String formatSecond(int second);
    }

    private final NumberPicker mHourWheel;
    private final NumberPicker mMinuteWheel;
    private final NumberPicker mSecondWheel;
    /**
     * Defaults cover the whole day. setRange replaces a bound only when it is given a non-null
     * value.
     */
    private TimeBean mStart = new TimeBean(0, 0, 0);
    private TimeBean mEnd = new TimeBean(23, 59, 59);
    /**
     * When null, values are shown as two-digit numbers.
     */
    private TimeFormatter mFormatter;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHourWheel = newWheel(context);
        mMinuteWheel = newWheel(context);
        mSecondWheel = newWheel(context);
        // NumberPicker.setValue does not call this listener, so code that sets values must update
        // the dependent wheels itself, as applyRange does.
        mHourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMinuteRange();
            }
        });
        mMinuteWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateSecondRange();
            }
        });
        // Shows the hour and minute wheels and selects 00:00:00.
        setMode(MODE_HOUR | MODE_MINUTE);
        applyRange(mStart);
    }

    private NumberPicker newWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the wheel's text from taking focus for typing, and turns off wrapping so the wheel
        // stops at its bounds.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(picker, lp);
        return picker;
    }

    public void setMode(int mode) {
        mHourWheel.setVisibility((mode & MODE_HOUR) != 0 ? VISIBLE : GONE);
        mMinuteWheel.setVisibility((mode & MODE_MINUTE) != 0 ? VISIBLE : GONE);
        mSecondWheel.setVisibility((mode & MODE_SECOND) != 0 ? VISIBLE : GONE);
    }

    /**
     * @param start    first selectable time
     * @param end      last selectable time
     * @param selected time selected at first
     */
    public void setRange(TimeBean start, TimeBean end, TimeBean selected) {
        if (start != null) {
            mStart = start;
        }
        if (end != null) {
            mEnd = end;
        }
        applyRange(selected != null ? selected : mStart);
    }

    public void setTimeFormatter(TimeFormatter formatter) {
        mFormatter = formatter;
        refreshTexts(mHourWheel, 0);
        refreshTexts(mMinuteWheel, 1);
        refreshTexts(mSecondWheel, 2);
    }

    public int getSelectedHour() {
        return mHourWheel.getValue();
    }

    public int getSelectedMinute() {
        return mMinuteWheel.getValue();
    }

    public int getSelectedSecond() {
        return mSecondWheel.getValue();
    }

    private void applyRange(TimeBean selected) {
        // If the end hour is before the start hour, the range shrinks to the start hour alone.
        setWheelRange(mHourWheel, mStart.hour, Math.max(mStart.hour, mEnd.hour), 0);
        // Values are set in the order hour, minute, second because each wheel's bounds depend on
        // the wheels before it. updateSecondRange runs again after the minute is set, because
        // updateMinuteRange computed it with the old minute.
        mHourWheel.setValue(clamp(selected.hour, mHourWheel.getMinValue(), mHourWheel.getMaxValue()));
        updateMinuteRange();
        mMinuteWheel.setValue(clamp(selected.minute, mMinuteWheel.getMinValue(), mMinuteWheel.getMaxValue()));
        updateSecondRange();
        mSecondWheel.setValue(clamp(selected.second, mSecondWheel.getMinValue(), mSecondWheel.getMaxValue()));
    }

    private void updateMinuteRange() {
        int hour = mHourWheel.getValue();
        // With bounds 09:30:00 to 18:15:45, hour 9 gives minutes 30 to 59, hour 18 gives 0 to 15,
        // and any other hour gives 0 to 59.
        int min = hour == mStart.hour ? mStart.minute : 0;
        int max = hour == mEnd.hour ? mEnd.minute : 59;
        setWheelRange(mMinuteWheel, min, Math.max(min, max), 1);
        updateSecondRange();
    }

    private void updateSecondRange() {
        int hour = mHourWheel.getValue();
        int minute = mMinuteWheel.getValue();
        // Seconds are limited only at the exact start or end minute. With the same bounds, 18:15
        // gives seconds 0 to 45.
        int min = hour == mStart.hour && minute == mStart.minute ? mStart.second : 0;
        int max = hour == mEnd.hour && minute == mEnd.minute ? mEnd.second : 59;
        if (mEnd.second == 0 && max == 0 && !(hour == mEnd.hour && minute == mEnd.minute)) {
            max = 59;
        }
        setWheelRange(mSecondWheel, min, Math.max(min, max), 2);
    }

    private void setWheelRange(NumberPicker wheel, int min, int max, int kind) {
        int value = wheel.getValue();
        // Cleared first so that the old text array, sized for the old bounds, is not used with
        // values of the new range. refreshTexts installs a matching array afterwards.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        // The previous value is kept when possible, so changing the hour keeps the chosen minute
        // unless it falls outside the new bounds.
        wheel.setValue(clamp(value, min, max));
        refreshTexts(wheel, kind);
    }

    private void refreshTexts(NumberPicker wheel, int kind) {
        int min = wheel.getMinValue();
        int max = wheel.getMaxValue();
        String[] texts = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            String text;
            if (mFormatter == null) {
                // Single digits get a leading zero, so 7 becomes 07.
                text = v < 10 ? "0" + v : String.valueOf(v);
            } else if (kind == 0) {
                text = mFormatter.formatHour(v);
            } else if (kind == 1) {
                text = mFormatter.formatMinute(v);
            } else {
                text = mFormatter.formatSecond(v);
            }
            texts[v - min] = text;
        }
        wheel.setDisplayedValues(texts);
    }

    private static int clamp(int v, int min, int max) {
        // For example, clamp(75, 0, 59) is 59 and clamp(-3, 0, 59) is 0.
        return Math.max(min, Math.min(max, v));
    }
}
