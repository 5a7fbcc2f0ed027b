/*
 * Picks the server and page addresses for whichever app flavor AppConfig reports, and whether
 * LogUtils says this is a debug build. getBaseUrl first looks for a stored override through
 * getDebugBaseUrl. Without one, it uses the flavor's test host in debug builds and the production
 * host otherwise. The H5 page methods also check the H5 environment held in DesignerPrefs.
 * shouldUseDebugUrl combines the same debug checks with the OSS flag in JingGongPrefs. Nothing is
 * cached, so a changed preference or digUrl applies on the next call.
 */
package com.ke.libcore.core.appconfig;

import android.text.TextUtils;

import com.ke.libcore.core.store.designer.DesignerPrefs;
import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.router2.Router;

/**
 * Url配置，包括测试开发环境和正式环境的切换
 */
public class UrlConfig {

    /**
     * A non-empty override wins even in a release build. After that, the flavor checks run in a
     * fixed order and the first match returns. For example, a release designer build with no
     * stored base_url skips the debug block and returns the designer production host. If no flavor
     * matches, the result is "".
     */
    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(getDebugBaseUrl())) {
            return getDebugBaseUrl();
        }
        if (LogUtils.isDebug()) {
            if (AppConfig.isJinggongApp()) {
                return "http://customer-api.test.example/";
            }
            if (AppConfig.isDesignerApp()) {
                return "http://designer-api.test.example/";
            }
            if(AppConfig.isWarehouseApp()){
                return "http://scm-api.test.example/scm-wms-pda/";
            }
            if(AppConfig.isTransportApp()){
                return "http://tms-api.test.example/scm-tms-app/";
            }
        }
        if (AppConfig.isJinggongApp()) {
            return "https://customer-api.example/";
        }
        if (AppConfig.isDesignerApp()) {
            return "https://designer-api.example/";
        }
        if(AppConfig.isWarehouseApp()){
            return "https://scm-api.example/scm-wms-pda/";
        }
        if(AppConfig.isTransportApp()){
            return "https://scm-api.example/scm-tms-app/";
        }
        return "";
    }

    /** Statistics server set at runtime (e.g. a server on this machine); empty keeps the hosts below. */
    public static volatile String digUrl = "";

    /**
     * A non-empty digUrl takes precedence over both the debug and the production address.
     */
    public static String getDigUrl() {
        if (!TextUtils.isEmpty(digUrl)) {
            return digUrl;
        }
        if (LogUtils.isDebug()) {
            return "http://dig.test.example/utopia.gif";
        }
        return "https://dig.example/utopia.gif";
    }

    /**
     * This method and the two H5 methods below use the same ladder. A debug build always gets the
     * test host. Otherwise the DesignerPrefs H5 env "test" selects the test host, "preonline"
     * selects the preview host, and any other value, including an unset "", selects production.
     * For example, a release build with env "preonline" gets the preview host.
     */
    public static String getDesignerProfileUrl() {
        if (LogUtils.isDebug()) {
            return "http://h5-profile.test.example/jinggong/bj/designer_profile?id=";
        } else if ("test".equals(DesignerPrefs.getH5Env())) {
            return "http://h5-profile.test.example/jinggong/bj/designer_profile?id=";
        } else if ("preonline".equals(DesignerPrefs.getH5Env())) {
            return "http://h5-profile.preview.example/jinggong/bj/designer_profile?id=";
        }
        return "https://h5-profile.example/jinggong/bj/designer_profile?id=";
    }

    public static String getSingleListTagUrl() {
        if (LogUtils.isDebug()) {
            return "http://h5-designer.test.example/pages/single-list-tag";
        } else if ("test".equals(DesignerPrefs.getH5Env())) {
            return "http://h5-designer.test.example/pages/single-list-tag";
        } else if ("preonline".equals(DesignerPrefs.getH5Env())) {
            return "http://h5-designer.preview.example/pages/single-list-tag";
        }
        return "https://h5-designer.example/pages/single-list-tag";
    }

    public static String getPersonalEditUrl() {
        if (LogUtils.isDebug()) {
            return "http://h5-designer.test.example/pages/personal-edit";
        } else if ("test".equals(DesignerPrefs.getH5Env())) {
            return "http://h5-designer.test.example/pages/personal-edit";
        } else if ("preonline".equals(DesignerPrefs.getH5Env())) {
            return "http://h5-designer.preview.example/pages/personal-edit";
        }
        return "https://h5-designer.example/pages/personal-edit";
    }

    /**
     * 通用feedback
     */
    public static String getFeedbackUrl() {
        return "decorapp://decorate/feedback";
    }


    /**
     * Jinggong and designer builds read "base_url" from their own preference files. Warehouse and
     * transport builds ask the router's getdebugurl method and convert its result to a String. Any
     * other flavor gets "".
     */
    public static String getDebugBaseUrl() {
        String baseUrl = "";
        if (AppConfig.isJinggongApp()) {
            baseUrl = JingGongPrefs.getBaseUrl();
        } else if (AppConfig.isDesignerApp()) {
            baseUrl = DesignerPrefs.getBaseUrl();
        } else if(AppConfig.isWarehouseApp() || AppConfig.isTransportApp()){
            baseUrl = String.valueOf(Router.create(RouteUrls.SCHEME_FULL + "method/getdebugurl").call());
        }

        return baseUrl;
    }

     /**
     * true：测试环境
     * false：正式环境
     */
    public static boolean shouldUseDebugUrl() {
        // isOssOnline defaults to true, so even a debug build returns false until
        // setOssOnline(false) has been stored.
        if (LogUtils.isDebug() || !TextUtils.isEmpty(getDebugBaseUrl())) {
            return !JingGongPrefs.isOssOnline();
        }
        return false;
    }

}
