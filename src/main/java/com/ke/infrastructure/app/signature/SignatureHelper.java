/*
 * Single entry point that turns a SignatureBuilder and a Credential into an AuthorizationHeader:
 * build() produces the params, withCredential signs them, and the header wraps the result. An
 * ApiSignatureException is returned as a header object instead of being thrown, so callers such as
 * SigningInterceptor only need to inspect the returned header.
 */
package com.ke.infrastructure.app.signature;

import com.ke.infrastructure.app.signature.exception.ApiSignatureException;
import com.ke.infrastructure.app.signature.util.AuthorizationHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 签名的Helper类，是构造签名的帮助类。
 */
public final class SignatureHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据参数和key生成签名头
     *
     * @param credential 密钥
     * @param sb         签名参数构造类
     * @return 签名结果对象
     */
    public static AuthorizationHeader sign(Credential credential, SignatureBuilder sb) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{credential, sb}, null, changeQuickRedirect, true, 739,
                new Class[]{Credential.class, SignatureBuilder.class}, AuthorizationHeader.class);
        if (result.isSupported) {
            return (AuthorizationHeader) result.result;
        }
        try {
            // Null arguments are answered with a header built from false and a message, not with
            // an exception.
            if (sb == null || credential == null) {
                return new AuthorizationHeader(false, "Invalid arguments. ");
            }
            SignatureParams params = sb.build();
            params = params.withCredential(credential);
            return new AuthorizationHeader(params);
        } catch (ApiSignatureException ex) {
            return new AuthorizationHeader(ex);
        }
    }

}
