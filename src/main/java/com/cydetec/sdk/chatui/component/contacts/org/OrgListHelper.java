/*
 * Turns the short user records from the organization query into list rows, one row per user, after
 * sorting the users by the pinyin of their names.
 */
package com.cydetec.sdk.chatui.component.contacts.org;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.component.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.component.contacts.org.listitem.OrgUserListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class OrgListHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private constructor; the class is used only through its static method.
     */
    OrgListHelper() {}

    /**
     * 转化org list数据  用于list显示
     *
     * @param datas 数据源
     */
    static List<IOrgListItem> convertOrgList(List<ShortUserInfo> datas, ContactsOperationCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{datas, callback}, null, changeQuickRedirect, true, 8375, new Class[]{List.class, ContactsOperationCallback.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Null or empty input returns null, not an empty list. OrgListAdapter.setItems treats both
        // cases as the empty row.
        if (CollectionUtil.isEmpty(datas)) {
            return null;
        }
        // The sort's result isn't captured, so the rows follow whatever order datas has after this
        // call.
        ContactsUtil.sortUserNameByPinYin(datas);
        List<IOrgListItem> list = new ArrayList<>(datas.size());
        for (ShortUserInfo user : datas) {
            // Every row is handed the same callback instance.
            list.add(new OrgUserListItem(user, callback));
        }
        return list;
    }
}
