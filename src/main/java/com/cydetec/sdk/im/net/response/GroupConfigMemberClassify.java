/*
 * Holder that pairs a group name with the ucids of the members in it.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * A named group of members (by role) in a group conversation.
 */
public class GroupConfigMemberClassify {
    public String name;
    public List<String> ucids;
}
