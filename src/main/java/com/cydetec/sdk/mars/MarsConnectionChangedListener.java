/*
 * Callback that receives a single flag each time the connection state changes.
 */
package com.cydetec.sdk.mars;

public interface MarsConnectionChangedListener {
    void onMarsConnectionChanged(boolean isConnected);
}
