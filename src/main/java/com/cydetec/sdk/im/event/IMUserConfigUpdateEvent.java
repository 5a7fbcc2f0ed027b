/*
 * Wraps a UserConfigInfo so it can travel as one event; the reference is stored as given.
 */
package com.cydetec.sdk.im.event;

import com.cydetec.sdk.im.net.response.UserConfigInfo;

public class IMUserConfigUpdateEvent {
    public UserConfigInfo userConfigInfo;

    public IMUserConfigUpdateEvent(UserConfigInfo userConfigInfo) {
        this.userConfigInfo = userConfigInfo;
    }
}
