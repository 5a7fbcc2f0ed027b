/*
 * Supplies a client's server address and whether its log is printed.
 */
package com.cydetec.common.dig;

/**
 * Settings of a statistics client.
 */
public interface DigConfig {
    /** Address the events are sent to; it also selects the upload policy (see DigUtils). */
    String getServerType();

    boolean isPrintLogCat();
}
