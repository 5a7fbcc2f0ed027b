package com.cydetec.common.browser;

/**
 * Bridge callback that also runs native actions whose result goes back to a JS function.
 */
public interface UsedJsBridgeCallBack extends BaseJsBridgeCallBack {

    /** url = native action, param = name of the JS function that gets the result. */
    void callAndBackInNative(String url, String param);
}
