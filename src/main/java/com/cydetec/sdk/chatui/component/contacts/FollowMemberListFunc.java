/*
 * RxJava mapping step that takes a follow-member response, saves each member to the local user
 * table as a User, and passes the response's ShortUserInfo list downstream.
 */
package com.cydetec.sdk.chatui.component.contacts;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowMemberListResult;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * 关注成员列表rxjava函数.
 * 把接口返回的用户插入到本地数据库上
 */
public class FollowMemberListFunc implements Func1<BaseResponse<FollowMemberListResult>, List<ShortUserInfo>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ShortUserInfo> call(BaseResponse<FollowMemberListResult> response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8150, new Class[]{BaseResponse.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Returns null, not an empty list, for a missing response, a non-zero errno, missing data
        // or an empty member list, so downstream steps must handle null.
        if (response == null || response.errno != 0 || response.data == null || CollectionUtil.isEmpty(response.data.list)) {
            return null;
        }
        List<ShortUserInfo> followMemberUserList = response.data.list;
        // Sized to the member count so the loop adds without growing the list.
        List<User> users = new ArrayList<>(followMemberUserList.size());
        for (ShortUserInfo contactsDynamicGridBean : followMemberUserList) {
            User user = contactsDynamicGridBean.buildUser();
            users.add(user);
        }
        // One batch insert after all conversions. The original ShortUserInfo list is returned, not
        // the built User objects.
        DBManager.getInstance().getUserDaoHelper().insertUserList(users);
        return followMemberUserList;
    }
}
