/*
 * Keeps at most one patch description, stored as Gson JSON in a private SharedPreferences file,
 * and gives the rest of the hotfix code that description and its file path under the app's files
 * directory. init must run first. It records the context, device id and inner version, then
 * reloads the stored description. It keeps that description only if it is not deleted, matches the
 * given inner version and its file still exists; otherwise the stored entry is wiped. save and
 * clear update both the in-memory copy and the preferences under the instance lock.
 */
package com.cydetec.common.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.common.hotfix.utils.LogUtil;
import com.google.gson.Gson;

import java.io.File;

/**
 * Keeps the description of the patch that applies to this app version and where its file lies.
 * A stored patch that was made for another inner version, or marked deleted, is dropped at init.
 */
public class PatchManager {
    private static final String TAG = "PatchManager";
    private static final String PREF_NAME = "lj_hotfix_patch";
    private static final String KEY_PATCH_INFO = "patch_info";
    private static final String PATCH_DIR = "hotfix";
    private static final String PATCH_SUFFIX = ".jar";

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PatchManager sInstance;

    private Context mContext;
    private String mDeviceId;
    private String mInnerVersion;
    private PatchInfo mPatchInfo;

    private PatchManager() {
    }

    public static PatchManager getInstance() {
        if (sInstance == null) {
            synchronized (PatchManager.class) {
                if (sInstance == null) {
                    sInstance = new PatchManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context, String deviceId, String innerVersion) {
        mContext = context;
        mDeviceId = deviceId;
        mInnerVersion = innerVersion;
        // Reset first so a repeated init never keeps a patch that was checked against an earlier
        // version; with a null context the manager stays empty and prefs() is never reached.
        mPatchInfo = null;
        if (context == null) {
            return;
        }
        String json = prefs().getString(KEY_PATCH_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            PatchInfo info = new Gson().fromJson(json, PatchInfo.class);
            // For example, a stored innerVer "1.2" with a current version "1.3" fails the equality
            // test, so the entry is cleared and hasPatchInfo reports false.
            if (info != null && !info.isDelete && TextUtils.equals(info.innerVer, innerVersion)
                    && new File(getPatchFilePath(info)).exists()) {
                mPatchInfo = info;
            } else {
                clearPatchInfo();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "read patch info failed", e);
            clearPatchInfo();
        }
        LogUtil.i(TAG, "init, patch: " + mPatchInfo);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getInnerVersion() {
        return mInnerVersion;
    }

    public synchronized boolean hasPatchInfo() {
        return mPatchInfo != null;
    }

    public synchronized PatchInfo getPatchInfo() {
        return mPatchInfo;
    }

    /** Stores the description of a downloaded patch. */
    public synchronized void savePatchInfo(PatchInfo info) {
        mPatchInfo = info;
        if (mContext != null) {
            // A null info leaves no usable entry, so the next init finds no patch.
            prefs().edit().putString(KEY_PATCH_INFO, info == null ? null : new Gson().toJson(info)).apply();
        }
    }

    public synchronized void clearPatchInfo() {
        mPatchInfo = null;
        if (mContext != null) {
            prefs().edit().remove(KEY_PATCH_INFO).apply();
        }
    }

    /** Path of the current patch file ("<files>/hotfix/<md5>.jar"), or null without a patch. */
    public synchronized String getPatchFilePath() {
        return mPatchInfo == null ? null : getPatchFilePath(mPatchInfo);
    }

    /**
     * Needs the mContext set by init; the file name comes from the patch's md5, so two
     * descriptions with the same md5 share one file.
     */
    private String getPatchFilePath(PatchInfo info) {
        File dir = new File(mContext.getFilesDir(), PATCH_DIR);
        return new File(dir, info.md5 + PATCH_SUFFIX).getAbsolutePath();
    }
}
