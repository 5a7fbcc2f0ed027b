/*
 * Single-field holder for ban_list, a list of strings.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Users banned from speaking.
 */
public class BanResult {
    public List<String> ban_list;
}
