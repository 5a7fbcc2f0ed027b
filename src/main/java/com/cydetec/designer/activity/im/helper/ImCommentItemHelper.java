/*
 * Wraps each entry of a comment page response in an ImCommentItemBean, so the page can be shown by
 * an adapter as a list of AdapterItem objects.
 */
package com.cydetec.designer.activity.im.helper;

import com.ke.libcore.base.support.net.bean.im.ImCommentBean;
import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.cydetec.designer.activity.im.bean.ImCommentItemBean;

import java.util.ArrayList;
import java.util.List;

public class ImCommentItemHelper {
    public static final int TYPE_ITEM = 0;

    public static List<AdapterItem> extractPageList(ImCommentBean data) {
    	// A null response yields null rather than an empty list.
    	if (data == null) {
            return null;
        }
        List<AdapterItem> pageList = new ArrayList<>();
        List<ImCommentBean.ListBean> list = data.list;
        // A null or empty list leaves pageList empty, so any non-null response returns a list.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ImCommentItemBean imCommentItemBean = new ImCommentItemBean();
                imCommentItemBean.listBean = list.get(i);
                pageList.add(imCommentItemBean);
            }
        }
        return pageList;
    }
}
