/*
 * Maps a create-conversation response to a ConvCreateBean that carries the server's errno and
 * error whether or not the call succeeded, and adds the conversation only on success. The success
 * path reuses ConvDetailFunc.getConvBean, so a newly created conversation is stored locally the
 * same way a fetched one is. Only a null response gives null.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.net.response.ConvDetailResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Func1;

public class ConvCreateFunc implements Func1<ConvDetailResponse, ConvCreateBean> {
    private static final String TAG = ConvCreateFunc.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConvCreateBean call(ConvDetailResponse convDetailResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convDetailResponse}, this, changeQuickRedirect, false, 14424, new Class[]{ConvDetailResponse.class}, ConvCreateBean.class);
        if (result.isSupported) {
            return (ConvCreateBean) result.result;
        } else if (null == convDetailResponse) {
            return null;
        } else {
            ConvCreateBean convBaseBean = new ConvCreateBean();
            convBaseBean.errno = convDetailResponse.errno;
            convBaseBean.error = convDetailResponse.error;
            // On failure, data stays unset and the whole response is logged as JSON. Callers tell
            // failure from success by errno.
            if (convDetailResponse.errno != 0 || convDetailResponse.data == null) {
                Logg.i(TAG, "createConv failed,convDetailResponse=" + JsonTools.toJson(convDetailResponse));
            } else {
                convBaseBean.data = new ConvDetailFunc().getConvBean(convDetailResponse.data);
            }
            return convBaseBean;
        }
    }
}
