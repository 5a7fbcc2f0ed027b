/*
 * OkHttp interceptor that signs every outgoing request with one Credential and sends it on with
 * the WLL-KGSA header holding the result. For each call it creates a new RequestSignatureBuilder
 * from this interceptor's signed header set, nonce and timestamp. It passes that builder to
 * SignatureHelper.sign and rebuilds the request from the returned header.
 */
package com.ke.infrastructure.app.signature.okhttp;

import com.ke.infrastructure.app.signature.Credential;
import com.ke.infrastructure.app.signature.SignatureHelper;
import com.ke.infrastructure.app.signature.util.AuthorizationHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 此类用于给request对象加入签名，传入credential，使用RequestSignatureBuilder.build方法进行签名参数构造，使用SignatureHelper.sign方法内填充WLL-KGSA头部。
 */
public class SigningInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Credential credential;

    private Set<String> signedHeaders = new HashSet<String>(10);

    /**
     * Null by default, in which case RequestSignatureBuilder leaves the nonce unset for each
     * request; timestamp below behaves the same way.
     */
    private String nonce;

    private Long timestamp;

    /**
     * 构造函数
     *
     * @param credential 密钥
     */
    public SigningInterceptor(Credential credential) {
        this.credential = credential;
    }

    /**
     * 利用okhttp拦截器，在发送http请求前，在http-header内加入签名头，第一步获取request对象，第二步通过RequestSignatureBuilder.build将request相关属性提取成一个SignatureParams，第三步由SignatureHelper.sign方法对SignatureParams的签名内容进行真正签名，并将签名的结果刷入http-header；签名失败时只移除该头部。
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 749,
                new Class[]{Interceptor.Chain.class}, Response.class);
        if (result.isSupported) {
            return (Response) result.result;
        }
        Request original = chain.request();
        RequestSignatureBuilder sb = new RequestSignatureBuilder(original).setSignedHeaders(signedHeaders).setNonce(nonce).setTimestamp(timestamp);
        AuthorizationHeader header = SignatureHelper.sign(credential, sb);
        Request request;
        // Any existing WLL-KGSA header is removed in both branches, so a caller-supplied or stale
        // value is never sent in place of, or alongside, the new one.
        if (!header.isValid())
            request = original.newBuilder().removeHeader("WLL-KGSA").build();
        else {
            request = original.newBuilder().removeHeader("WLL-KGSA")
                    .addHeader("WLL-KGSA", header.toHeaderString()).build();
        }
        // The request that proceeds is always the rebuilt one, so an invalid signature does not
        // stop the call from being sent.
        return chain.proceed(request);
    }
}
