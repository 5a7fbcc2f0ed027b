/*
 * Decides for each activity whether the manager wraps its content view.
 */
package com.ke.libcore.support.expose.api;

import android.app.Activity;

/**
 * 用来过滤哪些Activity需要插入ExposureFrameLayout
 */
public interface ExposureFilter {
   boolean shouldAttach(Activity activity);
}
