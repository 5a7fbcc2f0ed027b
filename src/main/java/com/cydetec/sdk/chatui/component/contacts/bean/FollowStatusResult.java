/*
 * Reply wrapper with the same Map<String, Boolean> shape that IContacts.searchFollowStatus
 * delivers.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import java.util.Map;

/**
 * Follow state by ucid.
 */
public class FollowStatusResult {
    public Map<String, Boolean> follow;
}
