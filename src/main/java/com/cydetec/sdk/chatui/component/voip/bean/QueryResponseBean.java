/*
 * Mirrors DialingRequestBean's fields plus valid; any key missing from the JSON leaves its field
 * at 0, false or null.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * Answer to a call query (cmd 780): whether the call is still valid, and its data.
 */
public class QueryResponseBean {
    public boolean valid;
    public AVVersionBean version;
    public String calling_ucid;
    public String called_ucid;
    public int room_id;
    public String call_id;
    public String calling_avatar;
    public String calling_name;
    public int popup_duration;
    public BizDataBean biz_data;
}
