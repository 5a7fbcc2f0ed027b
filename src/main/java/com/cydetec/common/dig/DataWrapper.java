/*
 * Carries one batch of events with its common parameters, callback, target address and upload
 * policy from a client's postMethod to its storeData and on into DbCache.
 */
package com.cydetec.common.dig;

import java.util.List;

/**
 * A batch of events with its common parameters, as handed from postMethod to storeData.
 */
public class DataWrapper {
    public List<DigPostItemData> mPrivateData;
    public DigParams mParams;
    public DigCallBack mCallBack;
    public String mServerUrl;
    /**
     * The constructor leaves this at 0. DbCache stores it as every row's policy column.
     */
    public int mUpLoadPolicy;

    public DataWrapper(List<DigPostItemData> privateData, DigParams params, DigCallBack callBack, String serverUrl) {
        mPrivateData = privateData;
        mParams = params;
        mCallBack = callBack;
        mServerUrl = serverUrl;
    }
}
