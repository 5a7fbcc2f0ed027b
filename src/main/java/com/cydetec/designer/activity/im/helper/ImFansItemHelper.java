/*
 * Wraps each entry of a fans page response in an ImFansItemBean, so the page can be shown by an
 * adapter as a list of AdapterItem objects.
 */
package com.cydetec.designer.activity.im.helper;

import com.ke.libcore.base.support.net.bean.im.ImFansBean;
import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.cydetec.designer.activity.im.bean.ImFansItemBean;

import java.util.ArrayList;
import java.util.List;

public class ImFansItemHelper {
    public static final int TYPE_ITEM = 0;

    public static List<AdapterItem> extractPageList(ImFansBean data) {
    	// A null response yields null, not an empty list.
    	if (data == null) {
            return null;
        }
        List<AdapterItem> pageList = new ArrayList<>();
        List<ImFansBean.ListBean> list = data.list;
        // A null or empty list leaves pageList empty, so any non-null response returns a list.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ImFansItemBean imFansItemBean = new ImFansItemBean();
                imFansItemBean.listBean = list.get(i);
                pageList.add(imFansItemBean);
            }
        }
        return pageList;
    }
}
