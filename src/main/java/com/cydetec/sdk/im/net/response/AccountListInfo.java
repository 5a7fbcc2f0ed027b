/*
 * Official accounts grouped into subscribe, function and notification lists.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class AccountListInfo {
    public List<AccountInfo> subscribe;
    public List<AccountInfo> function;
    public List<AccountInfo> notification;
}
