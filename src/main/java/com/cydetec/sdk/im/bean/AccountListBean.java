/*
 * Holds the user's official accounts in three lists: subscribed, function and notification
 * accounts.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import java.util.List;

/**
 * Official accounts of the user, by category.
 */
public class AccountListBean {
    public List<AccountDetailInfo> subscribeList;
    public List<AccountDetailInfo> functionList;
    public List<AccountDetailInfo> notificationList;
}
