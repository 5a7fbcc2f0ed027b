/*
 * Screen-view event with the fixed event id "1,3" and type "AppViewScreen".
 */
package com.ke.libcore.support.dig.event;

/**
 * 曝光事件
 */
public class ViewScreenEvent extends DigEvent{
    public ViewScreenEvent() {
        super("1,3");
    }

    @Override
    public String getEventType() {
        return "AppViewScreen";
    }
}
