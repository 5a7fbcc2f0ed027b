/*
 * Click event whose type is "AppClick", with the event id supplied by the caller.
 */
package com.ke.libcore.support.dig.event;

/**
 * 点击事件
 */
public class ClickEvent extends DigEvent{

    public ClickEvent(String evt) {
        super(evt);
    }

    @Override
    public String getEventType() {
        return "AppClick";
    }
}
