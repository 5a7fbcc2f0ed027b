/*
 * Supplies the combining step for two RxJava results, handing a follow-tag list and a conversation
 * list together to a new ContactsInfo.
 */
package com.cydetec.sdk.chatui.component.contacts;

import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import rx.functions.Func2;

/**
 * 把关注标签列表和会话列表合并为 ContactsInfo.
 */
public class ContactsFunc implements Func2<List<FollowTagBean>, List<ConvBean>, ContactsInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ContactsInfo call(List<FollowTagBean> followTagBeans, List<ConvBean> prirevioContactsBeans) {
        // A patch installed in changeQuickRedirect that reports the call as supported replaces the
        // body. Otherwise both lists, null or not, reach the ContactsInfo constructor unchanged,
        // with no filtering or copying here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{followTagBeans,prirevioContactsBeans}, this, changeQuickRedirect, false, 8040, new Class[]{List.class,List.class}, ContactsInfo.class);
        if (proxyResult.isSupported) {
            return (ContactsInfo) proxyResult.result;
        }
        return new ContactsInfo(followTagBeans,prirevioContactsBeans);
    }
}
