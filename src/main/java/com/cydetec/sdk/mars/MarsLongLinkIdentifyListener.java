/*
 * Callback that receives the raw bytes of a long-link identify response.
 */
package com.cydetec.sdk.mars;

public interface MarsLongLinkIdentifyListener {
    void onMarsLongLinkIdentifyResponse(byte[] data);
}
