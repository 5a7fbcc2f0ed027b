/*
 * Carries one parameter map to subscribers; the constructor keeps the caller's map itself, and
 * getParams returns that same object.
 */
package com.ke.libcore.support.event;

import java.util.Map;

/**
 * A notification for open H5 pages: "name", "message" and an optional JS "callback".
 */
public class WebNotificationEvent {
    private Map<String, String> params;

    public WebNotificationEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
