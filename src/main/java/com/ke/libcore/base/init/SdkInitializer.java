/*
 * Initializes the common SDK, the analytics SDK and exposure tracking, in that order, and defines
 * the dependency that feeds analytics its device, user, location and channel values.
 * AnalyticsDependency keeps no fields: each getter reads LoginManager, LocationManager2,
 * DeviceUtil, ChannelUtils, UrlConfig or SessionLifeCallback when asked, so analytics sees the
 * current user, city and coordinates at call time. Token and province are always empty strings,
 * and the product id is a fixed string.
 */
package com.ke.libcore.base.init;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.config.AppConfig;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.core.util.ChannelUtils;
import com.ke.libcore.support.expose.api.ExposureManager;
import com.ke.libcore.support.expose.dispatch.ExposableNotifier;
import com.ke.libcore.support.location.LocationManager2;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SdkInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initSdks() {

        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 791, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // CommonSdk.init runs before AnalyticsSdk.init here; HotFixInitializer.initHotFix makes
        // the same call with an equivalent debug dependency.
        CommonSdk.init(MyApplication.getApp(), new CommonSdkDependency() {
            @Override
            public boolean isDebug() {
                return AppConfig.isDebug;
            }
        });

        // A new AnalyticsDependency is created here; because it keeps no fields, any instance
        // returns the same values.
        AnalyticsSdk.init(MyApplication.getApp(), new AnalyticsDependency());


        /**
         * 曝光
         */
        ExposureManager.getInstance().init(MyApplication.getApp());
        // The exposure singleton is initialized before a listener is added to it.
        ExposureManager.getInstance().addListener(new ExposableNotifier());
    }

    public static class AnalyticsDependency implements AnalyticsSdkDependency {
        /**
         * Patch hook used by most getters here; the getters for the debug flag, product id,
         * session id, token and province return their values without consulting it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean isDebug() {
            return AppConfig.isDebug;
        }

        @Override
        public String getProductId() {
            return "YOUR_PRODUCT_ID";
        }

        @Override
        public String getUploadServerType() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The upload server type is the URL from UrlConfig.getDigUrl() at the time analytics
            // asks.
            return UrlConfig.getDigUrl();
        }

        @Override
        public String getUcid() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The ucid comes from LoginManager on each call, so it follows login and logout.
            return LoginManager.getInstance().getUcid();
        }

        @Override
        public String getSsid() {
            return SessionLifeCallback.SESSION_ID;
        }

        @Override
        public String getUdid() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 794, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return DeviceUtil.getDeviceID(MyApplication.getApp());
        }

        @Override
        public String getUuid() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 795, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return DeviceUtil.getUUID(MyApplication.getApp());
        }

        @Override
        public String getToken() {
            // The token is always empty for analytics, unlike the hot-fix dig params, which send
            // LoginManager's token.
            return "";
        }

        @Override
        public String getCityId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 796, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The city id is read from LocationManager2 at call time.
            return LocationManager2.getInstance().getCityId();
        }

        @Override
        public String getProvince() {
            // The province is always empty; only the city id and coordinates carry location.
            return "";
        }

        @Override
        public String getChannel() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 797, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The channel is looked up through ChannelUtils from the application on each call.
            return ChannelUtils.getChannel(MyApplication.getApp());
        }

        @Override
        public String getUserAgent() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 798, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // This is the same LoginManager user agent that the hot-fix dig params send.
            return LoginManager.getInstance().getUserAgent();
        }

        @Override
        public double[] getLongitudeAndLatitude() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 799, new Class[0], double[].class);
            if (result.isSupported) {
                return (double[]) result.result;
            }
            // The array is passed on exactly as LocationManager2.getLngLat() returns it, unless a
            // patch supplies its own.
            return LocationManager2.getInstance().getLngLat();
        }
    }
}
