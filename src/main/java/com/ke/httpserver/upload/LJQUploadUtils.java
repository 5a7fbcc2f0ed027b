/*
 * Central entry point of the tracking SDK: a process-wide singleton built by init stores typed
 * records in the local database through LJQDbUtils and asks LJQUploadManager to send them to a
 * per-type endpoint chosen from mServerTypeMap. init must run before getInstance, getAppContext or
 * isMainProcess, because those read the static instance and context it sets. Most public methods
 * return early, or return -1 or null, when the enable flag given to init is false. Async writers
 * hand Runnables to the upload manager's processEvent, while syncSaveLJQData, syncBulkSaveData and
 * the update and query methods call LJQDbUtils on the caller's thread. A static three-state
 * counter lets the app-start "basic" record be sent from the main process after both init and
 * checkAndUploadAppStartEvent have run, in either order.
 */
package com.ke.httpserver.upload;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ke.httpserver.LJQDigDependencyManager;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQCommonDataBean;
import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.bean.LJQLocationBean;
import com.ke.httpserver.collector.LJQUserInfoCollector;
import com.ke.httpserver.database.LJQCommonDataHelper;
import com.ke.httpserver.database.LJQContentProvider;
import com.ke.httpserver.database.LJQDbUtils;
import com.ke.httpserver.event.LJQBroadcastReceiver;
import com.ke.httpserver.event.LJQPageEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传控制类
 */
public class LJQUploadUtils {
    /**
     * Built once in the constructor; runs the queued Runnables through processEvent and performs
     * the per-type uploads.
     */
    private LJQUploadManager mUploadManager;
    //监听网络切换的广播接收器
    private LJQBroadcastReceiver mLJQBroadcastReceiver = null;
    // SDK开关
    private boolean isEnabled;
    //当前SDK是否运行测试环境
    private static boolean isDebugEvn;
    //默认值10天
    public static final long BEFORE_DAY = 10 * 24 * 60 * 60 * 1000L;

    /**
     * Volatile so the double-checked locking in init publishes a fully constructed instance to
     * other threads.
     */
    private static volatile LJQUploadUtils mInstance;
    /**
     * Static application context set by the constructor; getAppContext, getContext and
     * isMainProcess read it, so they need init to have run.
     */
    private static Context mContext;
    //应用启动事件的状态：0 未触发，1 已触发待上传，2 已上传
    private static AtomicInteger mAppEntryPage = new AtomicInteger(0);
    /**
     * Maps a record type to a two-element list, index 0 the test endpoint and index 1 the formal
     * one; fetchUrl picks between them with isDebugEvn.
     */
    private Map<String, List<String>> mServerTypeMap;

    /**
     * Runs only once per process, inside init's synchronized block, so later init calls with other
     * flags change neither isEnabled nor the debug flag here.
     */
    private LJQUploadUtils(Context context, boolean isEnabled, boolean isDebugEvn) {
        LJQTools.requireParamNonNull(context);
        // Only the application context goes into the static field, so the singleton does not keep
        // a shorter-lived Activity context reachable.
        mContext = context.getApplicationContext();
        this.isEnabled = isEnabled;
        setDebugEvn(isDebugEvn);
        // The upload manager is built from the context as passed, not the application context.
        mUploadManager = LJQUploadManager.build(context);
        initServerTypeMap();

        // Logging is switched on exactly when the test environment is selected.
        LJQTools.setOpenLog(isDebugEvn);
    }

    public static boolean isDebugEvn() {
        return isDebugEvn;
    }

    /**
     * Static and public, so changing it later switches fetchUrl between test and formal endpoints
     * for every type at once.
     */
    public static void setDebugEvn(boolean debugEvn) {
        isDebugEvn = debugEvn;
    }

    /**
     * Throws IllegalArgumentException rather than returning null when init has not run.
     */
    public static Context getAppContext() {
        if (mContext == null) {
            throw new IllegalArgumentException("Please invoke LJQUploadUtils.init(context) first!");
        }
        return mContext.getApplicationContext();
    }

