package com.ke.infrastructure.app.signature;

/**
 * 签名参数构造时，具体不同的签名参数构造器需要实现的接口。
 */
public interface SignatureBuilder {

    /**
     * 构造签名参数
     *
     * @return 签名参数实例
     */
    SignatureParams build();
}
