/*
 * Reply wrapper whose single list carries the short user info of the tag's members.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * One page of the members of a follow tag.
 */
public class FollowMemberListResult {
    public List<ShortUserInfo> list;
}
