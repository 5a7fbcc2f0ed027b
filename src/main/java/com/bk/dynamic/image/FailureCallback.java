/*
 * Failure callback carrying an integer code, the exception and a parameter map.
 */
package com.bk.dynamic.image;

import java.util.Map;

public interface FailureCallback {
    void onFailure(int code, Exception exception, Map params);
}
