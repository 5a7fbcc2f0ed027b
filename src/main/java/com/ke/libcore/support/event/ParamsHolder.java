/*
 * Holds a string parameter map that getParams returns as stored.
 */
package com.ke.libcore.support.event;

import java.util.Map;

public class ParamsHolder {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }
}
