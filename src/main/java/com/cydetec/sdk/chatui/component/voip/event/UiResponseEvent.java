/*
 * Wraps the UiItem list of a UiResponseBean by reference; the list is not copied, so changes to it
 * are seen by every holder.
 */
package com.cydetec.sdk.chatui.component.voip.event;

import com.cydetec.sdk.chatui.component.voip.bean.UiResponseBean;

import java.util.List;

/**
 * Server-driven UI items for the call screen.
 */
public class UiResponseEvent {
    public List<UiResponseBean.UiItem> uiItems;

    public UiResponseEvent(List<UiResponseBean.UiItem> uiItems) {
        this.uiItems = uiItems;
    }
}
