/*
 * Contract for swapping and reading the object a dynamic proxy forwards its calls to.
 */
package com.cydetec.common.utils.dynamicproxy;

/**
 * Lets the holder of a dynamic proxy swap the object the proxy forwards to.
 */
public interface ProxyInstanceManagerInterface<T> {
    /** Sets the target and returns the previous one. */
    T setCallback(T callback);

    T getCallback();
}
