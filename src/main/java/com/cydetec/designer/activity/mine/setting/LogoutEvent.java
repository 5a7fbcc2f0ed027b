/*
 * Immutable event with optional text; because it is posted sticky, a subscriber that registers
 * after the post still receives it.
 */
package com.cydetec.designer.activity.mine.setting;

/**
 * Posted (sticky) by SettingActivity after logout; MineFragment receives it and opens the login
 * screen. The message may be null.
 */
public class LogoutEvent {
    private final String message;

    public LogoutEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
