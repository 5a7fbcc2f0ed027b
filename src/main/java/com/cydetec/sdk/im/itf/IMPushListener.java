/*
 * Single callback receiving an IMPushBean; registered through
 * IEventListener.registerIMPushListener.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.IMPushBean;

public interface IMPushListener {
    void onIMPushArrived(IMPushBean imPushBean);
}
