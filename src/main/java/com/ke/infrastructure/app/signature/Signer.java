package com.ke.infrastructure.app.signature;

/**
 * Implementations must have a public no-argument constructor, because SignerRegistry creates them
 * reflectively.
 */
public interface Signer {

    /**
     * 对传入的基准字符串进行签名。
     *
     * @param baseString     基准字符串
     * @param accessKeyId    accessKeyId
     * @param timeInSeconds  签名时间戳，单位：秒
     * @return 签名字节数组
     */
    byte[] sign(String baseString, String accessKeyId, Long timeInSeconds);

}
