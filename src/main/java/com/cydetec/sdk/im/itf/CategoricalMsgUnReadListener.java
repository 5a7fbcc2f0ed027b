/*
 * Listener that states the conversation types it wants through getConvTypesList and receives
 * ConvBean lists through updateCategoryUnReadCount.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * Hears the unread conversations of a set of conversation types.
 */
public interface CategoricalMsgUnReadListener {
    List<Integer> getConvTypesList();

    void updateCategoryUnReadCount(List<ConvBean> convBeanList);
}
