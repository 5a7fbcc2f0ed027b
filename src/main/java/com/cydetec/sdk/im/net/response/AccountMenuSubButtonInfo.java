/*
 * Plain holder for one account-menu sub-button's name, type, key and url strings.
 */
package com.cydetec.sdk.im.net.response;

public class AccountMenuSubButtonInfo {
    public String name;
    public String type;
    public String key;
    public String url;
}
