/*
 * Maps a server environment code to the IM API base URL and the Mars long-link service profile.
 * Also builds the MessagePack identity bytes wrapped in a MarsLongLinkIdentify, and the OAuth
 * Authorization value that IMHeaderInterceptor also sends. Codes 1 to 4 are the SERVER_ENV_*
 * constants. Test and dev share one host, while preview has its own HTTP address but uses the
 * online Mars profile. Unknown codes make both lookups throw.
 */
package com.cydetec.sdk.im.net.api;

import android.util.Log;

import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.param.OauthInfo;
import com.cydetec.sdk.mars.MarsLongLinkIdentify;
import com.cydetec.sdk.mars.MarsServiceProfile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class IMUri {

    /**
     * This is the same PatchProxy hook as in IMHeaderInterceptor; these static methods pass null
     * as the target and true where the instance methods there pass this and false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "IMUri";

    public static final String HTTPS_HEAD = "https://";
    public static final String SERVER_DOMAIN = "imapi.im-service.example";
    public static final String DEV_SERVER_DOMAIN = "imapi-test.im-service.example";
    public static final String PREVIEW_SERVER_DOMAIN = "10.26.4.5:8080";
    /**
     * 线上环境
     */
    public static final int SERVER_ENV_ONLINE = 1;
    /**
     * 测试环境
     */
    public static final int SERVER_ENV_TEST = 2;
    /**
     * 开发环境
     */
    public static final int SERVER_ENV_DEV = 3;
    /**
     * 预发环境
     */
    public static final int SERVER_ENV_PREVIEW = 4;

    /**
     * SOURCE retention discards the annotation at compile time, so any int reaches the methods
     * below and values outside 1 to 4 are rejected only at run time by their switches.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SERVER_ENV {

    }

    public static String getUriBase(@SERVER_ENV int serverEnv) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(serverEnv)}, null, changeQuickRedirect, true, 14502, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        switch (serverEnv) {
            case SERVER_ENV_ONLINE:
                return HTTPS_HEAD + SERVER_DOMAIN + "/";
            case SERVER_ENV_TEST:
            case SERVER_ENV_DEV:
                return HTTPS_HEAD + DEV_SERVER_DOMAIN + "/";
            case SERVER_ENV_PREVIEW:
                return HTTPS_HEAD + PREVIEW_SERVER_DOMAIN + "/";
            default:
                throw new RuntimeException("不合法的serverEnv，取值参考 IMUri.SERVER_ENV");
        }
    }

    /**
     * Preview uses the online profile even though its HTTP base differs, and test and dev share
     * the debug profile.
     */
    public static MarsServiceProfile getMarsServiceProfile(@SERVER_ENV int serverEnv) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(serverEnv)}, null, changeQuickRedirect, true, 14503, new Class[]{int.class}, MarsServiceProfile.class);
        if (proxyResult.isSupported) {
            return (MarsServiceProfile) proxyResult.result;
        }
        switch (serverEnv) {
            case SERVER_ENV_ONLINE:
            case SERVER_ENV_PREVIEW:
                return new OnlineMarsServiceProfile();
            case SERVER_ENV_TEST:
            case SERVER_ENV_DEV:
                return new DebugMarsServiceProfile();
            default:
                throw new RuntimeException("不合法的serverEnv，取值参考 IMUri.SERVER_ENV");
        }
    }

    public static MarsLongLinkIdentify getMarsLongLinkIdentify(IMParam imParam) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imParam}, null, changeQuickRedirect, true, 14504, new Class[]{IMParam.class}, MarsLongLinkIdentify.class);
        if (proxyResult.isSupported) {
            return (MarsLongLinkIdentify) proxyResult.result;
        }
        byte[] identifyData = null;
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            OauthInfo oauthInfo = imParam.oauthInfo;
            // The map header count must equal the number of key/value pairs packed after it: five
            // fixed pairs, plus oauth_token when oauthInfo is set.
            int paramSize = oauthInfo == null ? 5 : 6;
            packer.packMapHeader(paramSize)
                    .packString("user_agent")
                    .packString(imParam.ua)
                    .packString("app_id")
                    .packString(imParam.appId)
                    .packString("device_id")
                    .packString(imParam.deviceId)
                    .packString("access_token")
                    .packString(imParam.token)
                    .packString("ucid")
                    .packString(imParam.ucid);
            if (oauthInfo != null) { // 有oauthInfo时额外传oauth_token
                packer.packString("oauth_token")
                        .packString(buildOauthToken(oauthInfo.token_type, oauthInfo.access_token));
            }
            // identifyData is set only after every pack call has succeeded.
            identifyData = packer.toByteArray();
        } catch (Exception e) {
            // On any failure the error is logged and identifyData stays null, but a
            // MarsLongLinkIdentify is still returned.
            Log.e(TAG, "getMarsLongLinkIdentify", e);
        } finally {
            // The packer is closed on every path, after toByteArray has already taken its bytes.
            CloseableUtil.closeSilently(packer);
        }
        return new MarsLongLinkIdentify(true, identifyData);
    }

    public static String buildOauthToken(String tokenType, String accessToken) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tokenType, accessToken}, null, changeQuickRedirect, true, 14505, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Joins the type and the token with one space, so Bearer and abc give "Bearer abc".
        return new StringBuffer().append(tokenType).append(" ").append(accessToken).toString();
    }
}
