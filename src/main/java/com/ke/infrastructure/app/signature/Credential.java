/*
 * Holds the access key id that signing reads through getAccessKeyId, as an immutable value whose
 * equals, hashCode and toString all derive from that single field. Each of the three overridden
 * methods first calls PatchProxy.proxy and returns its result when isSupported is set; otherwise
 * it runs the body below.
 */
package com.ke.infrastructure.app.signature;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * API 密钥
 */
public final class Credential {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; SignatureParamsImpl.withCredential copies it into the params
     * and passes it to the signer.
     */
    private final String accessKeyId;

    /**
     * 构造函数
     *
     * @param accessKeyId AccessKeyId
     */
    public Credential(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }


    /**
     * 获取AccessKeyId
     *
     * @return accessKeyId
     */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 734,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == obj) {
            return true;
        }
        // Uses an exact class comparison rather than instanceof; because the class is final, only
        // another Credential can pass this check.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Credential that = (Credential) obj;
        return accessKeyId.equals(that.accessKeyId);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 735, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return accessKeyId.hashCode();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 736, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "Credential{" +
                "accessKeyId='" + accessKeyId + '\'' +
                '}';
    }
}
