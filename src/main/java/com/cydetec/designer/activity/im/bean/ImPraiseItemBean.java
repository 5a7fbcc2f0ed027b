/*
 * List item wrapping one praise entry from ImPraiseBean. Its item type is always 0, the key under
 * which IMPraiseCollectActivity registers its only binder.
 */
package com.cydetec.designer.activity.im.bean;

import com.ke.libcore.base.support.net.bean.im.ImPraiseBean;
import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImPraiseItemBean extends BaseItemBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImPraiseBean.ListBean listBean;

    @Override
    public int getItemType() {
        return 0;
    }
}
