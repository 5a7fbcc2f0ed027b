/*
 * Turns stored upload records (LJQDBBean) into the request beans that the sync client posts. Two
 * dispatchers route by record type. The single-record one wraps batchable types in a one-element
 * list and builds crash and system-log beans directly; the list one handles only the batchable
 * types. Each builder copies the record ids so the caller can later delete or flag exactly those
 * rows. It merges payloads into one JSON array when there are several records, and it stamps the
 * upload URL, framework tag, platform and session id. Null or empty input and unrecognised types
 * yield null.
 */
package com.ke.httpserver.upload;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ke.httpserver.LJQSysUtil;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.bean.LJQDigNetBean;
import com.ke.httpserver.bean.LJQSysLogContext;
import com.ke.httpserver.bean.LJQSysLogDigNetBean;
import com.ke.httpserver.bean.LJQTrafficStatsDigNetBean;
import com.ke.httpserver.database.LJQCommonDataHelper;
import com.ke.httpserver.utils.LJQAppInfoManager;
import com.cydetec.common.utils.system.TelephonyUtil;

import java.util.ArrayList;
import java.util.List;

public class LJQDigNetBeanFactory {

    /**
     * Routes one record by its type field: "basic", "netstats", "netstats_detail",
     * "custom_reporter" and "custom_event" go through the list builders with a single-element
     * list, while "crash" and "system_log" have builders of their own. Any other type, or a null
     * type, returns null.
     */
    public static LJQDigNetBean inflateToDigNetBean(LJQDBBean dbBean) {

        if (dbBean == null) {
            return null;
        } else if (TextUtils.equals(dbBean.type, "basic")) {
            List<LJQDBBean> list = new ArrayList<>();
            list.add(dbBean);
            return inflateToDigNetBeanForBasicData(list);
        } else if (TextUtils.equals(dbBean.type, "crash")) {
            return inflateToDigNetBeanForCrash(dbBean);
        } else if (TextUtils.equals(dbBean.type, "netstats") || TextUtils.equals(dbBean.type, "netstats_detail")) {
            List<LJQDBBean> list = new ArrayList<>();
            list.add(dbBean);
            return inflateBasicDataForNetStats(list);
        } else if (TextUtils.equals(dbBean.type, "custom_reporter")) {
            List<LJQDBBean> list = new ArrayList<>();
            list.add(dbBean);
            return inflateBasicDataForCustomReporter(list);
        } else if (TextUtils.equals(dbBean.type, "custom_event")) {
            List<LJQDBBean> list = new ArrayList<>();
            list.add(dbBean);
            return inflateBasicDataForCustomEvent(list);
        } else if (TextUtils.equals(dbBean.type, "system_log")) {
            return inflateBasicDataForSysLog(dbBean);
        }

        return null;
    }

    /**
     * Batch dispatcher, driven by the type argument rather than by the records' own type fields.
     * "crash" and "system_log" are not handled here and return null, so those records must go
     * through the single-record overload.
     */
    public static LJQDigNetBean inflateToDigNetBean(String type, List<LJQDBBean> dbBeans) {
        if (dbBeans == null || LJQTools.isEmpty(dbBeans)) {
            return null;
        } else if (TextUtils.equals(type, "basic")) {
            return inflateToDigNetBeanForBasicData(dbBeans);
        } else if (TextUtils.equals(type, "netstats") || TextUtils.equals(type, "netstats_detail")) {
            return inflateBasicDataForNetStats(dbBeans);
        } else if (TextUtils.equals(type, "custom_reporter")) {
            return inflateBasicDataForCustomReporter(dbBeans);
        } else if (TextUtils.equals(type, "custom_event")) {
            return inflateBasicDataForCustomEvent(dbBeans);
        }
        return null;
    }

    public static LJQDigNetBean inflateToDigNetBeanForCrash(LJQDBBean dbBean) {
        if (dbBean == null) {
            return null;
        }

        LJQDigNetBean haiShenDigNetBean = new LJQDigNetBean();
        // A crash bean always carries exactly one id, so the database update after posting touches
        // only this row.
        haiShenDigNetBean.ids = new long[]{dbBean.id};
        haiShenDigNetBean.type = dbBean.type;
        haiShenDigNetBean.listJson = dbBean.listJson;
        haiShenDigNetBean.url = LJQUploadUtils.getInstance().fetchUrl(dbBean.type);
        haiShenDigNetBean.cydetec_base_framework = "LJBaseCrashReporter";
        haiShenDigNetBean.platform = "android";
        // The bean's type is copied from the record, so the URL lookup above and the database
        // update after posting both use the record's own table name.
        haiShenDigNetBean.sid = LJQCommonDataHelper.getInstance().getSid();

        if (LJQTools.isOpenLog()) {
            LJQTools.i("inflateToDigNetBeanForCrash>>" + haiShenDigNetBean.toString());
        }

        return haiShenDigNetBean;
    }

