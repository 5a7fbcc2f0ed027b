/*
 * Fragment counterpart of the activity base: onCreate passes the class-derived UI code through new
 * b().aE(...).uV() unless a subclass overrides isSaveDigPv to return false; there is no status bar
 * hook here.
 */
package com.ke.libcore.support.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ke.libcore.support.c.b.b;
import com.ke.libcore.support.c.b_2;
import com.cydetec.sdk.analytics.annotations.Pid;

@Pid("beiwosheji_app_beiwosheji")
public class BaseFragment extends Fragment {

    protected boolean isSaveDigPv() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSaveDigPv()) {
            new b().aE(getUICode()).uV();
        }
    }

    protected String getUICode() {
        return b_2.l(getClass());
    }
}
