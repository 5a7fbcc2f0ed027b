/*
 * Plain data holder with long conv_id and expire_time, an int action, and string business name,
 * business data, location and uniq_id fields.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Push command updating part of the chat UI (ui_location "top_bar" or "menu_action"); action 1 removes the element; expire_time in seconds.
 */
public class UpdatePartialUiCmdBean {
    public long conv_id;
    public String biz_name;
    public String biz_data;
    public String ui_location;
    public int action;
    public String uniq_id;
    public long expire_time;
}
