/*
 * Base activity that tags every screen built on it with an analytics page id and otherwise keeps
 * the engine base activity's behaviour.
 */
package com.ke.libcore.base.support.base;

import android.os.Bundle;

import com.ke.libcore.support.base.EngineBaseActivity;
import com.cydetec.sdk.analytics.annotations.Pid;

@Pid("beiwosheji_app_beiwosheji")
public class BaseActivity extends EngineBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
