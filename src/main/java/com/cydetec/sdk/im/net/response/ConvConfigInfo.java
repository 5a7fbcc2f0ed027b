/*
 * Per-conversation settings holder: three boolean switches, block details, a list of
 * ConvConfigMenuItem entries and a ShortUserInfo.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Settings of one conversation.
 */
public class ConvConfigInfo {
    public boolean is_stickytop;
    public boolean is_nodisturb;
    public boolean is_blocked;
    public List<String> block_reason;
    public boolean add_member_switch;
    public String set_block_url;
    public List<ConvConfigMenuItem> menulist;
    public ShortUserInfo user_info;
}
