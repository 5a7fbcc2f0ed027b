/*
 * Wraps each entry of a praise page response in an ImPraiseItemBean, so the page can be shown by
 * an adapter as a list of AdapterItem objects.
 */
package com.cydetec.designer.activity.im.helper;

import com.ke.libcore.base.support.net.bean.im.ImPraiseBean;
import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.cydetec.designer.activity.im.bean.ImPraiseItemBean;

import java.util.ArrayList;
import java.util.List;

public class ImPraiseItemHelper {
    public static final int TYPE_ITEM = 0;

    public static List<AdapterItem> extractPageList(ImPraiseBean data) {
    	// A null response yields null rather than an empty list.
    	if (data == null) {
            return null;
        }
        List<AdapterItem> pageList = new ArrayList<>();
        List<ImPraiseBean.ListBean> list = data.list;
        // A null or empty list leaves pageList empty, so any non-null response returns a list.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ImPraiseItemBean imPraiseItemBean = new ImPraiseItemBean();
                imPraiseItemBean.listBean = list.get(i);
                pageList.add(imPraiseItemBean);
            }
        }
        return pageList;
    }
}
