/*
 * One-method hook through which the push info is handed over.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.IMPushInfo;

/**
 * Hands the device push token to the IM server.
 */
public interface IPushProxy {
    void setIMPushInfo(IMPushInfo pushInfo);

}
