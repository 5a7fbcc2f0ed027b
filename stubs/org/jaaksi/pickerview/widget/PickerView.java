// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. One wheel of a picker, built on the platform NumberPicker; the static fields are the global
// defaults: dql visible rows, dqn row height (dp), dqo loop, drd/dre outer/centre text size (sp),
// drh/dri centre/outer text colour.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * This wheel is built on NumberPicker, unlike the library's own custom-drawn wheel view.
 */
public class PickerView extends NumberPicker {
    public static int dql = 5;
    public static int dqn = 40;
    public static boolean dqo = false;
    public static int drd = 14;
    public static int dre = 16;
    public static int drh = 0xFF333333;
    public static int dri = 0xFF999999;

    public PickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams(0, (int) (dql * dqn * density + 0.5f), 1f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(drh);
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dre, context.getResources().getDisplayMetrics()));
            setSelectionDividerHeight(a.dqY);
        }
    }

    /**
     * Shows the values min..max with the given labels, keeping the current value when it fits.
     */
    public void setRange(int min, int max, String[] labels) {
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
        setDisplayedValues(labels);
        setWrapSelectorWheel(dqo);
        setValue(Math.max(min, Math.min(max, current)));
    }
}
