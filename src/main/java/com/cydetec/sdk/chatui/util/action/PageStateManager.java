/*
 * Tracks the current and previous PageInfo and notifies registered IActionInIM listeners, in
 * registration order, whenever setCurrentPage replaces the current page.
 */
package com.cydetec.sdk.chatui.util.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PageStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PageInfo cureentPage = null;

    private PageInfo lastPageInfo = null;

    private List<IActionInIM> mActionListner = new ArrayList<IActionInIM>();

    public void setCurrentPage(PageInfo pageInfo) {
        if (PatchProxy.proxy(new Object[]{pageInfo}, this, changeQuickRedirect, false, 12631, new Class[]{PageInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old page's Context is released before listeners run, so onPageChanged receives a
        // previous page whose Context is already null; on the first call the previous page is
        // null.
        this.lastPageInfo = cureentPage;
        this.cureentPage = pageInfo;
        if (lastPageInfo != null) {
            lastPageInfo.relasePageContext();
        }
        notifyPageChanged();
    }

    public PageInfo getCurrentPage() {
        return cureentPage;
    }


    public void addPageChangeListner(IActionInIM action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 12632, new Class[]{IActionInIM.class}, Void.TYPE).isSupported) {
            return;
        }
        // Duplicates are kept, so a listener added twice is notified twice, and one removal drops
        // only one copy.
        mActionListner.add(action);
    }

    private void notifyPageChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Iterates the live list, so a listener that adds or removes listeners inside
        // onPageChanged makes this loop throw ConcurrentModificationException.
        for (IActionInIM action : mActionListner) {
            action.onPageChanged(lastPageInfo, cureentPage);
        }
    }

    public void removePageChangeListner(IActionInIM action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 12634, new Class[]{IActionInIM.class}, Void.TYPE).isSupported) {
            return;
        }
        if (action != null) {
            mActionListner.remove(action);
        }
    }
}
