/*
 * Fetches image information by passing the stored GetImageInfoRequest to the operation's
 * getImageInfo and unwrapping the result. CommonCall.call drives this method, so both success and
 * failure reach the completion callback from there.
 */
package com.cydetec.support.oss.internal;

import com.cydetec.support.oss.callback.OSSCompletedCallback;
import com.cydetec.support.oss.model.GetImageInfoRequest;
import com.cydetec.support.oss.model.GetImageInfoResult;
import com.cydetec.support.oss.network.ExecutionContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GetImageInfoCall extends CommonCall<GetImageInfoRequest, GetImageInfoResult>  {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetImageInfoCall(InternalRequestOperation apiOperation, GetImageInfoRequest request,
                            OSSCompletedCallback<GetImageInfoRequest, GetImageInfoResult> completedCallback,
                            ExecutionContext context) {
        super(apiOperation, request, completedCallback, context);
    }

    @Override
    public GetImageInfoResult realCall() throws Exception {
        // When PatchProxy supplies a result, it is returned as it is and the operation is never
        // called.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15435, new Class[]{}, GetImageInfoResult.class);
        if (patchProxyResult.isSupported) {
            return (GetImageInfoResult) patchProxyResult.result;
        }
        // getImageInfo returns an object whose getResult gives the final result. Any exception
        // thrown along the way goes up to CommonCall.call, which reports it.
        return mApiOperation.getImageInfo(mRequest).getResult();
    }

}
