/*
 * Routes navigation requests from the chat UI SDK to screens in the app. A strategy jump tries SDK
 * scheme interception first, then the app's scheme router, and only then opens the fallback web
 * URL. Web URLs whose host is one of four VR domains, or a subdomain of one, open a VR webview,
 * and all other URLs go through SchemeRouter. A system-account jump opens the account's scheme.
 * For comment-notice schemes it also clears the conversation's unread count, either directly by
 * conv_id or after looking up the conversation by account id.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.vr.webview.VrWebviewActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatJumpActivityDependency;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.ke.libcore.support.route.RouteUrls;
import com.ke.libcore.support.route.SchemeRouter;

import java.util.Locale;

/**
 * description : 聊天页面，跳转外面界面依赖
 */
public class ChatJumpActivityDependency extends DefaultChatJumpActivityDependency {
    /**
     * These four hosts are matched by isHostOf as the exact host or any subdomain, so
     * "a.lab.appvendor.example" matches VR_LAB_URL_HOST2.
     */
    private static final String VR_LAB_URL_HOST = "vrsite.appvendor.example";
    private static final String VR_LAB_URL_HOST1 = "staff-lab.appvendor.example";
    private static final String VR_LAB_URL_HOST2 = "lab.appvendor.example";
    private static final String VR_LAB_URL_HOST3 = "vrsite.example";

    @Override
    public void jumpToStrategyActivity(Context context, String schema, String webtitle, String url) {
        // The order is SDK interception, then the app scheme router. The url is opened only when
        // both decline or the schema is empty.
        if (!TextUtils.isEmpty(schema)) {
            if (SchemeUtil.interceptUrlSchemeInSDK(context, 0, null, schema, null)) {
                return;
            }
            if (jumpToSchemeActivity(context, schema)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            jumpToCommonWebActivity(context, webtitle, url);
        }
    }

    @Override
    public void jumpToUserCardDetailActivity(Context context, long ucid) {
        super.jumpToUserCardDetailActivity(context, ucid);
    }

    /**
     * Empty body, so a profile jump does nothing.
     */
    @Override
    public void jumpToUserProfileActivity(Context context, String ucid, int convType) {
    }

    @Override
    public void jumpToChatImageBrowseActivity(Context context, Bundle bundle) {
        super.jumpToChatImageBrowseActivity(context, bundle);
    }

    @Override
    public void jumpToVRWebActivity(Context context, String url) {
        VrWebviewActivity.startVrWebviewActivity(context, url);
    }

    @Override
    public void jumpToChatActivity(Context context, Bundle bundle) {
        // Opens the chat detail route, passing the bundle through unchanged.
        Router.create(RouteUrls.CHAT_DETAIL)
                .with(bundle).navigate(context);
    }

    @Override
    public void jumpToCommonWebActivity(Context context, String webtitle, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // getHost can return null for opaque or relative URLs, so the null check sends such URLs
        // to SchemeRouter.
        String host = uri.getHost();
        if (host != null && (isHostOf(host, VR_LAB_URL_HOST) || isHostOf(host, VR_LAB_URL_HOST1) || isHostOf(host, VR_LAB_URL_HOST2) || isHostOf(host, VR_LAB_URL_HOST3))) {
            jumpToVRWebActivity(context, url);
        } else {
            SchemeRouter.openScheme(context, url);
        }
    }

    /**
     * Only the host is lowercased, so the domain constants must stay lowercase.
     * "M.LAB.APPVENDOR.EXAMPLE" becomes "m.lab.appvendor.example" and matches, while
     * "xlab.appvendor.example" does not, because the leading dot is required.
     */
    private static boolean isHostOf(String host, String domain) {
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    @Override
    public boolean jumpToSchemeActivity(Context context, String schema) {
        // The boolean result tells jumpToStrategyActivity whether to stop or fall back to the web
        // URL.
        return SchemeRouter.openScheme(context, schema);
    }

    @Override
    public void jumpToSystemAccountActivity(Context context, AccountInfo accountInfo, String house_code, Long conv_id) {
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.schema)) {
            return;
        }
        // The scheme is opened first in every case. Unread clearing follows only for schemes that
        // start with the DECORATE_IM_COMMENT prefix.
        SchemeRouter.openScheme(context, accountInfo.schema);
        if (accountInfo.schema.startsWith(RouteUrls.DECORATE_IM_COMMENT)) {
            // 清空消息未读小红点
            if (conv_id == null) {
                // Without a conv_id, the conversation is looked up asynchronously by account id,
                // and nothing is cleared when that id is empty.
                if (TextUtils.isEmpty(accountInfo.accountId)) {
                    return;
                }
                ChatUiSdk.queryConvByUserId(accountInfo.accountId, new CallBackListener<ConvBean>() {
                    @Override
                    public void onResponse(ConvBean convBean) {
                        if (convBean == null) {
                            return;
                        }

                        // Passing a null callback means the result of clearing is ignored.
                        ChatUiSdk.clearConvMsgUnreadCount(convBean.convId, null);
                    }

                    // Lookup errors are ignored, so the unread count is left as it was.
                    @Override
                    public void onError(IMException e) {

                    }
                });
            } else {
                ChatUiSdk.clearConvMsgUnreadCount(conv_id, null);
            }
        }
    }

    @Override
    public void jumpToChatFunctionItemActivity(Context context, ConvBean convBean, ChatFunctionItem functionItem) {
        if (functionItem == null) {
            return;
        }
        // convBean must be non-null here, because its avatarUrl is read once functionItem passes
        // the null check.
        SchemeRouter.routeScheme(context, functionItem.url, convBean.avatarUrl, null);
    }

}
