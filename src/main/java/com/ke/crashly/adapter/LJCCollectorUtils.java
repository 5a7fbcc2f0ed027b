/*
 * Turns one captured crash into an upload record and saves it for reporting. It builds a detail
 * net bean, then three collectors each fill one of its sub-beans from the crash bean, app and
 * device info, or shared identifier data. The filled bean is serialized to JSON and wrapped in a
 * one-element array. That array is saved under the "crash" type with an MD5 tag derived from the
 * report fields. The system log save and the page event call follow the crash data save.
 */
package com.ke.crashly.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ke.crashly.LJCLog;
import com.ke.crashly.LJCrashReport;
import com.ke.crashly.adapter.bean.LJCrashBaseContextNetBean;
import com.ke.crashly.adapter.bean.LJCrashDetailNetBean;
import com.ke.crashly.adapter.bean.LJCrashExceptionNetBean;
import com.ke.crashly.adapter.bean.LJCrashReportNetBean;
import com.ke.crashly.adapter.bean.LJCrashRuntimeInfoNetBean;
import com.ke.crashly.adapter.bean.LJCrashUserNetBean;
import com.ke.crashly.common.LJCStringUtils;
import com.ke.crashly.crash.LJCrashDetailBean;
import com.ke.httpserver.bean.LJQDigQueryParams;
import com.ke.httpserver.database.LJQCommonDataHelper;
import com.ke.httpserver.database.LJQSysLogHelper;
import com.ke.httpserver.event.LJQPageEventManager;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.httpserver.utils.LJQAppInfoManager;

public class LJCCollectorUtils {

    /**
     * Character limit for the stack text placed in a report, 10240. It is public, static and not
     * final, so other code can change it, and collectCrashReportInfo reads it on each call.
     */
    public static int MAX_SERVER_STACK_TRACE_LENGTH = 1024 * 10;
    /**
     * 写缓存,并且上报
     */
    public static void syncSaveCrashData(Context context, LJCrashDetailBean detailBean) {

        // Every sub-bean is created here before the collectors run, because each collector returns
        // at once on a null target and never creates one itself.
        LJCrashDetailNetBean detailNetBean = new LJCrashDetailNetBean();

        detailNetBean.report = new LJCrashReportNetBean();
        detailNetBean.user = new LJCrashUserNetBean();
        detailNetBean.user.runtimeInfo = new LJCrashRuntimeInfoNetBean();
        detailNetBean.user.context = new LJCrashBaseContextNetBean();
        detailNetBean.user.exception = new LJCrashExceptionNetBean();
        detailNetBean.user.event_tracking_context = LJQDigQueryParams.newInstance(context);
        detailNetBean.user.setUser_addition(LJCrashReport.getUserAdditionMaps());

        // The report collector must run before the exception fields are copied below, since those
        // copies read crashCategory and crashType that it sets.
        collectCrashReportInfo(context, detailNetBean.report, detailBean);
        collectRuntimeInfoInfo(context, detailNetBean.user.runtimeInfo, detailBean);
        collectUserBaseContextInfo(context, detailNetBean.user.context);

        // The exception category and type repeat the report's values, which come from
        // detailBean.crashType and detailBean.exceptionType respectively.
        detailNetBean.user.exception.category = detailNetBean.report.crashCategory;
        detailNetBean.user.exception.type = detailNetBean.report.crashType;

        // Gson serializes the bean, and the JSON is parsed back into a JsonObject so it can sit
        // inside a JsonArray. The saved payload is therefore an array string holding one object.
        String json = new Gson().toJson(detailNetBean);

        JsonArray array = new JsonArray() ;
        array.add(new JsonParser().parse(json).getAsJsonObject()) ;

        // Equal report field values give an equal tag, so the tag does not change between crashes
        // that differ only in id, time, thread, pid or launch time.
        String recordTag = LJCStringUtils.toMD5(detailNetBean.report.getRecordTag());
        LJCLog.i("recordTag:" + recordTag);

        LJQUploadUtils.getInstance()
                .syncSaveLJQData("crash",array.toString(),recordTag);

        //sync system log
        LJQSysLogHelper.syncSaveSysLog();

        LJQPageEventManager.getInstance(context).appPreExit(false);
    }

    public static void collectCrashReportInfo(Context context,
                                               LJCrashReportNetBean reportBean,
                                               LJCrashDetailBean detailBean) {

        // With a null target or source, nothing is filled and the report keeps its defaults.
        if (reportBean == null || detailBean == null) return;

        LJQAppInfoManager infoManager = LJQAppInfoManager.getInstance(context);

        reportBean.id = detailBean.reportId;

        reportBean.romId = infoManager.getRomId();
        reportBean.model = infoManager.deviceModel;
        reportBean.processName = infoManager.getProcessName();
        // The pid is read from the calling process at collection time, not from the crash bean.
        reportBean.processId = android.os.Process.myPid();
        reportBean.launchTime = infoManager.launchTime;
        reportBean.osVersion = infoManager.osVersion;
        reportBean.packageName = infoManager.getPackageName();
        reportBean.appVersion = infoManager.getPkgVerName();
        reportBean.buildVersion  = infoManager.getPkgVerCode();
        reportBean.cpuABI = infoManager.getCpuABI();

        reportBean.crashTime = detailBean.createTime;
        reportBean.crashCategory = detailBean.crashType;
        reportBean.crashType = detailBean.exceptionType;

        reportBean.crashThread = detailBean.threadNameTid;
        // Example: a 15000-character trace keeps its first 10240 characters, then a newline and
        // the over-limit marker. A trace of exactly 10240 characters is kept whole.
        if(!TextUtils.isEmpty(detailBean.longStackTrace)){
            reportBean.crashStack = detailBean.longStackTrace.length() <= MAX_SERVER_STACK_TRACE_LENGTH
                    ? detailBean.longStackTrace
                    :detailBean.longStackTrace.substring(0,MAX_SERVER_STACK_TRACE_LENGTH) + "\n"
                    + "[Message over limit size:" + MAX_SERVER_STACK_TRACE_LENGTH + ", has been cutted!]";
        } else {
            // A null or empty trace is passed through unchanged.
            reportBean.crashStack = detailBean.longStackTrace;
        }
    }

    public static void collectRuntimeInfoInfo(Context context,
                                                LJCrashRuntimeInfoNetBean infoNetBean,
                                                LJCrashDetailBean detailBean) {

        if (infoNetBean == null || detailBean == null) return;

        LJQAppInfoManager infoManager = LJQAppInfoManager.getInstance(context);

        infoNetBean.availableRAM = detailBean.availableRAM;
        infoNetBean.availableROM = detailBean.availableROM;
        infoNetBean.totalRAM = detailBean.totalRAM;
        infoNetBean.totalROM = detailBean.totalROM;

        infoNetBean.netType = detailBean.netType;
        // romDetail gets the same getRomId value as the report's romId.
        infoNetBean.romDetail = infoManager.getRomId();

    }

    public static void collectUserBaseContextInfo(Context context,
                                                LJCrashBaseContextNetBean contextNetBean) {

        // A null target leaves nothing to fill, so the method returns.
        if (contextNetBean == null) return;

        // All five identifiers come from the shared singleton as it stands when this runs.
        LJQCommonDataHelper commonDataHelper = LJQCommonDataHelper.getInstance();

        contextNetBean.idfi = commonDataHelper.getIdfi();
        contextNetBean.idfp = commonDataHelper.getIdfp();

        contextNetBean.sid = commonDataHelper.getSid();
        contextNetBean.udid = commonDataHelper.getUdid();
        contextNetBean.ssid = commonDataHelper.getSsid();
    }

}
