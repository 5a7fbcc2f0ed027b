/*
 * Adds right-button parsing from JSON and share configuration to the base NativeBridge.
 */
package com.ke.libcore.support.browser.bridge;

import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;

public interface NativeShareBridge extends NativeBridge {
    BaseRightButtonBean getRightButton(String json);
    void setShareConfigInNative(String json);
}
