/*
 * Response holder listing the delegation options, each a title with its own scheme, next to a
 * status and jump scheme for the whole response.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import java.util.List;

/**
 * The ways a customer can delegate (e.g. to a shop), each with the scheme to open.
 */
public class DelegationTypeBean {
    public List<DelegationTypeScheme> schemes;
    public String status;
    public String jump_scheme;

    public static class DelegationTypeScheme {
        public String title;
        public String scheme;
    }
}