    /**
     * 实现采集功能的开关
     *
     * @param isEnabled true:开 false:关
     */
    private void enabledStart(boolean isEnabled) {
        // Nothing starts when disabled; page monitoring starts in every process, the rest only in
        // the main one.
        if (isEnabled) {
            LJQPageEventManager.getInstance(mContext).openMonitor();
            if (LJQUploadUtils.isMainProcess()) {
                LJQCommonDataHelper.getInstance().initCommonData();
                //在 LJQUploadUtils 全局只注册一次网络broadcast
                registerNetworkBroadcast();
                // The ten-day cleanup task is queued before uploadLJQData requests uploads of the
                // five pending types.
                deleteDbDataBeforeTenDay();
                uploadLJQData();
                //删除数据库中超过阈值的数据
                LJQDbUtils.asyncClearOverMaxThresholdData();
            }
        }
    }

    /**
     * crash and basic share one list instance; updateUrl replaces lists instead of editing them,
     * so overriding one of the two leaves the other as it was.
     */
    private void initServerTypeMap() {
        if (mServerTypeMap == null) {
            mServerTypeMap = new HashMap<>();
        }
        int size = 2;
        List<String> mTestAndUrl = new ArrayList<>(size);
        mTestAndUrl.add("http://test.dig.tracker.example/t.gif");
        mTestAndUrl.add("https://dig.tracker.example/appsdk.gif");
        mServerTypeMap.put("crash", mTestAndUrl);
        mServerTypeMap.put("basic", mTestAndUrl);
        List<String> mTestAndUrlSize = new ArrayList<>(size);
        mTestAndUrlSize.add("http://test.dig.tracker.example/apm.gif");
        mTestAndUrlSize.add("https://dig.tracker.example/apm.gif");
        // This entry also serves "netstats_detail" through the alias in fetchUrl.
        mServerTypeMap.put("netstats", mTestAndUrlSize);
        List<String> mCommonPocType = new ArrayList<>(size);
        mCommonPocType.add("http://test.dig.tracker.example/poc.gif");
        mCommonPocType.add("https://dig.tracker.example/poc.gif");
        mServerTypeMap.put("custom_reporter", mCommonPocType);
        List<String> mCommonPocEventType = new ArrayList<>(size);
        mCommonPocEventType.add("http://test.dig.tracker.example/pocevent.gif");
        mCommonPocEventType.add("https://dig.tracker.example/pocevent.gif");
        mServerTypeMap.put("custom_event", mCommonPocEventType);
        List<String> mSystemLogType = new ArrayList<>(size);
        mSystemLogType.add("http://test.dig.tracker.example/psyslog.gif");
        mSystemLogType.add("https://dig.tracker.example/psyslog.gif");
        mServerTypeMap.put("system_log", mSystemLogType);
    }

    /**
     * Adds or replaces the pair for a type and is skipped only when both URLs are empty. An empty
     * one is stored as "", so updateUrl("crash", "", x) makes fetchUrl return "" in debug mode
     * instead of null.
     */
    public void updateUrl(String type, String testUrl, String formalUrl) {
        if (TextUtils.isEmpty(testUrl) && TextUtils.isEmpty(formalUrl)) {
            return;
        }
        int size = 2;
        List<String> mTestAndUrl = new ArrayList<>(size);
        mTestAndUrl.add(TextUtils.isEmpty(testUrl) ? "" : testUrl);
        mTestAndUrl.add(TextUtils.isEmpty(formalUrl) ? "" : formalUrl);
        mServerTypeMap.put(type, mTestAndUrl);
    }

    /**
     * Returns null for an empty or unknown type or a list shorter than two; otherwise index 0 when
     * debug, else index 1. Example: fetchUrl("netstats_detail") with debug off resolves to the
     * "netstats" list and returns its second entry.
     */
    public String fetchUrl(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if ("netstats_detail".equals(type)) {
            type = "netstats";
        }
        List<String> mTestAndUrl = null;
        if (mServerTypeMap != null) {
            mTestAndUrl = mServerTypeMap.get(type);
        }
        if (mTestAndUrl != null && !mTestAndUrl.isEmpty() && mTestAndUrl.size() >= 2) {
            return isDebugEvn() ? mTestAndUrl.get(0) : mTestAndUrl.get(1);
        }
        return null;
    }

