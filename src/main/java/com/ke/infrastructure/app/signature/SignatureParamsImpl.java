/*
 * Collects key=value pairs for one request, turns them into a sorted, &-joined canonical string,
 * signs it with the Signer registered under "LJAPPVA", and keeps the Base64 result. Callers add
 * params and the optional nonce, timestamp and signed headers first. withCredential must come
 * last, because it sets the access key id, builds the canonical string and stores the signature in
 * one step. buildCanonicalString writes any missing nonce and timestamp back into the instance, so
 * the getters afterwards return exactly the values that were signed.
 */
package com.ke.infrastructure.app.signature;

import android.util.Base64;

import com.ke.infrastructure.app.signature.exception.InvalidParameterException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SignatureParamsImpl implements SignatureParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries are stored already joined as key=value, in insertion order. Ordering is applied only
     * when the canonical string is built, and duplicate keys are kept side by side.
     */
    private List<String> params = new ArrayList<String>();
    private String[] signedHeaders;
    private String accessKeyId;
    private String nonce;
    private Long timestamp;
    private String principal;
    private String signature;

    /**
     * 加入key-value形式字符串到待签名字符串中
     *
     * @param key   键
     * @param value 值
     * @return 签名参数引用
     */
    public SignatureParamsImpl addParam(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 740,
                new Class[]{String.class, String.class}, SignatureParamsImpl.class);
        if (result.isSupported) {
            return (SignatureParamsImpl) result.result;
        }
        // An empty key would yield an entry like =value, so it is rejected. An empty or null value
        // is skipped silently instead, e.g. addParam("content-md5", null) adds nothing.
        if (StringUtils.isEmpty(key)) {
            throw new InvalidParameterException("Sign parameter key can not be null or empty.");
        }
        if (StringUtils.isNotEmpty(value)) {
            params.add(key + "=" + value);
        }
        return this;
    }

    /**
     * 设置参与签名的header key
     *
     * @param signedHeaders 以','分割的多个header key
     * @return 此对象引用
     */
    public SignatureParamsImpl setSignedHeaders(String signedHeaders) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signedHeaders}, this, changeQuickRedirect, false, 741,
                new Class[]{String.class}, SignatureParamsImpl.class);
        if (result.isSupported) {
            return (SignatureParamsImpl) result.result;
        }
        // The comma-separated list is split back into names, so "a,b" becomes {"a","b"}; the
        // argument must be non-null.
        this.signedHeaders = signedHeaders.split(",");
        return this;
    }

    /**
     * 设置签名byte数组，以Base64编码保存
     *
     * @param signature 签名byte数组
     * @return 此对象的引用
     */
    public SignatureParamsImpl setSignature(byte[] signature) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signature}, this, changeQuickRedirect, false, 742,
                new Class[]{byte[].class}, SignatureParamsImpl.class);
        if (result.isSupported) {
            return (SignatureParamsImpl) result.result;
        }
        // NO_WRAP keeps the Base64 text on one line with no trailing newline, so it can go into a
        // header value as is.
        this.signature = Base64.encodeToString(signature, Base64.NO_WRAP);
        return this;
    }

    /**
     * 设置accessKeyId，此accessKeyId为外部传入
     *
     * @param keyId accessKeyId
     * @return 此对象的引用
     */
    public SignatureParamsImpl setAccessKeyId(String keyId) {
        this.accessKeyId = keyId;
        return this;
    }

    /**
     * 设置随机数数
     *
     * @param nonce 随机数
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 时间戳
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 返回accessKeyId
     *
     * @return AK值
     */
    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * 返回随机数
     *
     * @return 随机数
     */
    @Override
    public String getNonce() {
        return nonce;
    }

    /**
     * 返回时间戳
     *
     * @return 时间戳
     */
    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * 返回签名的header key
     *
     * @return header key数组
     */
    @Override
    public String[] getSignedHeaders() {
        return signedHeaders;
    }

    /**
     * 如果提前有附加身份认证则返回人员的身份认证
     *
     * @return 身份信息
     */
    @Override
    public String getPrincipal() {
        return principal;
    }

    /**
     * 返回签名的最终内容
     */
    @Override
    public String getSignature() {
        return signature;
    }

    /**
     * 通过组装的原始参数构造待签名字符串。
     *
     * @return 待签名字符串
     */
    public String buildCanonicalString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 743, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (StringUtils.isEmpty("LJAPPVA")) {
            throw new InvalidParameterException("Algorithm can not be null or empty.");
        }

        if (StringUtils.isEmpty(accessKeyId)) {
            throw new InvalidParameterException("AccessKeyId can not be null or empty.");
        }

        // Defaults are written back into the fields, so getNonce and getTimestamp report the
        // values used here, and a second call reuses them rather than generating new ones.
        if (StringUtils.isEmpty(nonce)) {
            nonce = org.apache.commons.lang.RandomStringUtils.randomAlphanumeric(32);
        }

        if (timestamp == null) {
            // Milliseconds divided by 1000 give whole Unix seconds, matching the timeInSeconds
            // unit that Signer.sign expects.
            timestamp = new Date().getTime() / 1000;
        }
        // Working on a copy keeps the fixed fields below out of params, so repeated calls do not
        // pile up duplicate accessKeyId or nonce entries.
        List<String> list = new ArrayList<String>(params);
        list.add("accessKeyId=" + accessKeyId);
        list.add("nonce=" + nonce);
        list.add("timestamp=" + timestamp);
        if (signedHeaders != null && signedHeaders.length > 0) {
            list.add("signedHeaders=" + StringUtils.join(signedHeaders, ","));
        }
        if (StringUtils.isNotEmpty(principal)) {
            list.add("principal=" + principal);
        }

        // Whole entries are sorted as strings, so the key decides the order: {method=GET,
        // accessKeyId=k, timestamp=100, nonce=n} becomes
        // accessKeyId=k&method=GET&nonce=n&timestamp=100.
        Collections.sort(list);

        return StringUtils.join(list.iterator(), "&");
    }


    /**
     * 通过密钥，构造最后的签名参数类，将最后用于添加到请求头的签名信息提取出来。
     *
     * @param key 密钥
     * @return 参数文本
     */
    @Override
    public SignatureParams withCredential(Credential key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 744,
                new Class[]{Credential.class}, SignatureParams.class);
        if (result.isSupported) {
            return (SignatureParams) result.result;
        }
        Signer signer = SignerRegistry.getSigner("LJAPPVA");
        // Order matters here. The receiver call setAccessKeyId runs before the arguments, so
        // buildCanonicalString sees the id. Arguments are then evaluated left to right, so
        // timestamp is read only after buildCanonicalString has filled it in, and it is never null
        // at this point.
        setAccessKeyId(key.getAccessKeyId()).setSignature(signer.sign(buildCanonicalString(), key.getAccessKeyId(), timestamp));
        return this;
    }

    @Override
    public String getAlgorithm() {
        return "LJAPPVA";
    }
}
