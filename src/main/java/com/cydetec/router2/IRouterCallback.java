/*
 * One-method string callback passed through the request parameters to a method route.
 */
package com.cydetec.router2;

/**
 * Callback handed to a method route under a key (usually "callback"); the routed method reports
 * its result as a string.
 */
public interface IRouterCallback {
    void callback(String result);
}