    /**
     * Builds one "basic" request covering every record in the list. The type is fixed to "basic"
     * whatever the records' own type fields say.
     */
    public static LJQDigNetBean inflateToDigNetBeanForBasicData(List<LJQDBBean> mDBBeans) {
        if (mDBBeans == null || LJQTools.isEmpty(mDBBeans)) {
            return null;
        }

        LJQDigNetBean haiShenDigNetBean = new LJQDigNetBean();
        // The ids keep list order and have one slot per record, including records whose JSON later
        // fails to merge, so those rows are deleted or flagged together with the rest.
        haiShenDigNetBean.ids = new long[mDBBeans.size()];
        int index = 0;

        for (LJQDBBean dbBean : mDBBeans) {
            haiShenDigNetBean.ids[index] = dbBean.id;
            index++;
        }

        haiShenDigNetBean.type = "basic";

        // A single record's payload is passed through verbatim without parsing. Only two or more
        // records go through convertDBBeansToJsonArray, which requires each payload to be a JSON
        // array.
        if (mDBBeans.size() == 1) {
            haiShenDigNetBean.listJson = mDBBeans.get(0).listJson;
        } else {
            haiShenDigNetBean.listJson = convertDBBeansToJsonArray(mDBBeans);
        }

        haiShenDigNetBean.url = LJQUploadUtils.getInstance().fetchUrl("basic");
        haiShenDigNetBean.cydetec_base_framework = "LJBaseContext";
        haiShenDigNetBean.platform = "android";
        haiShenDigNetBean.sid = LJQCommonDataHelper.getInstance().getSid();

        if (LJQTools.isOpenLog()) {
            LJQTools.i("inflateToDigNetBeanForBasicData>>" + haiShenDigNetBean.toString());
        }


        return haiShenDigNetBean;
    }

    /**
     * Same batching as the basic builder, but it returns the traffic-stats subtype, which also
     * carries device, app and carrier details for the network probe upload.
     */
    public static LJQTrafficStatsDigNetBean inflateBasicDataForNetStats(List<LJQDBBean> mDBBeans) {
        if (mDBBeans == null || LJQTools.isEmpty(mDBBeans)) {
            return null;
        }

        LJQTrafficStatsDigNetBean haiShenDigNetBean = new LJQTrafficStatsDigNetBean();
        haiShenDigNetBean.ids = new long[mDBBeans.size()];
        int index = 0;

        for (LJQDBBean dbBean : mDBBeans) {
            haiShenDigNetBean.ids[index] = dbBean.id;
            index++;
        }

        // The type comes from the first record, so one bean serves either "netstats" or
        // "netstats_detail". The caller must pass records of a single type, or the later rows
        // would be deleted or flagged under the wrong table.
        haiShenDigNetBean.type = mDBBeans.get(0).type;

        if (mDBBeans.size() == 1) {
            haiShenDigNetBean.listJson = mDBBeans.get(0).listJson;
        } else {
            haiShenDigNetBean.listJson = convertDBBeansToJsonArray(mDBBeans);
        }

        haiShenDigNetBean.url = LJQUploadUtils.getInstance().fetchUrl(haiShenDigNetBean.type);
        haiShenDigNetBean.cydetec_base_framework = "LJBaseProberNetwork";
        haiShenDigNetBean.platform = "android";
        haiShenDigNetBean.sid = LJQCommonDataHelper.getInstance().getSid();
        // The extra fields are read fresh on each call from the app context held by
        // LJQUploadUtils, so that context has to be set before network stats are built.
        haiShenDigNetBean.udid = LJQCommonDataHelper.getInstance().getUdid();
        haiShenDigNetBean.osVersion = LJQSysUtil.getOSVersion();
        haiShenDigNetBean.model = LJQSysUtil.getModel();
        haiShenDigNetBean.packageName = LJQSysUtil.getPackageName(LJQUploadUtils.getAppContext());
        haiShenDigNetBean.appVersion = LJQSysUtil.getReleaseVersion();
        haiShenDigNetBean.buildVersion = LJQSysUtil.getBuildVersion();
        haiShenDigNetBean.carrierCode = TelephonyUtil.getOperatorCode(LJQUploadUtils.getAppContext());
        haiShenDigNetBean.carrierName = TelephonyUtil.getOperatorName(LJQUploadUtils.getAppContext());
        haiShenDigNetBean.appName = LJQAppInfoManager.getInstance(LJQUploadUtils.getAppContext()).getAppName();

        if (LJQTools.isOpenLog()) {
            LJQTools.i("inflateBasicDataForNetStats>>" + haiShenDigNetBean.toString());
        }

        return haiShenDigNetBean;
    }

