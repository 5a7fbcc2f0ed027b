/*
 * Pairs one conversation with the account info shown for it in the conversation list. Both fields
 * are final and set once in a constructor.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Parcel;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;

/**
 * 会话和账号的Bean
 */
public class ConvListAccountBean {

    public final ConvBean mConvBean;
    public final AccountInfo mAccountBean;

    public ConvListAccountBean(ConvBean convBean, AccountInfo accountBean) {
        mConvBean = convBean;
        mAccountBean = accountBean;
    }

    /**
     * Reads the conversation first and the account second, so whatever wrote this parcel must have
     * written them in that same order.
     */
    public ConvListAccountBean(Parcel cr) {
        mConvBean = cr.readParcelable(ConvBean.class.getClassLoader());
        mAccountBean = cr.readParcelable(AccountInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "ConvListAccountBean{" +
                "mConvBean=" + mConvBean +
                ", mAccountBean=" + mAccountBean +
                '}';
    }
}
