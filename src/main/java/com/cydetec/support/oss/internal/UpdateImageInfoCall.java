/*
 * Performs an image-info update as a blocking call: realCall hands the stored request to the
 * shared InternalRequestOperation, which runs it on its pool, and waits on the returned task for
 * the UpdateImageInfoResult.
 */
package com.cydetec.support.oss.internal;

import com.cydetec.support.oss.callback.OSSCompletedCallback;
import com.cydetec.support.oss.model.UpdateImageInfoRequest;
import com.cydetec.support.oss.model.UpdateImageInfoResult;
import com.cydetec.support.oss.network.ExecutionContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UpdateImageInfoCall extends CommonCall<UpdateImageInfoRequest, UpdateImageInfoResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateImageInfoCall(InternalRequestOperation apiOperation, UpdateImageInfoRequest request, OSSCompletedCallback<UpdateImageInfoRequest, UpdateImageInfoResult> completedCallback, ExecutionContext context) {
        super(apiOperation, request, completedCallback, context);
    }

    @Override
    public UpdateImageInfoResult realCall() throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15454, new Class[]{}, UpdateImageInfoResult.class);
        if (proxy.isSupported) {
            return (UpdateImageInfoResult) proxy.result;
        }
        // realCall declares Exception, so any failure raised by getResult reaches the caller
        // unchanged.
        return mApiOperation.updateImageInfo(mRequest).getResult();
    }
}
