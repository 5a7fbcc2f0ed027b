/*
 * Maps the running app's package name to per-app settings, so one library can serve the jinggong,
 * designer, warehouse and transport apps. Each getter reads the package name through DeviceUtils
 * on every call and caches nothing. It returns "" for an empty or unrecognised name and otherwise
 * picks a value with a switch. Getters that reach the switch log the package name through
 * LogUtils.e, plus the result for the non-key values. The boolean checks use the same exact match
 * without logging, and isImageUploadApp and isPhoneRouteApp are built only from those checks.
 */
package com.ke.libcore.core.appconfig;

import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.LogUtils;

/**
 * Every member is static, so the class is used without an instance and keeps no state between
 * calls.
 */
public class AppConfig {
    /**
     * Numeric codes 1, 2 and 3 label the designer, warehouse and transport apps; they are plain
     * static ints, not final.
     */
    public static int APP_DESIGNER = 0x001;

    public static int APP_WAREHOUSE = 0x002;

    /**
     * 运输
     */
    public static int APP_TRANSPORT = 0x003;

    public static String assistantName = "KE_ZHUANGXIUZHUSHOU";

    /**
     * True only for an exact match of "com.cydetec.jinggong". The transport package begins with
     * the same text but does not match, so this never reports true for it.
     */
    public static boolean isJinggongApp() {
        // The package name is read fresh on every call, so the answer follows whatever context
        // EngineApplication.getInstance() gives at that moment.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        // TextUtils.isEmpty treats both null and "" as empty, so a missing package name yields
        // false.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        } else {
            if (TextUtils.equals("com.cydetec.jinggong", pkgName)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same pattern as isJinggongApp: an exact, case-sensitive match on the designer package, and
     * false for null, empty or any other name.
     */
    public static boolean isDesignerApp() {
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        } else {
            if (TextUtils.equals("com.cydetec.designer", pkgName)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Exact match on the warehouse package; a name with any added suffix returns false.
     */
    public static boolean isWarehouseApp() {
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        } else {
            if (TextUtils.equals("com.cydetec.warehouse", pkgName)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Exact match on the full transport package; the shorter jinggong package alone does not
     * satisfy it, so this check and isJinggongApp are never both true.
     */
    public static boolean isTransportApp() {
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        } else {
            if (TextUtils.equals("com.cydetec.jinggong.transport", pkgName)) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 获取当前app产品tag
     */
    public static String getCurrentAppTag() {
        String appTag = "";
        // An empty package name returns "" before the switch and logs nothing; an unknown name
        // goes through default and is logged with an empty tag.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return appTag;
        } else {
            // A switch on a String compares with equals, so case and length must match exactly,
            // and the isEmpty guard keeps a null name out, where it would throw
            // NullPointerException. Example: the transport package gives "bktransport", not
            // "jinggong", even though it starts with the jinggong package text.
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    appTag = "jinggong";
                    break;
                case "com.cydetec.designer":
                    appTag = "jgdesigner";
                    break;
                case "com.cydetec.warehouse":
                    appTag = "bkwarehouse";
                    break;
                case "com.cydetec.jinggong.transport":
                    appTag = "bktransport";
                    break;
                default:
                    appTag = "";
                    break;
            }
            // Written at error level on every lookup that reaches the switch, so each call of this
            // getter adds a log line.
            LogUtils.e("Engine-AppConfig:getCurrentAppTag", "pkgName === " + pkgName + ", appTag === " + appTag);
            return appTag;
        }
    }


    /**
     * 获取当前app 唤醒协议（完整）
     */
    public static String getCurrentSchemaFull() {
        String schemaFull = "";
        // Each value ends in "://", so a caller can append a path directly; an unknown package
        // gives "", and an appended path would then carry no scheme.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return schemaFull;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    schemaFull = "beikejinggong://";
                    break;
                case "com.cydetec.designer":
                    schemaFull = "beikedesigner://";
                    break;
                case "com.cydetec.warehouse":
                    schemaFull = "beikewarehouse://";
                    break;
                case "com.cydetec.jinggong.transport":
                    schemaFull = "beiketransport://";
                    break;
                default:
                    schemaFull = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getCurrentSchemaFull", "pkgName === " + pkgName + ", schemaFull === " + schemaFull);
            return schemaFull;
        }
    }


    /**
     * 获取 dig 的pid
     */
    public static String getDigPid() {
        String digPid = "";
        // Only the jinggong package gets its own value; designer, warehouse and transport share
        // one, so this id cannot tell those three apart.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return digPid;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    digPid = "YOUR_DIG_PID_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    digPid = "YOUR_DIG_PID";
                    break;
                case "com.cydetec.warehouse":
                    digPid = "YOUR_DIG_PID";
                    break;
                case "com.cydetec.jinggong.transport":
                    digPid = "YOUR_DIG_PID";
                    break;
                default:
                    digPid = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getDigPid", "pkgName === " + pkgName + ", digPid === " + digPid);
            return digPid;
        }
    }

    /**
     * 静态资源的vr值
     */
    public static String getStaticVr() {
        // Each value is the staticFe value with "cydetec" in front. For example, "beikewarehouse"
        // becomes "lianjiabeikewarehouse".
        String staticVr = "";
        // Each value is the matching getStaticFe value with one fixed prefix added, so keep the
        // two getters in step when a package is added.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return staticVr;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    staticVr = "lianjiabeikejinggong";
                    break;
                case "com.cydetec.designer":
                    staticVr = "lianjiabeikedesigner";
                    break;
                case "com.cydetec.warehouse":
                    staticVr = "lianjiabeikewarehouse";
                    break;
                case "com.cydetec.jinggong.transport":
                    staticVr = "lianjiabeiketransport";
                    break;
                default:
                    staticVr = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getStaticVr", "pkgName === " + pkgName + ", staticVr === " + staticVr);
            return staticVr;
        }
    }

    /**
     * 获取静态资源fe
     */
    public static String getStaticFe() {
        String staticFe = "";
        // The values equal the scheme names from getCurrentSchemaFull without the trailing "://",
        // one per package.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return staticFe;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    staticFe = "beikejinggong";
                    break;
                case "com.cydetec.designer":
                    staticFe = "beikedesigner";
                    break;
                case "com.cydetec.warehouse":
                    staticFe = "beikewarehouse";
                    break;
                case "com.cydetec.jinggong.transport":
                    staticFe = "beiketransport";
                    break;
                default:
                    staticFe = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getStaticFe", "pkgName === " + pkgName + ", staticFe === " + staticFe);
            return staticFe;
        }
    }

    /**
     * 获取App 的IM Id
     */
    public static String getImId() {
        String imId = "";
        // As with getDigPid, jinggong has its own id and the other three packages return one
        // shared id.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return imId;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    imId = "YOUR_IM_ID_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    imId = "YOUR_IM_ID";
                    break;
                case "com.cydetec.warehouse":
                    imId = "YOUR_IM_ID";
                    break;
                case "com.cydetec.jinggong.transport":
                    imId = "YOUR_IM_ID";
                    break;
                default:
                    imId = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getImId", "pkgName === " + pkgName + ", imId === " + imId);
            return imId;
        }
    }

