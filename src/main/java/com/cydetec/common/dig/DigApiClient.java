/*
 * Defines the shared entry point of statistics clients. postMethod drops null or empty lists,
 * wraps the rest in a DataWrapper addressed to the config's server and passes it to the subclass's
 * storeData. The constructor rejects a null config, builds the upload client from the given
 * interceptors and sets log printing from the config.
 */
package com.cydetec.common.dig;

import java.util.List;

import okhttp3.Interceptor;

/**
 * Base of the statistics clients: postMethod wraps the events with their parameters and hands them
 * to storeData; subclasses decide whether to send at once or cache first.
 */
public abstract class DigApiClient {
    protected final DigConfig mConfig;
    protected final DigUploadApi mUploadApi;

    public DigApiClient(List<Interceptor> iList, DigConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("DigConfig is null");
        }
        mConfig = config;
        mUploadApi = new DigUploadApi(iList);
        DigLog.setPrintLog(config.isPrintLogCat());
    }

    public void postMethod(List<DigPostItemData> dataList, DigCallBack callBack, DigParams params) {
        // A null or empty list returns here, so its callback is never called.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        storeData(new DataWrapper(dataList, params, callBack, mConfig.getServerType()));
    }

    /** Sends whatever this client holds back. */
    public abstract void sendData();

    public abstract void storeData(DataWrapper data);
}
