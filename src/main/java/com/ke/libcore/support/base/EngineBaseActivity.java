/*
 * Lets subclasses shape onCreate through three hooks: isSaveDigPv and isStatusBarTint switch the
 * page-view record and the transparent status bar on or off, and getUICode supplies the code
 * attached to the record.
 */
package com.ke.libcore.support.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ke.libcore.support.dig.PageIdResolver;
import com.ke.libcore.support.dig.event.ViewScreenEvent;
import com.ke.libcore.support.statusbar.StatusBarTintUtil;

/**
 * Base of the library's activities: records a page view with the screen's UI code when created,
 * and can draw the content under a transparent status bar.
 */
public class EngineBaseActivity extends AppCompatActivity {

    /**
     * Override to return false to skip the page-view record made in onCreate.
     */
    protected boolean isSaveDigPv() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These hooks run inside the base onCreate, so overrides cannot rely on fields that a
        // subclass sets later in its own onCreate.
        if (isSaveDigPv()) {
            // Records a page view tagged with this screen's UI code.
            new ViewScreenEvent().setUiCode(getUICode()).dispatch();
        }
        if (isStatusBarTint()) {
            // With tinting on, content is drawn under a transparent status bar.
            getWindow().getDecorView().setFitsSystemWindows(false);
            new StatusBarTintUtil(this).setStatusBarTintColor(Color.TRANSPARENT);
        }
    }

    protected String getUICode() {
        // Resolved from the runtime class, so each subclass gets its own code unless it overrides
        // this method.
        return PageIdResolver.pageIdOf(getClass());
    }

    /**
     * Off by default; override to return true to turn on the transparent status bar.
     */
    protected boolean isStatusBarTint() {
        return false;
    }
}
