/*
 * Takes the full ConvBean list and returns the subset to count; installed through
 * IIM.setConvMsgUnreadFilter.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * Chooses which conversations count towards the unread total.
 */
public interface ConvMsgUnreadFilter {
    List<ConvBean> filterUnreadMsgConv(List<ConvBean> convBeanList);
}
