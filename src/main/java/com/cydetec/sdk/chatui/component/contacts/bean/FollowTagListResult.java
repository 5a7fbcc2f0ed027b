/*
 * Reply wrapper; each entry is a FollowTagInfo holding an id, a name and a count.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import java.util.List;

/**
 * The user's follow tags.
 */
public class FollowTagListResult {
    public List<FollowTagInfo> list;
}
