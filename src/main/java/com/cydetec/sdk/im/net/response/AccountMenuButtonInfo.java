/*
 * One menu button with a name, type, key and url, plus a list of sub buttons.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class AccountMenuButtonInfo {
    public String name;
    public String type;
    public String key;
    public String url;
    public List<AccountMenuSubButtonInfo> sub_button;
}
