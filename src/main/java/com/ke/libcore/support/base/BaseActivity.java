/*
 * Base activity that, in onCreate, passes the class's UI code through new b().aE(...).uV() unless
 * a subclass overrides isSaveDigPv to return false, and makes the status bar transparent when a
 * subclass overrides isStatusBarTint to return true. Subclasses change this behaviour only through
 * those two hooks and getUICode.
 */
package com.ke.libcore.support.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ke.libcore.support.c.b.b;
import com.ke.libcore.support.c.b_2;
import com.ke.libcore.support.j.a;
import com.cydetec.sdk.analytics.annotations.Pid;

@Pid("beiwosheji_app_beiwosheji")
public class BaseActivity extends AppCompatActivity {

    protected boolean isSaveDigPv() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSaveDigPv()) {
            new b().aE(getUICode()).uV();
        }
        if (isStatusBarTint()) {

            // Lets content extend under the status bar instead of being inset below it, so the
            // transparent color shows the page behind.
            getWindow().getDecorView().setFitsSystemWindows(false);
            new a(this).setStatusBarTintColor(Color.TRANSPARENT);
        }
    }

    protected String getUICode() {
        // Derived from the runtime class, so each subclass gets its own code without overriding.
        return b_2.l(getClass());
    }

    protected boolean isStatusBarTint() {
        return false;
    }


}
