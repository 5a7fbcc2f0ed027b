package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Single-field holder for a list of ShortUserInfo.
 */
public class UserDetailResult {
    public List<ShortUserInfo> list;
}
