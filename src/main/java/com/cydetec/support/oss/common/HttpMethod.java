/*
 * Lists the six HTTP request methods, from DELETE to OPTIONS.
 */
package com.cydetec.support.oss.common;

import com.meituan.robust.ChangeQuickRedirect;

public enum HttpMethod {
    DELETE,
    GET,
    HEAD,
    POST,
    PUT,
    OPTIONS;

    public static ChangeQuickRedirect changeQuickRedirect;
}
