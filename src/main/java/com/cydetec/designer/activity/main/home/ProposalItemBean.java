/*
 * Wraps one proposal from the tab data as a list item with fixed type 1, the type the home adapter
 * maps to the proposal binder.
 */
package com.cydetec.designer.activity.main.home;

import com.ke.libcore.base.support.net.bean.home.tabs.HomeTabsBean;
import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ProposalItemBean extends BaseItemBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HomeTabsBean.ProposalBean proposalBean;

    public ProposalItemBean() {
    }
    public int getItemType() {
        return 1;
    }
}
