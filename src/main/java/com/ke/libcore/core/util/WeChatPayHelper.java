/*
 * Starts a WeChat payment from a URL whose "params" value holds the payment request as JSON. The
 * URL's parameters are parsed and that value becomes a PayReq. A missing appId is filled from the
 * app configuration, and the callback value, or a fixed default, is attached before the request is
 * sent. If WeChat is not installed, a toast is shown instead.
 */
package com.ke.libcore.core.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.appconfig.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeChatPayHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true on every path the body takes, whether or not a request was sent.
     */
    public boolean launchWeChatPay(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1897, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(EngineApplication.getInstance(),
                AppConfig.getWeiXinId(), true);
        if (iwxapi.isWXAppInstalled()) {
            Map<String, String> map = UrlUtils.parseParams
                    (url);
            String params = map.get("params");
            // A missing "params" value, or JSON that cannot be parsed, can leave request null, and
            // no request is sent then.
            PayReq request = GsonUtils.fromJson(params,
                    PayReq.class);
            if (request == null) {
                return true;
            }
            // Fills appId only when the JSON left it empty, so a value given in params wins.
            if (TextUtils.isEmpty(request.appId)) {
                request.appId = AppConfig.getWeiXinId();
            }

            // The callback parameter goes into extData; an empty or missing one is replaced by the
            // fixed app link below.
            String extData = map.get("callback");
            if (TextUtils.isEmpty(extData)) {
                extData = "demoapp://rentplat/main/home?scene=home&tab=contract";
            }
            request.extData = extData;
            iwxapi.sendReq(request);
        } else {
            Toast.makeText(EngineApplication.getInstance(),
                    R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
