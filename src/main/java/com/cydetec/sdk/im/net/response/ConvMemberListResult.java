/*
 * A list of ShortUserInfo members together with an int total.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class ConvMemberListResult {
    public List<ShortUserInfo> list;
    public int total;
}
