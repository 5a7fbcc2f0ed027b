/*
 * Single-method hook; how fields are chosen is up to each implementation.
 */
package com.cydetec.router2;

/**
 * Fills the fields of a routed target from its request extras.
 */
public interface ParamInjector {
    void inject(Object obj);
}
