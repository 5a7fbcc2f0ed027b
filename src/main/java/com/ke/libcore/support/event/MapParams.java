/*
 * Wraps a caller-supplied parameter map, kept by reference, not copied.
 */
package com.ke.libcore.support.event;

import java.util.Map;

public class MapParams {
    private Map<String, Object> params;

    public MapParams(Map<String, Object> params) {
        this.params = params;
    }
}
