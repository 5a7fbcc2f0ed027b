/*
 * Receives updated UserConfigInfo; added through IEventListener.registerUserConfigChangeListener.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.net.response.UserConfigInfo;

public interface IMUserConfigListener {
    void onUserConfigInfoUpdate(UserConfigInfo config);
}