    /**
     * Does not create the instance lazily, since construction needs a Context and both flags only
     * init receives.
     */
    public static LJQUploadUtils getInstance() {
        if (mInstance == null) {
            throw new IllegalArgumentException("Please invoke LJQUploadUtils.init(context) first!");
        }
        return mInstance;
    }

    /**
     * 推荐使用该初始化（带有配置文件的获取）
     * 初始化LJQUploadUtils，并且设置是否开启运行(正式和测试环境也靠第二个参数)
     *
     * @param context 使用 {@code ApplicationContext}
     */
    public static LJQUploadUtils init(Context context, boolean isEnabled, boolean isDebug, LJQConfigApi configApi) {
        //设置业务层依赖注入
        LJQDigDependencyManager.setConfigApi(configApi);
        // The config API is passed to LJQDigDependencyManager on every call, even when the
        // instance already exists and the other arguments are ignored.
        return init(context, isEnabled, isDebug);
    }

    /**
     * 初始化LJQUploadUtils，并且设置是否开启运行(正式和测试环境也靠第二个参数)
     *
     * @param context 使用 {@code ApplicationContext}
     */
    public static LJQUploadUtils init(Context context, boolean isEnabled, boolean isDebugEvn) {
        LJQTools.i("LJQUploadUtils init start:");
        // The unsynchronised read skips the lock after the first call; the second read inside the
        // lock stops two racing threads from both constructing.
        if (mInstance == null) {
            // To make it thread safe
            synchronized (LJQUploadUtils.class) {
                if (mInstance == null) {
                    mInstance = new LJQUploadUtils(context, isEnabled, isDebugEvn);
                    //第一次应用打开的时候需要调用这个方法初始化内部common信息
                    LJQCommonDataHelper.init(context);
                    mInstance.enabledStart(isEnabled);
                }
            }
        }
        // Runs on every init call, not just the first: if checkAndUploadAppStartEvent moved the
        // state to 1 before any instance existed, its getInstance threw and was caught, and this
        // call sends the pending app-start record.
        if (mInstance != null) {
            mInstance.uploadAppStartEvent();
        }
        LJQTools.i("LJQUploadUtils init end");
        return mInstance;
    }

    //设置当前获取到的定位信息
    public static void setLocationBean(LJQLocationBean locationBean) {
        LJQDigDependencyManager.setLocationBean(locationBean);
    }

