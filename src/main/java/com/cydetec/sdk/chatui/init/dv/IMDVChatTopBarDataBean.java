/*
 * Holder handed to a top-bar dynamic view: the conversation, the bar item's id and its TopBarZero
 * data. All are set once in the constructor and exposed as public final fields.
 */
package com.cydetec.sdk.chatui.init.dv;

import com.cydetec.sdk.chatui.conv.bean.TopBarZero;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * Business data of a dynamic view in the chat page's top bar.
 */
public class IMDVChatTopBarDataBean {
    public final ConvBean convBean;
    /**
     * id of the top bar item
     */
    public final String businessId;
    public final TopBarZero itemData;

    public IMDVChatTopBarDataBean(ConvBean convBean, String businessId, TopBarZero itemData) {
        this.convBean = convBean;
        this.businessId = businessId;
        this.itemData = itemData;
    }
}