    /**
     * IMKey, 开发环境
     */
    public static String getImKeyDev() {
        String imKeyDev = "";
        // Same per-package split as getImId: one key for jinggong and one shared by designer,
        // warehouse and transport.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return imKeyDev;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    imKeyDev = "YOUR_IM_KEY_DEV_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    imKeyDev = "YOUR_IM_KEY_DEV";
                    break;
                case "com.cydetec.warehouse":
                    imKeyDev = "YOUR_IM_KEY_DEV";
                    break;
                case "com.cydetec.jinggong.transport":
                    imKeyDev = "YOUR_IM_KEY_DEV";
                    break;
                default:
                    imKeyDev = "";
                    break;
            }
            // Only the package name is logged here; the returned key is left out of the log line,
            // unlike the id getters above.
            LogUtils.e("Engine-AppConfig:getImKeyDev", "pkgName === " + pkgName);
            return imKeyDev;
        }
    }

    /**
     * IMKey, release环境
     */
    public static String getImKeyRelease() {
        String imKeyRelease = "";
        // Release counterpart of getImKeyDev with the same split; choosing between the dev and
        // release getter is left to callers.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return imKeyRelease;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    imKeyRelease = "YOUR_IM_KEY_RELEASE_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    imKeyRelease = "YOUR_IM_KEY_RELEASE";
                    break;
                case "com.cydetec.warehouse":
                    imKeyRelease = "YOUR_IM_KEY_RELEASE";
                    break;
                case "com.cydetec.jinggong.transport":
                    imKeyRelease = "YOUR_IM_KEY_RELEASE";
                    break;
                default:
                    imKeyRelease = "";
                    break;
            }
            // As in getImKeyDev, the returned key is not written to the log.
            LogUtils.e("Engine-AppConfig:getImKeyRelease", "pkgName === " + pkgName);
            return imKeyRelease;
        }
    }

    /**
     * 在ua中配置的vr
     */
    public static String getUaVr() {
        String uaVr = "";
        // Unlike getStaticVr, the warehouse package here gets the designer's value, and the
        // jinggong value is a slash-separated path rather than a single word.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return uaVr;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    uaVr = "cydetec/Cydetec/decorate/jinggong";
                    break;
                case "com.cydetec.designer":
                    uaVr = "lianjiabeikedesigner";
                    break;
                case "com.cydetec.warehouse":
                    uaVr = "lianjiabeikedesigner";
                    break;
                case "com.cydetec.jinggong.transport":
                    uaVr = "lianjiabeiketransport";
                    break;
                default:
                    uaVr = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getUaVr", "pkgName === " + pkgName + ", uaVr === " + uaVr);
            return uaVr;
        }
    }

    /**
     * 在UA中配置的app标识
     * 示例：/Cydetec/jinggong
     */
    public static String getUaFe() {
        // Only the jinggong value starts with "/". The others start with "Cydetec/", so joining
        // code sees different leading separators.
        String uaFe = "";
        // For every package but warehouse, the last path segment equals the getCurrentAppTag
        // value; warehouse shares the designer value and so ends in the designer tag. Example: the
        // transport package gives a three-segment value ending in "bktransport".
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return uaFe;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    uaFe = "/Cydetec/jinggong";
                    break;
                case "com.cydetec.designer":
                    uaFe = "Cydetec/decorate/jgdesigner";
                    break;
                case "com.cydetec.warehouse":
                    uaFe = "Cydetec/decorate/jgdesigner";
                    break;
                case "com.cydetec.jinggong.transport":
                    uaFe = "Cydetec/decorate/bktransport";
                    break;
                default:
                    uaFe = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getUaFe", "pkgName === " + pkgName + ", uaFe === " + uaFe);
            return uaFe;
        }
    }

    /**
     * 微信开放平台 注册ID
     */
    public static String getWeiXinId() {
        String weixinId = "";
        // One id for jinggong and one shared by the other three packages; the chosen id is logged
        // in full.
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return weixinId;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    weixinId = "YOUR_WEIXIN_APP_ID_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    weixinId = "YOUR_WEIXIN_APP_ID";
                    break;
                case "com.cydetec.warehouse":
                    weixinId = "YOUR_WEIXIN_APP_ID";
                    break;
                case "com.cydetec.jinggong.transport":
                    weixinId = "YOUR_WEIXIN_APP_ID";
                    break;
                default:
                    weixinId = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getWeiXinId", "pkgName === " + pkgName + ", weixinId === " + weixinId);
            return weixinId;
        }
    }

    /**
     * Push service id, split the same way as getImId: jinggong has its own value, the other three
     * share one, and empty or unknown names give "".
     */
    public static String getPushId() {
        String pushId = "";
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return pushId;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    pushId = "YOUR_PUSH_ID_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    pushId = "YOUR_PUSH_ID";
                    break;
                case "com.cydetec.warehouse":
                    pushId = "YOUR_PUSH_ID";
                    break;
                case "com.cydetec.jinggong.transport":
                    pushId = "YOUR_PUSH_ID";
                    break;
                default:
                    pushId = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getPushId", "pkgName === " + pkgName + ", pushId === " + pushId);
            return pushId;
        }
    }


    /**
     * Dev push key with the same split; like the IM keys, only the package name is logged, not the
     * key.
     */
    public static String getPushKeyDev() {
        String pushKeyDev = "";
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return pushKeyDev;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    pushKeyDev = "YOUR_PUSH_KEY_DEV_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    pushKeyDev = "YOUR_PUSH_KEY_DEV";
                    break;
                case "com.cydetec.warehouse":
                    pushKeyDev = "YOUR_PUSH_KEY_DEV";
                    break;
                case "com.cydetec.jinggong.transport":
                    pushKeyDev = "YOUR_PUSH_KEY_DEV";
                    break;
                default:
                    pushKeyDev = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getPushKeyDev", "pkgName === " + pkgName);
            return pushKeyDev;
        }
    }

    /**
     * Release push key with the same split and logging as getPushKeyDev; callers pick the dev or
     * release getter.
     */
    public static String getPushKeyRelease() {
        String pushKeyRelease = "";
        String pkgName = DeviceUtils.getPackageName(EngineApplication.getInstance());
        if (TextUtils.isEmpty(pkgName)) {
            return pushKeyRelease;
        } else {
            switch (pkgName) {
                case "com.cydetec.jinggong":
                    pushKeyRelease = "YOUR_PUSH_KEY_RELEASE_JINGGONG";
                    break;
                case "com.cydetec.designer":
                    pushKeyRelease = "YOUR_PUSH_KEY_RELEASE";
                    break;
                case "com.cydetec.warehouse":
                    pushKeyRelease = "YOUR_PUSH_KEY_RELEASE";
                    break;
                case "com.cydetec.jinggong.transport":
                    pushKeyRelease = "YOUR_PUSH_KEY_RELEASE";
                    break;
                default:
                    pushKeyRelease = "";
                    break;
            }
            LogUtils.e("Engine-AppConfig:getPushKeyRelease", "pkgName === " + pkgName);
            return pushKeyRelease;
        }
    }



    /**
     * Apps whose photo picker uploads through ImageUploader (every variant except the designer).
     */
    public static boolean isImageUploadApp() {
        // Makes up to three package reads and stops at the first match; true for jinggong,
        // warehouse and transport, false for designer and for any unknown or empty name.
        return isJinggongApp() || isWarehouseApp() || isTransportApp();
    }

    /**
     * Apps that can read the user's phone number through the jinggong "method/getphone" route.
     */
    public static boolean isPhoneRouteApp() {
        // Delegates to isJinggongApp, so the transport package gives false even though its name
        // starts with the jinggong package text.
        return isJinggongApp();
    }
}
