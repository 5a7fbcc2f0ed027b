/*
 * Sends each stored batch right away instead of caching it. storeData queues a task on
 * DigExecutorManager, and that task uploads the batch synchronously on the worker thread, then
 * calls the batch's callback with success or with the thrown error. sendData has nothing to flush,
 * because this client holds nothing back.
 */
package com.cydetec.common.dig;

import java.util.List;

import okhttp3.Interceptor;

/**
 * Client that sends each batch at once, on the statistics thread pool, and reports the result to
 * the batch's callback.
 */
public class DigTimelyApiClient extends DigApiClient {
    private static final String TAG = "DigTimelyApiClient";

    public DigTimelyApiClient(List<Interceptor> iList, DigConfig config) {
        super(iList, config);
    }

    @Override
    public void sendData() {
    }

    @Override
    public void storeData(final DataWrapper data) {
        DigExecutorManager.getInstance().processEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    mUploadApi.upload(data.mServerUrl, data.mParams, data.mPrivateData);
                    if (data.mCallBack != null) {
                        data.mCallBack.success();
                    }
                } catch (Throwable e) {
                    DigLog.w(TAG, "send failed: " + e);
                    if (data.mCallBack != null) {
                        data.mCallBack.error(e);
                    }
                }
            }
        }, false);
    }
}