    /**
     * 上传数据：先保存，并触发上传
     */
    public void asyncSaveAndUploadLJQData(final String type, final String value) {
        // Empty type or value is dropped without any log.
        if (!isEnabled) {
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            return;
        }
        // Insert and upload run in one task, in that order, so the upload request for the type
        // follows the write of the new row.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LJQDBBean ljqInfo = LJQDBBean.newInstance(type, value);
                LJQDbUtils.insertLJQInfo(ljqInfo);
                mUploadManager.apiSyncUploadByType(type);
            }
        };
        mUploadManager.processEvent(runnable, false);
    }

    /**
     * 插入一条数据
     */
    public void asyncSaveLJQData(final String type, final String value) {
        // Same as asyncSaveAndUploadLJQData but only stores; the row waits for a later upload of
        // its type.
        if (!isEnabled) {
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LJQDBBean ljqInfo = LJQDBBean.newInstance(type, value);
                LJQDbUtils.insertLJQInfo(ljqInfo);
            }
        };
        mUploadManager.processEvent(runnable, false);
    }

    /**
     * 同步插入数据
     *
     * @param type  数据对应接口的类型
     * @param value 其他可扩展参数，第一个为 值，第二个为 recordTag
     * @return 插入结果，失败或已存在时为 -1
     */
    public long syncSaveLJQData(String type, String... value) {
        // Runs on the caller's thread and returns insertLJQInfo's result; -1 when disabled, given
        // no values, given an empty type or first value, or when a "verify" row already exists.
        if (null == value || value.length < 1 || !isEnabled) {
            return -1;
        }
        String list = value[0];
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(list)) {
            return -1;
        }
        LJQDBBean ljqInfo = LJQDBBean.newInstance(type, list);
        // Values after the second are ignored.
        if (value.length > 1) {
            ljqInfo.recordTag = value[1];
        }
        //专门针对上传的域名，做了防止重复策略
        if (TextUtils.equals(type, "verify")) {
            Map<String, String> selectionMap = new HashMap<>();
            selectionMap.put("list", list);
            List<LJQDBBean> verifyList = LJQDbUtils.queryDataByType(type, selectionMap);
            if (verifyList != null && verifyList.size() > 0) {
                for (LJQDBBean ljqdbBean : verifyList) {
                    if (TextUtils.equals(list, ljqdbBean.listJson)) {
                        updateUploadFlagByList("verify", ljqdbBean.listJson, 0);
                        LJQTools.i("host " + list + " update upload flag");
                        break;
                    }
                }
                LJQTools.i("host " + list + " is exist");
                return -1;
            }
        }
        return LJQDbUtils.insertLJQInfo(ljqInfo);
    }

    /**
     * 批量同步插入数据
     */
    public void syncBulkSaveData(String type, List<String> values) {
        if (!isEnabled) {
            return;
        }
        if (TextUtils.isEmpty(type) || LJQTools.isEmpty(values)) {
            return;
        }
        List<LJQDBBean> list = new ArrayList<>();
        // Each value must parse as a JSON object and is stored wrapped in a one-element array,
        // e.g. {"a":1} becomes [{"a":1}]; values that fail are logged and skipped while the rest
        // are still inserted.
        for (String value : values) {
            try {
                JsonParser parser = new JsonParser();
                JsonArray dataArray = new JsonArray();
                JsonObject dateJsonObject = parser.parse(value).getAsJsonObject();
                dataArray.add(dateJsonObject);
                list.add(LJQDBBean.newInstance(type, dataArray.toString()));
            } catch (Throwable e) {
                e.printStackTrace();
                LJQTools.w("syncBulkSaveData exception:" + e.toString());
            }
        }
        // Called on the caller's thread even if every value failed, then with an empty list.
        LJQDbUtils.bulkInsertLJQInfo(type, list);
    }

    /**
     * 批量插入数据
     */
    public void syncBulkSaveDBBean(final String type, final List<LJQDBBean> list) {
        if (!isEnabled) {
            return;
        }
        if (TextUtils.isEmpty(type) || LJQTools.isEmpty(list)) {
            return;
        }
        // Unlike the other async writers this passes true to processEvent; the list is read later
        // by the task, so the caller's list is still referenced after this returns.
        mUploadManager.processEvent(new Runnable() {
            @Override
            public void run() {
                LJQDbUtils.bulkInsertLJQInfo(type, list);
            }
        }, true);
    }

    /**
     * 按照类型上传数据
     *
     * @param type 数据类型
     */
    public void uploadLJQDataByType(String type) {
        if (!isEnabled) {
            return;
        }
        // The one-argument form never clears old over-threshold data before uploading.
        uploadLJQDataByType(type, false);
    }

    /**
     * 按照类型上传数据
     *
     * @param type        数据类型
     * @param clearBefore true：是否删除本地大于阈值的旧数据，false：不删除，直接上传
     */
    public void uploadLJQDataByType(String type, boolean clearBefore) {
        if (!isEnabled) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Delegates to the upload manager's processEvent overload that takes a type instead of a
        // Runnable.
        mUploadManager.processEvent(type, clearBefore);
    }

    /**
     * 按照类型查询数据
     */
    public List<LJQDBBean> queryInfosByTypeForBusiness(String type, String tableName, int limit) {
        // Query methods return null, not an empty list, when disabled, so callers must check for
        // null.
        if (!isEnabled) {
            return null;
        }
        return LJQDbUtils.queryLJQInfoListBySelection(type, null, tableName, limit);
    }

    /**
     * SNMP:根据时间降序获取指定条数数据
     */
    public List<LJQDBBean> queryNotUploadedS3Data(String type, String selection, int limit) {
        if (!isEnabled) {
            return null;
        }
        // Ordering is fixed to "DESC"; type, selection and limit pass through unchanged.
        return LJQDbUtils.queryNotUploadedS3Data(type, selection, "DESC", limit);
    }

    /**
     * 根据时间降序获取数据
     */
    public List<LJQDBBean> querySalvageNetLog(String selection, long oneHour, long twoDay) {
        if (!isEnabled) {
            return null;
        }
        // oneHour and twoDay pass through unchanged with a fixed "DESC" order.
        return LJQDbUtils.querySalvageDBNetLog(selection, "DESC", oneHour, twoDay);
    }

    /**
     * 删除 x 天前（当前时间往回数）的数据
     */
    private void deleteDbDataBeforeTenDay() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // BEFORE_DAY is 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms; the cutoff is taken
                // when the task runs, not when it is queued.
                long lastTenDay = System.currentTimeMillis() - BEFORE_DAY;
                LJQDbUtils.deleteLJQInfoOlderThan(lastTenDay);
            }
        };
        mUploadManager.processEvent(runnable, false);
    }

    /**
     * 上传常量的数据
     */
    private void uploadNewCommonData() {
        // The enable check sits here because uploadNewSessionEvent and uploadAppStartEvent reach
        // this without checking the flag themselves.
        if (!isEnabled) {
            return;
        }
        if (LJQTools.isOpenLog()) {
            LJQTools.w("uploadCommonDataWhenAppStart>>");
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each call inserts a new "basic" row with a fresh snapshot and requests a "basic"
                // upload in the same task; uploadLJQData does not include "basic".
                LJQDBBean ljqdbBean = LJQDBBean.newInstance("basic", createCommonDataBean());
                LJQDbUtils.insertLJQInfo(ljqdbBean);
                mUploadManager.apiSyncUploadByType("basic");
            }
        };
        mUploadManager.processEvent(runnable, false);
    }

    /**
     * 创建公共数据json
     */
    private String createCommonDataBean() {
        // Serialised with Gson and re-parsed so the stored value has the same one-element array
        // shape as syncBulkSaveData rows.
        LJQCommonDataBean commonDataBean = LJQCommonDataBean.newInstance();
        Gson gson = new Gson();
        String json = gson.toJson(commonDataBean);
        JsonParser parser = new JsonParser();
        JsonArray dataArray = new JsonArray();
        JsonObject dateJsonObject = parser.parse(json).getAsJsonObject();
        dataArray.add(dateJsonObject);
        return dataArray.toString();
    }

    /**
     * app启动事件，包含入口页面事件
     */
    private void uploadAppStartEvent() {
        LJQTools.w("uploadAppStartEvent>> mAppEntryPage:" + mAppEntryPage);
        boolean isMain = LJQUploadUtils.isMainProcess();
        // State 1 means requested but not sent; outside the main process nothing happens and the
        // state stays 1.
        if (isMain && mAppEntryPage.get() == 1) {
            //上传常量数据
            uploadNewCommonData();
            //上传完app启动事件后，更改判断是否上传app启动事件的边界值，防止重复上传
            mAppEntryPage.set(2);
        }
    }

    /**
     * 在app的入口和app的应用页面都可调用该事件上传，仅首次调用时触发上传并设置标志。
     */
    public static void checkAndUploadAppStartEvent() {
        LJQTools.i("appStartAndEntryPage>>mAppEntryPage:" + mAppEntryPage);
        // Only the first caller moves the state from 0 to 1; later calls do nothing. Called after
        // init in the main process, the state goes 0 to 1 to 2 at once; called before init, it
        // stays 1 until init sends it.
        if (mAppEntryPage.compareAndSet(0, 1)) {
            try {
                LJQUploadUtils.getInstance().uploadAppStartEvent();
            } catch (Throwable e) {
                LJQTools.w("appStartAndEntryPage exception>>" + e.toString());
            }
        }
    }

    /**
     * 新会话时上传常量数据
     */
    public void uploadNewSessionEvent() {
        // No enable check and no state change of its own; every call inserts and uploads a new
        // "basic" record.
        LJQTools.w("uploadNewSessionEvent>>");
        //上传常量数据
        uploadNewCommonData();
    }

    /**
     * 上传新增数据
     */
    public void uploadLJQData() {
        // Requests the five types in this order, each through uploadLJQDataByType.
        if (!isEnabled) {
            return;
        }
        uploadLJQDataByType("crash");
        uploadLJQDataByType("custom_reporter");
        uploadLJQDataByType("netstats");
        uploadLJQDataByType("system_log");
        //自定义事件采集
        uploadLJQDataByType("custom_event");
    }

    /**
     * 根据id更新打点记录的上传状态
     *
     * @param uploadFlag 0:没有上传 1：上传成功
     */
    public int updateUploadFlagById(String type, long[] id, int uploadFlag) {
        // Returns -1 when disabled or given no ids; otherwise updateLJQInfo's result on the table
        // from LJQContentProvider.getUriByType(type).
        if (!isEnabled) {
            return -1;
        }
        if (id == null || id.length == 0) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_upload", uploadFlag);
        String where;
        String[] args;
        // One id uses a bound argument; several are written into the clause with empty args.
        // Example ids {5, 7, 9}: the loop adds "5, 7, " and the last id closes it, giving "_id
        // in(5, 7, 9)".
        if (id.length == 1) {
            args = new String[]{String.valueOf(id[0])};
            where = "_id = ? ";
            return LJQDbUtils.updateLJQInfo(LJQContentProvider.getUriByType(type), where, args, contentValues);
        } else {
            StringBuilder builder = new StringBuilder("(");
            int length = id.length - 1;
            for (int i = 0; i < length; i++) {
                builder.append(id[i]);
                builder.append(", ");
            }
            builder.append(id[id.length - 1]);
            builder.append(")");
            where = "_id in" + builder.toString();
            args = new String[]{};
            return LJQDbUtils.updateLJQInfo(LJQContentProvider.getUriByType(type), where, args, contentValues);
        }
    }

    /**
     * 根据 types 、ids 更新上传标志和recordTag
     */
    public int updateUploadRecordFlagById(String type, long[] id, int uploadFlag, String recordTag) {
        // Same id handling as updateUploadFlagById, but record_tag is written in the same update.
        if (!isEnabled) {
            return -1;
        }
        if (id == null || id.length == 0) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_upload", uploadFlag);
        contentValues.put("record_tag", recordTag);
        String where;
        String[] args;
        if (id.length == 1) {
            args = new String[]{String.valueOf(id[0])};
            where = "_id = ? ";
            return LJQDbUtils.updateLJQInfo(LJQContentProvider.getUriByType(type), where, args, contentValues);
        } else {
            StringBuilder builder = new StringBuilder("(");
            int length = id.length - 1;
            for (int i = 0; i < length; i++) {
                builder.append(id[i]);
                builder.append(", ");
            }
            builder.append(id[id.length - 1]);
            builder.append(")");
            where = "_id in" + builder.toString();
            args = new String[]{};
            return LJQDbUtils.updateLJQInfo(LJQContentProvider.getUriByType(type), where, args, contentValues);
        }
    }

    /**
     * 根据 list（域名） 更新上传flag
     */
    public int updateUploadFlagByList(String type, String list, int uploadFlag) {
        if (!isEnabled) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_upload", uploadFlag);
        // Only a reset to 0 also sets timestamp to now; every row whose list equals the argument
        // is updated.
        if (uploadFlag == 0) {
            contentValues.put("timestamp", System.currentTimeMillis());
        }
        String where = "list = ? ";
        String[] args = new String[]{list};
        return LJQDbUtils.updateLJQInfo(LJQContentProvider.getUriByType(type), where, args, contentValues);
    }

    /**
     * 根据 sid 更新recordTag
     */
    public int updateRecordFlagBySid(String type, String sid, int count, String recordTag) {
        if (!isEnabled) {
            return -1;
        }
        if (TextUtils.isEmpty(recordTag)) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("record_tag", recordTag);
        String where = "sid = ? ";
        String[] args = new String[]{sid};
        // Example: rows with this sid have _id 3, 8 and 12 and count is 2; the query returns 12
        // and 8, newest first, and the clause becomes "sid = ?  AND _id in(12, 8)". When count ≤ 0
        // or the query finds nothing, every row with that sid gets the tag.
        if (count > 0) {
            List<LJQDBBean> queryList = LJQDbUtils.query(type, where, args, " _id ORDER BY _id DESC LIMIT " + count);
            if (queryList != null && !queryList.isEmpty()) {
                StringBuilder builder = new StringBuilder("(");
                int length = queryList.size() - 1;
                for (int i = 0; i < length; i++) {
                    builder.append(queryList.get(i).id);
                    builder.append(", ");
                }
                builder.append(queryList.get(length).id);
                builder.append(")");
                where = "sid = ?  AND _id in" + builder.toString();
            }
        }
        return LJQDbUtils.updateLJQInfo(LJQContentProvider.getUriByType(type), where, args, contentValues);
    }

    /**
     * 根据 timestamp 更新recordTag
     */
    public int updateRecordFlagByTimeStamp(String type, long timeStamp, int margin, int count, String recordTag) {
        if (!isEnabled) {
            return -1;
        }
        if (TextUtils.isEmpty(recordTag)) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("record_tag", recordTag);
        // Example: timeStamp 1000, margin 50 and count 0 give "timestamp BETWEEN 950 AND 1050
        // ORDER BY _id DESC LIMIT 30", with no bound arguments.
        String where = "timestamp BETWEEN " + (timeStamp - margin) + " AND " + (timeStamp + margin) + " ORDER BY _id DESC LIMIT " + (count <= 0 ? 30 : count);
        return LJQDbUtils.updateLJQInfo(LJQContentProvider.getUriByType(type), where, null, contentValues);
    }

    /**
     * 更新一系列上传数据。
     *
     * @param type     字段标识
     * @param itemList LJQDBBean list
     * @return successful count
     */
    public int updateBulkDataByType(String type, List<LJQDBBean> itemList) {
        // Rewrites rows by deleting them by id and inserting the beans again; returns a negative
        // delete result as is, otherwise itemList.size() whatever the insert does.
        if (!isEnabled) {
            return -1;
        }
        if (itemList == null || itemList.isEmpty()) {
            return -1;
        } else {
            long[] ids = new long[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                ids[i] = itemList.get(i).id;
            }

            int count = LJQDbUtils.deleteLJQInfos(type, ids);

            if (count < 0) {
                return count;
            } else {
                LJQDbUtils.bulkInsertLJQInfo(type, itemList);
                return itemList.size();
            }
        }
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess() {
        // Needs init to have set mContext. Finds its own pid among running processes and requires
        // the process name to equal the package name; false when the service or list is
        // unavailable or the lookup throws.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        try {
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            if (null == processInfos || processInfos.isEmpty()) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (pid == appProcess.pid) {
                    if (mContext.getPackageName().equals(appProcess.processName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取SSID名称
    public String getSsid() {
        return LJQDigDependencyManager.getSsid();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 在 LJQUploadUtils 全局只注册一次网络broadcast
     * 不适用于直接调用LJQBroadcastReceiver的地方
     */
    public void registerNetworkBroadcast() {
        // Uses the shared LJQBroadcastReceiver instance, adds the connectivity-change action and
        // registers with the application context; the reference is kept so
        // unregisterNetworkBroadcast can undo it.
        mLJQBroadcastReceiver = LJQBroadcastReceiver.getInstance();
        mLJQBroadcastReceiver.addFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mLJQBroadcastReceiver.register(mContext);
    }

    /**
     * 在 LJQUploadUtils 全局只取消注册一次网络broadcast
     * 不适用于直接调用LJQBroadcastReceiver的地方
     */
    public void unregisterNetworkBroadcast() {
        // No-op when registerNetworkBroadcast never ran on this instance, as when disabled or
        // outside the main process.
        if (mLJQBroadcastReceiver != null) {
            mLJQBroadcastReceiver.unregister(mContext);
        }
    }

    /**
     * 设置USERNAME
     */
    public static void setUserName(String value) {
        LJQUserInfoCollector.setUserName(value);
    }

    /**
     * 设置PHONE
     */
    public static void setPhone(String value) {
        LJQUserInfoCollector.setPhone(value);
    }

    /**
     * 设置duid
     */
    public static void setDuid(String value) {
        // Empty values are not passed on, unlike setUserName and setPhone, which forward any
        // value.
        if (!TextUtils.isEmpty(value)) {
            LJQDigDependencyManager.setDuid(value);
        }
    }

}
