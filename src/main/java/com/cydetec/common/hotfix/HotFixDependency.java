/*
 * Interface through which the host supplies the hotfix module's settings: a debug flag, the
 * parameters and default fields for statistics events, the inner version and an app key.
 */
package com.cydetec.common.hotfix;

import com.cydetec.common.dig.DigParams;

import java.util.HashMap;

/**
 * Values the host app hands to LJHotFixSdk.init.
 */
public interface HotFixDependency {
    boolean isDebug();

    /** Common parameters of the hotfix statistics events. */
    DigParams getDigParam();

    /** Default fields (ucid, ssid, pid) of the hotfix statistics events. */
    HashMap<String, String> getDigDefaultMap();

    /** Inner version of the app; patches are matched against it. */
    String getInnerVersion();

    String getAppKey();
}
