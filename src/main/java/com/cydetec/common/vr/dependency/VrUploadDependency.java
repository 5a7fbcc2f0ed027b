package com.cydetec.common.vr.dependency;

/**
 * Credentials and result callbacks of an explanation audio upload.
 */
public interface VrUploadDependency {
    String getToken();

    String getCookie();

    void doCallback(int state, String msg);

    void onSuccess();

    void onError(int errorCode);
}
