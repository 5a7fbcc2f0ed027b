/*
 * Single-callback interface, added with IEventListener.registerBackgroudMsgListener and removed
 * with unregisterBackgroundMsgListener; the two method names are spelled differently.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.notice.MessageTransferRouterBean;

/**
 * Hears messages routed to the background (not shown in an open conversation).
 */
public interface BackgroundMsgListener {
    void onBackgroudMessageArrived(MessageTransferRouterBean routerBean);
}
