/*
 * Maps algorithm names to Signer classes and creates a fresh Signer instance on each lookup. A
 * static initializer registers "LJAPPVA" as soon as the class loads, so getSigner works for that
 * name without any caller registering it. More algorithms can be added through register, but each
 * name only once.
 */
package com.ke.infrastructure.app.signature;

import com.ke.infrastructure.app.signature.exception.InvalidParameterException;
import com.ke.infrastructure.app.signature.exception.UnSupportedException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.apache.commons.lang.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signer注册器，外部可以通过此类动态注册新的签名算法。
 */
public class SignerRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ConcurrentHashMap lets getSigner read without locking while register is running.
     */
    private static final Map<String, Class<? extends Signer>> signerClasses = new ConcurrentHashMap<String, Class<? extends Signer>>();

    static {
        // This is the Signer class from the signer subpackage, not the Signer interface of this
        // package; the qualified name keeps the two apart.
        register("LJAPPVA", com.ke.infrastructure.app.signature.signer.Signer.class);
    }

    /**
     * 注册Signer签名类到签名器注册器
     *
     * @param algorithm   签名算法
     * @param signerClass 签名类
     */
    public static synchronized void register(String algorithm, Class<? extends Signer> signerClass) {
        if (PatchProxy.proxy(new Object[]{algorithm, signerClass}, null, changeQuickRedirect, true, 737,
                new Class[]{String.class, Class.class}, void.class).isSupported) {
            return;
        }
        if (StringUtils.isEmpty(algorithm)) {
            throw new InvalidParameterException("Algorithm should be provided.");
        }

        if (signerClass == null) {
            throw new InvalidParameterException("Signer class should not be null");
        }

        // The check and the put both happen under the class lock, so when two registrations of one
        // name race, only the first succeeds and the other throws; an existing mapping is never
        // replaced.
        if (signerClasses.containsKey(algorithm)) {
            throw new InvalidParameterException(algorithm + " has been registered.");
        }

        signerClasses.put(algorithm, signerClass);
    }

    /**
     * 根据签名算法获取相应的Signer实例
     *
     * @param algorithm 签名算法
     * @return 承载签名逻辑的Signer实例
     * @throws UnSupportedException 创建Signer实例失败
     */
    public static Signer getSigner(String algorithm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{algorithm}, null, changeQuickRedirect, true, 738,
                new Class[]{String.class}, Signer.class);
        if (result.isSupported) {
            return (Signer) result.result;
        }
        if (StringUtils.isEmpty(algorithm)) {
            throw new InvalidParameterException("Algorithm should be provided.");
        }
        Class<? extends Signer> signer = signerClasses.get(algorithm);
        if (signer == null) {
            throw new InvalidParameterException("Invalid algorithm " + algorithm);
        }
        try {
            // Reflection needs a public no-argument constructor. Any failure here, such as a
            // missing constructor or one that throws, is wrapped in UnSupportedException.
            return signer.getConstructor().newInstance();
        } catch (Exception exception) {
            throw new UnSupportedException("Create signer instance failed.", exception);
        }
    }
}
