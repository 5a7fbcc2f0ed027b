/*
 * Groups conversation-account pairs under one collapsed account entry. The list starts empty and
 * changes only through add and remove.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.sdk.im.net.response.AccountCollapseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 折叠的账号
 */
public class ConvListFoldedAccountBean {

    public final AccountCollapseInfo mFoldedAccountBean;
    public final List<ConvListAccountBean> mAccountList;

    public ConvListFoldedAccountBean(AccountCollapseInfo account) {
        mFoldedAccountBean = account;
        mAccountList = new ArrayList<>();
    }

    public void addAccountBean(ConvListAccountBean account) {
        // contains relies on equals, which ConvListAccountBean does not override. So only the same
        // instance is skipped, and two beans holding equal data are both added.
        if(!mAccountList.contains(account)) {
            mAccountList.add(account);
        }
    }

    public void removeAccountBean(ConvListAccountBean account) {
        // Also matches by identity. Removing a bean that is not in the list changes nothing.
        mAccountList.remove(account);
    }

    @Override
    public String toString() {
        return "ConvListFoldedAccountBean{" +
                "mFoldedAccountBean=" + mFoldedAccountBean +
                ", mAccountList=" + mAccountList +
                '}';
    }
}
