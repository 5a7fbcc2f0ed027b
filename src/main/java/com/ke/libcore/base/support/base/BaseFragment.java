/*
 * Base fragment that sends a page-view event each time a fragment is created, using a page code
 * resolved from the concrete subclass, so each subclass reports under its own page id.
 */
package com.ke.libcore.base.support.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ke.libcore.support.dig.PageIdResolver;
import com.ke.libcore.support.dig.event.ViewScreenEvent;
import com.cydetec.sdk.analytics.annotations.Pid;

@Pid("beiwosheji_app_beiwosheji")
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can return false from isSaveDigPv to skip the event, or override getUICode to
        // report a different code.
        if(isSaveDigPv()){
            new ViewScreenEvent().setUiCode(getUICode()).dispatch();
         }
    }

    public String getUICode() {
        return PageIdResolver.pageIdOf(getClass());
    }

    public boolean isSaveDigPv() {
        return true;
    }

}
