/*
 * Turns each record into JSON and, when base params exist, adds them under the "base" key. It then
 * passes the result to the network proxy on the caller's thread; the proxy's return value is not
 * checked.
 */
package com.cydetec.common.log.logx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug-mode writer: each record is sent at once through the network proxy.
 */
public class RealTimeSender implements InLogfacade {
    private final LogNetworkProxy mNetworkProxy;
    private final LogZBaseParams mBaseParams;

    public RealTimeSender(LogNetworkProxy networkProxy, LogZBaseParams baseParams) {
        mNetworkProxy = networkProxy;
        mBaseParams = baseParams;
    }

    @Override
    public void onWriteLog(LogZItem item) {
        // Without a proxy, records are simply dropped.
        if (mNetworkProxy == null || item == null) {
            return;
        }
        JSONObject json = item.toJson();
        if (mBaseParams != null) {
            try {
                json.put("base", mBaseParams.toJson());
            } catch (JSONException ignored) {
            }
        }
        mNetworkProxy.onRequest(json);
    }
}
