/*
 * Maps a member-list response to its list of ShortUserInfo and saves each member as a User row, so
 * later local lookups find them. A null response, a nonzero errno, missing data or an empty list
 * all return null. An empty member list is therefore never passed on as an empty list.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.ConvMemberListResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ConvMemberListFunc implements Func1<ConvMemberListResponse, List<ShortUserInfo>> {
    private static final String TAG = ConvMemberListFunc.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<ShortUserInfo> call(ConvMemberListResponse convMemberListResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convMemberListResponse}, this, changeQuickRedirect, false, 14427, new Class[]{ConvMemberListResponse.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else if (convMemberListResponse == null) {
            return null;
        } else {
            // Only this error branch logs. It then falls through to the final return null.
            if (convMemberListResponse.errno != 0) {
                Logg.i(TAG, "fetchConvMemberList,convMemberListResponse = " + JsonTools.toJson(convMemberListResponse));
            } else if (convMemberListResponse.data == null || CollectionUtil.isEmpty(convMemberListResponse.data.list)) {
                return null;
            } else {
                // The returned list is the response's own list object, and the User rows are built
                // from its entries one to one.
                List<ShortUserInfo> convMemberList = convMemberListResponse.data.list;
                List<User> userList = new ArrayList<>(convMemberList.size());
                for (ShortUserInfo shortUserBean : convMemberList) {
                    userList.add(shortUserBean.buildUser());
                }
                // Users are saved before the list is returned, so anything downstream can already
                // read them from the database.
                DBManager.getInstance().getUserDaoHelper().insertUserList(userList);
                return convMemberList;
            }
            return null;
        }
    }
}
