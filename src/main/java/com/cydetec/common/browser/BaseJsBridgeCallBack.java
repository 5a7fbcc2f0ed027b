/*
 * Native side of the page bridge. HybridBridge forwards page calls here on the main thread, except
 * getStaticData, which it calls on the thread the page call arrived on.
 */
package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.ke.libcore.support.net.bean.browser.BaseShareEntity;

/**
 * What the page's JS bridge (HybridBridge) asks of the native side.
 */
public interface BaseJsBridgeCallBack {

    /** JSON of the app's static data (user, device, network) handed to the page. */
    String getStaticData();

    /** Runs an app route / action url requested by the page. */
    void actionWithUrlInNative(String url);

    /** Builds a title bar button from the page's JSON; null = not supported. */
    BaseRightButtonBean createRightButtonBean(String buttonBeanParam);

    /**
     * Gets the raw JSON the page sent, even when the bridge could not parse it into a share
     * entity.
     */
    void setShareConfigInNative(String configParam);

    /**
     * HybridBridge calls this only after a share entity has been parsed.
     */
    void actionShareInNative(BaseShareEntity shareEntity);

    void closeWebInNative(String url);
}
