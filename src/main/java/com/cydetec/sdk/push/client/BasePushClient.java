/*
 * Base for vendor push channels, which share a context and a callback that receives a
 * PushRegisterBean. A subclass implements registerPushClient and unregisterPushClient. Nothing in
 * this class sets isSupportPush or mPushRegisterBean, so they stay false and null until a subclass
 * assigns them.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;

import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;

/**
 * One vendor push channel. A subclass registers with its vendor SDK and reports the result to
 * mCallBack as a PushRegisterBean.
 */
public abstract class BasePushClient {
    protected Context mContext;
    protected CallBackListener<PushRegisterBean> mCallBack;
    /**
     * Returned by isSupportPush(). It stays false unless a subclass sets it.
     */
    protected boolean isSupportPush;
    /**
     * Last registration result, returned by getPushRegisterBean(). It is null until a subclass
     * stores one.
     */
    protected PushRegisterBean mPushRegisterBean;

    public BasePushClient(Context context, CallBackListener<PushRegisterBean> callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public boolean isSupportPush() {
        return isSupportPush;
    }

    public PushRegisterBean getPushRegisterBean() {
        return mPushRegisterBean;
    }

    public abstract void registerPushClient();

    public abstract void unregisterPushClient();
}
