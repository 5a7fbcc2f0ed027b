/*
 * Holds a list of configuration entries, each with an id, name and count. Entries count as equal
 * when their ids match as text, so list lookups such as contains or indexOf find an entry by id
 * alone.
 */
package com.ke.libcore.base.support.net.bean.customer;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CustomerConfigListBean {
    public List<CustomerConfigBean> list;

    public static class CustomerConfigBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String count;
        public String id;
        public String name;

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            // When a Robust hot patch is installed for this method, its boxed result replaces the
            // comparison below.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1012, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // A null or foreign-typed obj gives false, and two null ids count as equal under
            // TextUtils.equals.
            return (obj instanceof CustomerConfigBean) && TextUtils.equals(this.id, ((CustomerConfigBean) obj).id);
        }
    }
}
