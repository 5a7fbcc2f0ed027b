package com.ke.infrastructure.app.signature;

/**
 * 签名算法的参数抽象接口
 */
public interface SignatureParams {

    /**
     * 填充凭证
     *
     * @param accessKey AK信息
     * @return Params引用
     */
    SignatureParams withCredential(Credential accessKey);

    /**
     * 返回当前算法名称
     *
     * @return 算法名称
     */
    String getAlgorithm();

    /**
     * 返回accessKeyId
     *
     * @return accessKeyId
     */
    String getAccessKeyId();

    /**
     * 返回随机数
     *
     * @return 随机数
     */
    String getNonce();

    /**
     * 返回签名时间戳
     *
     * @return 时间戳
     */
    Long getTimestamp();

    /**
     * 返回所有参与签名的http-header的key
     *
     * @return key数组
     */
    String[] getSignedHeaders();

    /**
     * 返回身份信息
     *
     * @return principal
     */
    String getPrincipal();

    /**
     * 返回签名的最终签名信息
     *
     * @return 签名信息
     */
    String getSignature();

}
