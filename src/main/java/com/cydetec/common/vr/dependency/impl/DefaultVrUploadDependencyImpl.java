package com.cydetec.common.vr.dependency.impl;

import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.common.vr.init.InitSdk;

/**
 * Upload dependency that takes the credentials from the host's bridge (InitSdk); callers override
 * the result callbacks they need.
 */
public class DefaultVrUploadDependencyImpl implements VrUploadDependency {

    @Override
    public String getToken() {
        return InitSdk.sVrJsBridgeCallBack == null ? "" : InitSdk.sVrJsBridgeCallBack.getToken();
    }

    @Override
    public String getCookie() {
        return InitSdk.sVrJsBridgeCallBack == null ? "" : InitSdk.sVrJsBridgeCallBack.getCookie();
    }

    @Override
    public void doCallback(int state, String msg) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int errorCode) {
    }
}
