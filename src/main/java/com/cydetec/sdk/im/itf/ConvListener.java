/*
 * Callback with no arguments, so listeners must re-read conversation data themselves.
 */
package com.cydetec.sdk.im.itf;

public interface ConvListener {
    void onConvUpdated();
}
