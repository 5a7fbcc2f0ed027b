/*
 * Carries a single number string set once in the constructor, with no formatting or validation
 * applied.
 */
package com.cydetec.sdk.chatui.component.voip.event;

/**
 * Phone number the caller can switch to, sent with the dialing response.
 */
public class PhoneNumEvent {
    public String phoneNum;

    public PhoneNumEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
