/*
 * Runs one log salvage round against the gateway. syncPullSalvage builds a Retrofit client and
 * fetches the pending records for this app and device with a signed GET. It uploads the requested
 * data for each usable record, then reports the handled record ids with a signed POST. pullSalvage
 * moves the whole round off the calling thread. auth signs every request with the gateway key pair
 * and the host of the current debug or release setting.
 */
package com.ke.crashly.salvage;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ke.crashly.LJCLog;
import com.ke.crashly.globalinfo.ApiService;
import com.ke.crashly.salvage.bean.RecordInfo;
import com.ke.crashly.salvage.bean.SalvageInfo;
import com.ke.httpserver.LJQDigDependencyManager;
import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.database.LJQSysLogHelper;
import com.ke.httpserver.gateway.LJGatewayAuthUtils;
import com.ke.httpserver.gateway.LJGatewayConfigApi;
import com.ke.httpserver.gateway.LJGatewayConstants;
import com.ke.httpserver.upload.LJQPackageUtil;
import com.ke.httpserver.upload.LJQSyncApiClient;
import com.ke.httpserver.upload.LJQUploadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Log salvage: asks the log server which logs it wants from this device (for example after a user
 * complaint, triggered by a push), sends the system log or the network logs of the asked time
 * span, and tells the server which requests are done.
 */
public class SalvageHelper {
    private static final String RECORD_PATH = "netstat/neteye/salvage/getRecord";
    private static final String FINISHED_PATH = "netstat/neteye/salvage/getFinished";

    private SalvageHelper() {
    }

    /** Runs the whole salvage on a background thread. */
    public static void pullSalvage() {
        // Exceptions, including any from syncPullSalvage, are caught and logged inside the thread,
        // so a failed round ends quietly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    syncPullSalvage();
                } catch (Throwable e) {
                    LJCLog.w("pullSalvage failed: %s", e.toString());
                }
            }
        }, "ljc-salvage").start();
    }

    static void syncPullSalvage() throws Exception {
        boolean debug = LJQUploadUtils.isDebugEvn();
        // The base URL and the signing host both follow the same debug flag, so requests and
        // signatures target one environment.
        ApiService api = new Retrofit.Builder()
                .baseUrl(LJGatewayConstants.getBaseUri(debug))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("appIdentifier", LJQPackageUtil.getAppPackageName());
        params.put("udid", LJQDigDependencyManager.getUdid());
        params.put("platform", "android");
        // The same params map is passed both to the signature and to the request.
        Response<RecordInfo> response = api.getRecord(auth("GET", RECORD_PATH, params, debug), params).execute();
        RecordInfo info = response.body();
        // An HTTP error, an empty body or an empty record list all end the round without the
        // finished call.
        if (!response.isSuccessful() || info == null || info.data == null || info.data.isEmpty()) {
            LJCLog.i("pullSalvage: nothing to salvage");
            return;
        }

        List<String> finished = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (SalvageInfo salvage : info.data) {
            // An expire time of 0 or less means no expiry. A positive time in the past skips the
            // record, which is then not reported as finished.
            if (salvage == null || (salvage.getExpireTime() > 0 && salvage.getExpireTime() < now)) {
                continue;
            }
            boolean sent;
            if (salvage.getInfoType() == SalvageInfo.TYPE_SYSTEM_LOG) {
                // The system log is saved before the upload by type, so that upload includes it.
                LJQSysLogHelper.syncSaveSysLog();
                sent = new LJQSyncApiClient(null).syncUploadByType("system_log");
            } else if (salvage.getInfoType() == SalvageInfo.TYPE_NETWORK_MONITORING) {
                List<LJQDBBean> logs = LJQUploadUtils.getInstance()
                        .querySalvageNetLog("netstats_detail", salvage.getStartTime(), salvage.getEndTime());
                // No network logs in the span counts as sent, so such a record is still reported
                // as finished.
                sent = logs == null || logs.isEmpty()
                        || new LJQSyncApiClient(null).syncUploadNetworkDatas("netstats_detail", logs);
            } else {
                // Records of any other type are neither uploaded nor reported as finished.
                continue;
            }
            // For example, take three records: one expired, one system log that uploads, and one
            // network record with no logs. The last two ids are reported.
            if (sent) {
                finished.add(salvage.getRecordId());
            }
        }
        if (finished.isEmpty()) {
            return;
        }
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        for (String id : finished) {
            ids.add(id);
        }
        body.add("recordIds", ids);
        body.addProperty("udid", LJQDigDependencyManager.getUdid());
        // The response of the finished call is not read; a network failure throws up to
        // pullSalvage's catch.
        api.postSalvageInfos(auth("POST", FINISHED_PATH, null, debug),
                RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).execute();
    }

    /**
     * Builds the authorization string from the configured key pair, the method, path, host and
     * query; the POST passes a null query.
     */
    private static String auth(String method, String path, HashMap<String, String> query, boolean debug) {
        LJGatewayConfigApi config = LJGatewayAuthUtils.LJGatewayConfigApiHolder.sGatewayConfigApiImpl;
        return LJGatewayAuthUtils.createAuthorizationStr(config.getAccessKeyId(), config.getAccessKeySecret(), method,
                path, LJGatewayConstants.getHost(debug), query);
    }
}
