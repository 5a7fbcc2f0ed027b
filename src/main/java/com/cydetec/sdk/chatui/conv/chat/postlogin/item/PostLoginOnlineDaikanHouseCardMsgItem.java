/*
 * A second-hand house card that reuses its parent's bean, holder creation and daikan binding
 * unchanged, and reports view type 2 instead of 3.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PostLoginOnlineDaikanHouseCardMsgItem extends PostLoginRushiHouseCardMsgItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PostLoginOnlineDaikanHouseCardMsgItem(SecondHandHouseCardBean bean) {
        super(bean);
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
