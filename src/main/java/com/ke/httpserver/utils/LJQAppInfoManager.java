/*
 * Holds one process-wide record of app and device details, built on the first getInstance call
 * with the Context passed then. Package version, package name, process name, brand, model and OS
 * version are read once in the constructor. ROM id, country, CPU ABI, phone identifiers, Android
 * id, storage and memory totals and app name are fetched on first request through LJQSysUtil or
 * LJQAppInfoUtils and cached in fields. The lazy getters first let a PatchProxy redirect supply
 * the value and run their own lookup only when it does not.
 */
package com.ke.httpserver.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ke.httpserver.LJQSysUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 获取App的相关信息
 */
public class LJQAppInfoManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static LJQAppInfoManager mSelf;
    private Context mContext;

    private String mPkgVerName;
    private String mPkgVerCode;
    private String mPackageName;
    private String mProcessName;
    private String mRomId;
    private String mSysCountry;
    private String mCpuABI;
    private String mIMEI;
    private String mIMSI;
    private String uId;
    /**
     * Both totals start at -1 and are refetched while they are zero or below, so a failed lookup
     * is retried on the next call.
     */
    private long mTotalROM;
    private long mTotalRAM;
    private String mAndroidId;
    /**
     * Milliseconds since the epoch at the moment the singleton was constructed, which is the first
     * getInstance call.
     */
    public final long launchTime;

    public String deviceBrand;
    public String deviceModel;
    public final String osVersion;
    private String mAppName;

    private LJQAppInfoManager(Context context) {
        mTotalROM = -1;
        mTotalRAM = -1;
        launchTime = System.currentTimeMillis();
        mContext = context;

        PackageInfo packageInfo = LJQAppInfoUtils.getPackageInfo(context);
        if (packageInfo != null) {
            try {
                // The version code is stored as its decimal text; for example, code 1203 becomes
                // "1203". If packageInfo is null, both version fields remain null.
                mPkgVerName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                mPkgVerCode = Integer.toString(versionCode);
            } catch (Throwable ignored) {
            }
        }
        mPackageName = LJQSysUtil.getPackageName(context);
        // Looks up the process by its own pid, so a singleton built in a secondary process reports
        // that process's name.
        mProcessName = LJQAppInfoUtils.getProcessName(android.os.Process.myPid());

        deviceBrand = LJQSysUtil.getBrand();
        deviceModel = LJQSysUtil.getModel();
        osVersion = LJQSysUtil.getOSVersion();
    }

    /**
     * 获取AppInfo的单例
     *
     * @param context App Context
     * @return AppInfo单例
     */
    public static LJQAppInfoManager getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 705,
                new Class[]{Context.class}, LJQAppInfoManager.class);
        if (result.isSupported) {
            return (LJQAppInfoManager) result.result;
        }
        // Double-checked creation: only the first caller's context is kept, and contexts passed on
        // later calls are ignored.
        if (mSelf == null) {
            synchronized (LJQAppInfoManager.class) {
                if (mSelf == null) {
                    mSelf = new LJQAppInfoManager(context);
                }
            }
        }
        return mSelf;
    }

    public String getRomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 706, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Caching on null means a lookup that returned null is repeated on every call, while a
        // non-null value, even an empty string, is kept.
        if (mRomId == null) {
            mRomId = LJQSysUtil.getRomID(mContext);
        }
        return mRomId;
    }

    public String getSysCountry() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 707, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mSysCountry == null) {
            mSysCountry = LJQSysUtil.getSysCountry();
        }
        return mSysCountry;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getProcessName() {
        return mProcessName;
    }

    public String getPkgVerName() {
        return mPkgVerName;
    }

    public String getPkgVerCode() {
        return mPkgVerCode;
    }

    public String getCpuABI() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 708, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mCpuABI == null) {
            mCpuABI = LJQSysUtil.getCpuArchitecture();
        }
        return mCpuABI;
    }

    public String getIMEI() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 709, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same null-only caching: without the phone-state permission the lookup returns "", which
        // is cached, while a null from the telephony service is refetched next time.
        if (mIMEI == null) {
            mIMEI = LJQAppInfoUtils.getIMEI(mContext);
        }
        return mIMEI;
    }

    public String getIMSI() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 710, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mIMSI == null) {
            mIMSI = LJQAppInfoUtils.getIMSI(mContext);
        }
        return mIMSI;
    }

    public String getAndroidId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 711, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mAndroidId == null) {
            mAndroidId = LJQSysUtil.getAndroidId(mContext);
        }
        return mAndroidId;
    }

    public String getUId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 712, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (uId == null) {
            // Java string concatenation writes a null part as "null"; for example, no permission
            // and Android id "abc" give "||abc". Once built, the value is not rebuilt even if a
            // part becomes available later.
            uId = getIMEI() + "|" + getIMSI() + "|" + getAndroidId();
        } else {
            return uId;
        }
        return uId;
    }

    public long getTotalROM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 713, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (mTotalROM <= 0) {
            mTotalROM = LJQAppInfoUtils.getTotalROM();
        }
        return mTotalROM;
    }

    final public long getTotalRAM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 714, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (mTotalRAM <= 0) {
            mTotalRAM = LJQAppInfoUtils.getTotalRAM();
        }
        return mTotalRAM;
    }

    public String getAppName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 715, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only a non-empty name is cached, so a null or empty result from LJQSysUtil.getAppName is
        // fetched again on the next call.
        if (!TextUtils.isEmpty(mAppName)) {
            return mAppName;
        }
        mAppName = LJQSysUtil.getAppName(mContext);
        return mAppName;
    }
}
