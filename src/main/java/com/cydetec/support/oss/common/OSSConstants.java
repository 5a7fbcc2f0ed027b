/*
 * Holds the shared size, thread-pool and file-type constants, and chooses the gateway base URL
 * from the debug flag of the shared OSSContext.
 */
package com.cydetec.support.oss.common;

import com.cydetec.support.oss.OSSContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class OSSConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int KB = 1024;

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes.
     */
    public static final int UPLOAD_PART_DEFAULT = 3 * 1024 * 1024;//3M

    public static final int DEFAULT_BASE_THREAD_POOL_SIZE = 5;

    private static final String BASE_URL_RELEASE = "https://gateway.example/";
    private static final String BASE_URL_DEBUG = "http://test-gateway.example/";


    /**
     * 附件类型：图片
     */
    public static final int FILE_TYPE_IMAGE = 1;


    public static String getBaseUrl(){
        // If PatchProxy reports a replacement for this method, its result is returned and the
        // check below is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 15423, new Class[]{}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // OSSContext.get() must return a context here. In debug mode the test gateway is chosen
        // over the release one.
        return OSSContext.get().isDebug() ? BASE_URL_DEBUG : BASE_URL_RELEASE;
    }
}
