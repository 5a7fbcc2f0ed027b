/*
 * Merges three RxJava results, a contact group list, an organisation user response and a
 * follow-tag list, into one ContactsInfo. An empty list replaces any missing or failed group or
 * organisation input.
 */
package com.cydetec.sdk.chatui.component.contacts;

import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func3;

public class ContactsNewFun implements Func3<ContactGroupListResult,BaseResponse<OrgResult>,List<FollowTagBean>,ContactsInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ContactsInfo call(ContactGroupListResult result,BaseResponse<OrgResult> response,List<FollowTagBean> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result,response,list}, this, changeQuickRedirect, false, 8144, new Class[]{ContactGroupListResult.class,BaseResponse.class,List.class}, ContactsInfo.class);
        if (proxyResult.isSupported) {
            return (ContactsInfo) proxyResult.result;
        }
        // Defaults stay in place when the related input is missing, so the constructor never
        // receives null from these two.
        List data = new ArrayList<>();
        List group = new ArrayList<>();
        // The user list is taken only when errno is 0 and data and data.user are present. For
        // example, errno 5 leaves data empty. response.data.user.list itself may still be null.
        if (response!=null&&response.errno==0&&response.data!=null&&response.data.user!=null){
            data = response.data.user.list;
        }
        // group_categories is used as is and may be null even when result is not.
        if (result!=null){
            group =result.group_categories;
        }

        // The follow-tag list is passed through without any null check.
        return new ContactsInfo(group,data,list);
    }
}
