/*
 * Wrapper holding the list of account details that fetchAccountList returns.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Official accounts the user can see.
 */
public class AccountListResponse {
    public List<AccountDetailInfo> list;
}
