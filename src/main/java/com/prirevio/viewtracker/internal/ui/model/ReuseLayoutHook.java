/*
 * A one-method callback that is handed a View at a time and returns nothing.
 */
package com.prirevio.viewtracker.internal.ui.model;

import android.view.View;

/**
 * Called for each view while a tracked layout is walked, so reused (recycled) item views can have
 * their tracking data refreshed.
 */
public interface ReuseLayoutHook {
    void hookView(View view);
}
