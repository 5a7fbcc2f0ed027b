/*
 * Receives result intents from the WeChat SDK and closes right after handling them. A fresh launch
 * (onCreate) and a re-delivery to a running instance (onNewIntent) both go through handleIntent.
 * handleIntent builds an IWXAPI with the app id from AppConfig, hands it the intent with this
 * activity as the event handler, and then finishes. Only onResp does any work: it logs the
 * response type and error code. onCreate, onNewIntent and handleIntent return early when
 * PatchProxy reports that a patch has handled the call.
 */
package com.cydetec.designer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Activity that receives WeChat result intents, handles the result itself (onResp logs it) and then closes itself.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7034,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 7035,
                new Class[]{Intent.class}, void.class).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 7036,
                new Class[]{Intent.class}, void.class).isSupported) {
            return;
        }
        // Keeps getIntent() pointing at the newest intent, which onNewIntent alone does not
        // update.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, AppConfig.getWeiXinId(), true).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.debug("WXEntryActivity", "wechat result: type=" + resp.getType() + ", errCode=" + resp.errCode);
    }
}
