/*
 * An RxJava mapping step that turns an account-config response into its payload. On success it
 * hands that payload to OfficialAccountConfigManager before passing it downstream. A null
 * response, a nonzero errno or missing data all map to null, and in that case no update happens.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Func1;

public class AccountConfigInfoResponseFunc implements Func1<BaseResponse<AccountConfigInfo>, AccountConfigInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccountConfigInfo call(BaseResponse<AccountConfigInfo> cabinetConfigInfoResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cabinetConfigInfoResponse}, this, changeQuickRedirect, false, 14417, new Class[]{BaseResponse.class}, AccountConfigInfo.class);
        if (result.isSupported) {
            return (AccountConfigInfo) result.result;
        } else if (cabinetConfigInfoResponse == null || cabinetConfigInfoResponse.errno != 0 || cabinetConfigInfoResponse.data == null) {
            return null;
        } else {
            AccountConfigInfo accountConfigInfo = cabinetConfigInfoResponse.data;
            // The update happens before the return, so the manager already holds the new config
            // when downstream code receives it.
            OfficialAccountConfigManager.getInstance().updateAccountConfig(accountConfigInfo);
            return accountConfigInfo;
        }
    }
}
