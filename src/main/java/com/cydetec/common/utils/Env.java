/*
 * Holds constants only; DEBUG is a compile-time constant, so code branching on it is dropped when
 * it is false.
 */
package com.cydetec.common.utils;

/**
 * Build-time switches of the common utils.
 */
public final class Env {
    /** Extra checks and logs; off in the shipped build. */
    public static final boolean DEBUG = false;

    private Env() {
    }
}
