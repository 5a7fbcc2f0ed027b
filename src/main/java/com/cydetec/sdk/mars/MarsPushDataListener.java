/*
 * Callback that is handed each MarsPushData as it arrives.
 */
package com.cydetec.sdk.mars;

public interface MarsPushDataListener {
    void onMarsPushDataArrived(MarsPushData marsPushData);
}
