package com.ke.libcore.support.event;

import java.util.Map;

/**
 * An event for H5 pages: its name, message and optional JS callback, as a parameter map.
 */
public class MapEvent {
    private Map<String, String> params;

    public MapEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
