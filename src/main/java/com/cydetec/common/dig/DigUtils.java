/*
 * Gathers static helpers of the statistics SDK. They map a server address to an upload policy,
 * read device and operator values, and hold an OAID set from outside. They also drain the DbCache
 * rows of one policy through a DigUploadApi. The drain loops on DigExecutorManager: it reads up to
 * BATCH_SIZE oldest rows, groups them by address and parameters, and uploads each group. A group
 * is deleted only after its upload succeeds. The loop repeats until a batch comes back short or a
 * group fails, and failed rows wait for the next trigger.
 */
package com.cydetec.common.dig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the statistics SDK: upload policies, device values and the upload of cached events.
 */
public class DigUtils {
    private static final String TAG = "DigUtils";

    /** Main app events (t.gif and any other address). */
    public static final int POLICY_MAIN = 1;
    /** Consumer product events (bigc.gif). */
    public static final int POLICY_BIGC = 2;
    /** Partner app events (alliance.gif). */
    public static final int POLICY_ALLIANCE = 3;

    /** Events sent per request. */
    private static final int BATCH_SIZE = 50;

    /**
     * Volatile, so a value set on one thread is seen by readers on others. getOaId returns ""
     * until setOaId is called with a non-null value.
     */
    private static volatile String sOaId;

    private DigUtils() {
    }

    /** The upload policy that belongs to a server address. */
    public static int getUploadPolicyByServerType(String serverType) {
        // "bigc" is checked before "alliance", so an address containing both maps to POLICY_BIGC.
        // A null address or any other address gives POLICY_MAIN.
        if (serverType != null) {
            if (serverType.contains("bigc")) {
                return POLICY_BIGC;
            }
            if (serverType.contains("alliance")) {
                return POLICY_ALLIANCE;
            }
        }
        return POLICY_MAIN;
    }

    public static void setOaId(String oaId) {
        sOaId = oaId;
    }

    public static String getOaId() {
        return sOaId == null ? "" : sOaId;
    }

    /** Device uid used by the statistics server: the common device id. */
    public static String getDuId() {
        // Without a context from ContextHolder this returns "" and DeviceUtil isn't called.
        Context context = ContextHolder.appContext();
        return context == null ? "" : DeviceUtil.getDeviceID(context);
    }

    public static String getIMEI(Context context) {
        return context == null ? "" : DeviceUtil.getIMEI(context);
    }

    public static String getAndroidID(Context context) {
        return context == null ? "" : DeviceUtil.getAndroidID(context);
    }

    public static String getMacAddress(Context context) {
        return context == null ? "" : DeviceUtil.getMacAddress(context);
    }

    /** Name of the SIM operator, "" when unknown. */
    @SuppressLint("MissingPermission")
    public static String getNetworkProvider(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return TextUtils.isEmpty(name) ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends the cached events of the policy in batches; sent rows are deleted, a failed batch stays
     * cached for the next trigger.
     */
    public static void uploadDatafromDB(final int policy, final DigUploadApi api, boolean async) {
        if (api == null) {
            return;
        }
        DigExecutorManager.getInstance().processEvent(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Each pass queries again, so rows deleted by the previous pass are never
                    // fetched twice.
                    List<DbCache.Row> rows = DbCache.getInstance().query(policy, BATCH_SIZE);
                    if (rows.isEmpty()) {
                        return;
                    }
                    // one request per (address, common parameters) group
                    Map<String, List<DbCache.Row>> groups = new LinkedHashMap<>();
                    for (DbCache.Row row : rows) {
                        // Rows share a group only when their url and their DigParams.toString()
                        // texts are equal. LinkedHashMap keeps the groups in the order of their
                        // oldest row.
                        String key = row.url + "\n" + (row.params == null ? "" : row.params.toString());
                        List<DbCache.Row> group = groups.get(key);
                        if (group == null) {
                            group = new ArrayList<>();
                            groups.put(key, group);
                        }
                        group.add(row);
                    }
                    for (List<DbCache.Row> group : groups.values()) {
                        List<DigPostItemData> items = new ArrayList<>(group.size());
                        for (DbCache.Row row : group) {
                            items.add(row.item);
                        }
                        DbCache.Row first = group.get(0);
                        // A group without an address can't be sent, so it is deleted rather than
                        // left to come back on every pass.
                        if (TextUtils.isEmpty(first.url)) {
                            DbCache.getInstance().delete(group);
                            continue;
                        }
                        try {
                            api.upload(first.url, first.params, items);
                            DbCache.getInstance().delete(group);
                        } catch (Exception e) {
                            DigLog.w(TAG, "upload cached events failed: " + e);
                            return;
                        }
                    }
                    // A short batch means the policy has no more cached rows, so the loop stops.
                    // For example, 120 rows are sent in passes of 50, 50 and 20, and the third
                    // pass ends the run.
                    if (rows.size() < BATCH_SIZE) {
                        return;
                    }
                }
            }
        }, !async);
    }
}
