/*
 * Reads an OkHttp Request and turns it into the parameters that get signed: the upper-cased
 * method, encoded path, host, normalized query, optional Content-MD5 and the values of the chosen
 * headers. Callers set the optional signed header names, nonce and timestamp through the chained
 * setters before calling build. build creates a new params object on each call and never modifies
 * the request, so one builder can be built repeatedly.
 */
package com.ke.infrastructure.app.signature.okhttp;

import com.ke.infrastructure.app.signature.SignatureBuilder;
import com.ke.infrastructure.app.signature.SignatureParams;
import com.ke.infrastructure.app.signature.exception.InvalidParameterException;
import com.ke.infrastructure.app.signature.query.QueryNormalizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.apache.commons.lang.StringUtils;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;

/**
 * 使用普通http请求客户端时，将普通request的属性提取出来，传入此签名构造器。
 */
public class RequestSignatureBuilder implements SignatureBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held as given; build reads it on each call and never modifies it.
     */
    private final Request request;
    /**
     * Header names whose values are added to the signature; an empty set, the default, means no
     * header values are signed.
     */
    private Set<String> signedHeaders = new HashSet<String>(10);
    private String nonce;
    private Long timestamp;

    /**
     * 构造函数
     *
     * @param request request对象
     */
    public RequestSignatureBuilder(Request request) {
        this.request = request;
    }

    /**
     * 设置所有需要参与签名的header
     *
     * @param signedHeaders 所有参与签名的header的key
     * @return 此对象引用
     */
    public RequestSignatureBuilder setSignedHeaders(Set<String> signedHeaders) {
        this.signedHeaders = signedHeaders;
        return this;
    }

    /**
     * 设置本次构造签名的随机数
     *
     * @param nonce 随机数
     * @return 此对象引用
     */
    public RequestSignatureBuilder setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    /**
     * 设置本次构造签名的签名构造时间
     *
     * @param timestamp 当前时间戳
     * @return 此对象引用
     */
    public RequestSignatureBuilder setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * 将request内的属性进行提取并且构造，构造出一个待签名的SignatureParams参数对象
     *
     * @return SignatureParams实例
     * @throws InvalidParameterException 无效参数异常
     */
    @Override
    public SignatureParams build() throws InvalidParameterException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 745, new Class[0],
                SignatureParams.class);
        if (result.isSupported) {
            return (SignatureParams) result.result;
        }
        QueryNormalizer params = new QueryNormalizer();
        // Upper-casing means a method given as "get" signs the same as "GET".
        params.addParam("method", request.method().toUpperCase());
        params.addParam("path", request.url().encodedPath());
        params.addParam("host", getHost(request));
        String encodedQuery = request.url().encodedQuery();
        // A request without a query string adds no query entries at all.
        if (StringUtils.isNotEmpty(encodedQuery)) {
            params.normalizeQuery(encodedQuery);
        }

        // An unset nonce or timestamp is left out rather than passed on as an empty value.
        if (StringUtils.isNotEmpty(nonce)) {
            params.setNonce(nonce);
        }
        if (timestamp != null) {
            params.setTimestamp(timestamp);
        }
        // Content-MD5 is signed only when the request carries it, under the lower-case key
        // content-md5.
        String contentMd5 = request.header("Content-MD5");
        if (StringUtils.isNotEmpty(contentMd5)) {
            params.addParam("content-md5", contentMd5);
        }
        if (signedHeaders != null && !signedHeaders.isEmpty()) {
            params.setSignedHeaders(StringUtils.join(signedHeaders.iterator(), ","));
        }
        if (params.getSignedHeaders() != null && params.getSignedHeaders().length > 0) {
            for (String header : params.getSignedHeaders()) {
                if (StringUtils.isNotEmpty(header)) {
                    // The key is normalized, e.g. X_Trace_Id becomes x-trace-id, while the value
                    // is still looked up with the name as configured; OkHttp header lookup ignores
                    // case.
                    params.addParam(header.toLowerCase().replace("_", "-"), request.header(header));
                }
            }
        }
        return params;
    }

    /**
     * 返回request的host，如果host的http-header存在则使用此http-header，如果没有则根据port和host组装一个标准的，如端口不是协议默认端口（http 80，https 443），则返回host:port。
     *
     * @param request Request引用
     * @return host字符串
     */
    public String getHost(Request request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 746,
                new Class[]{Request.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For host h: http on port 80 gives h, https on 443 gives h, and http on 8080 gives
        // h:8080. https on port 80 gives h:80, since each default applies only to its own scheme.
        String host = request.header("Host");
        if (StringUtils.isNotEmpty(host)) {
            return host;
        } else {
            boolean hasPort = true;
            if (!request.isHttps() && request.url().port() == 80) {
                hasPort = false;
            }
            if (request.isHttps() && request.url().port() == 443) {
                hasPort = false;
            }
            return request.url().host() + (hasPort ? ":" + request.url().port() : "");
        }
    }

}