    /**
     * Batch builder for "custom_reporter" records, with the same id collection and payload merge
     * as the basic builder.
     */
    public static LJQDigNetBean inflateBasicDataForCustomReporter(List<LJQDBBean> mDBBeans) {
        if (mDBBeans == null || LJQTools.isEmpty(mDBBeans)) {
            return null;
        }

        LJQDigNetBean haiShenDigNetBean = new LJQDigNetBean();
        haiShenDigNetBean.ids = new long[mDBBeans.size()];
        int index = 0;

        for (LJQDBBean dbBean : mDBBeans) {
            haiShenDigNetBean.ids[index] = dbBean.id;
            index++;
        }

        haiShenDigNetBean.type = "custom_reporter";

        if (mDBBeans.size() == 1) {
            haiShenDigNetBean.listJson = mDBBeans.get(0).listJson;
        } else {
            haiShenDigNetBean.listJson = convertDBBeansToJsonArray(mDBBeans);
        }

        haiShenDigNetBean.url = LJQUploadUtils.getInstance().fetchUrl("custom_reporter");
        haiShenDigNetBean.cydetec_base_framework = "LJBaseCustomReporter";
        haiShenDigNetBean.platform = "android";
        haiShenDigNetBean.sid = LJQCommonDataHelper.getInstance().getSid();

        if (LJQTools.isOpenLog()) {
            LJQTools.i("inflateBasicDataForNoneFatalError>>" + haiShenDigNetBean.toString());
        }

        return haiShenDigNetBean;
    }

    /**
     * Batch builder for "custom_event" records. It uses the same framework tag as custom_reporter
     * but its own type and URL.
     */
    public static LJQDigNetBean inflateBasicDataForCustomEvent(List<LJQDBBean> mDBBeans) {
        if (mDBBeans == null || LJQTools.isEmpty(mDBBeans)) {
            return null;
        }

        LJQDigNetBean haiShenDigNetBean = new LJQDigNetBean();
        haiShenDigNetBean.ids = new long[mDBBeans.size()];
        int index = 0;

        for (LJQDBBean dbBean : mDBBeans) {
            haiShenDigNetBean.ids[index] = dbBean.id;
            index++;
        }

        haiShenDigNetBean.type = "custom_event";

        if (mDBBeans.size() == 1) {
            haiShenDigNetBean.listJson = mDBBeans.get(0).listJson;
        } else {
            haiShenDigNetBean.listJson = convertDBBeansToJsonArray(mDBBeans);
        }

        haiShenDigNetBean.url = LJQUploadUtils.getInstance().fetchUrl("custom_event");
        haiShenDigNetBean.cydetec_base_framework = "LJBaseCustomReporter";
        haiShenDigNetBean.platform = "android";
        haiShenDigNetBean.sid = LJQCommonDataHelper.getInstance().getSid();

        if (LJQTools.isOpenLog()) {
            LJQTools.i("inflate BasicData For CustomerEvent>>" + haiShenDigNetBean.toString());
        }

        return haiShenDigNetBean;
    }

    /**
     * Builds a single-record system-log bean with an extra log_context holding the device udid,
     * the package name and the record's tag.
     */
    public static LJQSysLogDigNetBean inflateBasicDataForSysLog(LJQDBBean dbBean) {
        if (dbBean == null) {
            return null;
        }

        LJQSysLogDigNetBean digNetBean = new LJQSysLogDigNetBean();
        digNetBean.ids = new long[]{dbBean.id};
        digNetBean.type = dbBean.type;
        digNetBean.listJson = dbBean.listJson;
        digNetBean.url = LJQUploadUtils.getInstance().fetchUrl(dbBean.type);
        digNetBean.cydetec_base_framework = "LJBaseLogger";
        digNetBean.platform = "android";
        digNetBean.sid = LJQCommonDataHelper.getInstance().getSid();
        digNetBean.log_context = new LJQSysLogContext();
        digNetBean.log_context.udid = LJQCommonDataHelper.getInstance().getUdid();
        digNetBean.log_context.identifier = LJQSysUtil.getPackageName(LJQUploadUtils.getAppContext());
        // Inside log_context, sid is taken from the record's recordTag, while the outer sid above
        // is the current session id from LJQCommonDataHelper; the two can differ.
        digNetBean.log_context.sid = dbBean.recordTag;

        if (LJQTools.isOpenLog()) {
            LJQTools.i("inflateBasicDataForSysLog>>" + digNetBean.toString());
        }

        return digNetBean;
    }

    /**
     * Concatenates the elements of each record's JSON-array payload into one flat array. For
     * example, payloads "[{a}]" and "[{b},{c}]" become "[{a},{b},{c}]". An empty list returns an
     * empty string instead of "[]".
     */
    public static String convertDBBeansToJsonArray(List<LJQDBBean> dbBeans) {
        if (LJQTools.isEmpty(dbBeans)) {
            return "";
        }

        JsonArray jsonArray = new JsonArray();

        for (LJQDBBean bean : dbBeans) {
            // Parse failures are caught per record, so one bad payload (not JSON, or not an array)
            // is logged and skipped while the remaining records still merge.
            try {
                JsonArray temp = new JsonParser().parse(bean.listJson).getAsJsonArray();
                jsonArray.addAll(temp);
            } catch (Throwable e) {
                LJQTools.w("convertDBBeansToJsonArray e:" + e.toString());
            }
        }

        return jsonArray.toString();
    }
}
