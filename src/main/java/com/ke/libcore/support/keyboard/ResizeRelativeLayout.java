/*
 * Watches where the layout's bottom edge sits on screen after each layout pass and reports changes
 * to an optional listener as a boolean. The first pass that finds a nonzero bottom only records
 * it. On each later change the listener gets true when the bottom lies below the line at three
 * quarters of the screen height, and false otherwise.
 */
package com.ke.libcore.support.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ke.libcore.EngineApplication;
import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResizeRelativeLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int previousBottom;
    private int keyboardHeightThreshold;
    private KeyboardChangeListener keyboardListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Multiplying before dividing keeps integer precision: a 1920 px screen gives a threshold
        // of 1440.
        this.keyboardHeightThreshold = DeviceUtil.getScreenHeight(EngineApplication.getInstance()) * 3 / 4;
    }

    public void setKeyboardChangeListener(KeyboardChangeListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // When a hot patch handles this method, the patched code runs instead and the body here is
        // skipped.
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 3232, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // On-screen top plus view height gives the on-screen bottom; a top of 75 and a height of
        // 1000 give 1075.
        int currentBottom = location[1] + b - t;
        if (currentBottom == previousBottom) {
            return;
        } else if (previousBottom == 0) {
            previousBottom = currentBottom;
            return;
        } else if (currentBottom > keyboardHeightThreshold) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(true);
            }
        } else if (keyboardListener != null) {
            keyboardListener.onKeyboardStateChanged(false);
        }
        previousBottom = currentBottom;
    }

    public interface KeyboardChangeListener {
        void onKeyboardStateChanged(boolean z);
    }
}
