/*
 * List item wrapping one comment entry from ImCommentBean. Its item type is always 0, the key
 * under which IMCommentActivity registers its only binder.
 */
package com.cydetec.designer.activity.im.bean;

import com.ke.libcore.base.support.net.bean.im.ImCommentBean;
import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImCommentItemBean extends BaseItemBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImCommentBean.ListBean listBean;

    @Override
    public int getItemType() {
        return 0;
    }
}
