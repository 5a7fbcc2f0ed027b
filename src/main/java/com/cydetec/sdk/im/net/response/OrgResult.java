/*
 * Wraps a ShortUserInfo list one level down, inside the nested OrgUsers holder.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Members of an organisation unit.
 */
public class OrgResult {
    public OrgUsers user;

    public static class OrgUsers {
        public List<ShortUserInfo> list;
    }
}
