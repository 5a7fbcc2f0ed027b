/*
 * Reports hotfix patch download and load outcomes as statistics events. One lazily created
 * instance is set up once by init, which stores the app key in a static field. Both the event-id
 * switches and the nested MyDigConfig read that field: the switches choose an event id and
 * MyDigConfig chooses the server URL. Until init has run, every report method does nothing. Each
 * report builds a one-item list through wrapperData, which reads patch details from PatchManager
 * and LJHotFixSdk, and then posts the list through the client.
 */
package com.cydetec.common.hotfix;

import android.util.Log;

import com.google.gson.JsonObject;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.DigTimelyApiClient;
import com.cydetec.common.hotfix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DigStatistic {

    private static final String TAG = "DigStatistic";
    // event id used for unknown app keys
    private static final String DEFAULT_EVENTID_HOTFIX = "10099";
    /**
     * Source of the ucid, ssid and pid copied into every event; may be null, in which case those
     * fields stay unset.
     */
    private Map<String, String> mDigDefaultMap;
    private DigParams mDigParams;
    private DigApiClient mDigApiClient;

    /**
     * Static so that the static nested MyDigConfig can read it when the client asks for a server
     * URL.
     */
    private static String sCurrentAppKey;
    /**
     * Flips once from false to true, so only the first init call stores anything.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);
    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile DigStatistic sInstance;
    private DigStatistic () {

    }

    /**
     * Later calls are silent no-ops, even with different params, map or app key.
     */
    public void init(DigParams digParams, Map<String, String> digDefaultMap, String current_app) {
        if (mInit.compareAndSet(false, true)) {
            sCurrentAppKey = current_app;
            // The config passed here picks the endpoint from the stored app key, so sCurrentAppKey
            // must be set first, as it is on the line above.
            mDigApiClient = new DigTimelyApiClient(null, new MyDigConfig());
            this.mDigParams = digParams;
            this.mDigDefaultMap = digDefaultMap;
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each creating one.
     */
    public static DigStatistic getInstance() {
        if (sInstance == null) {
            synchronized (DigStatistic.class) {
                if (sInstance == null) {
                    sInstance = new DigStatistic();
                }
            }
        }
        return sInstance;
    }

    public void downloadPatchSuccessful() {
        // Reports made before init are dropped, not queued.
        if (mInit.get()) {
            String eventId;
            // Keys are grouped, for example "ca_desk" gives "20518" and an unlisted key gives
            // "10099". The groups reuse the same ids with other meanings: here 20518 is download
            // success for the first group, while loadPatchSuccessful gives 20518 to the second
            // group.
            switch (sCurrentAppKey) {
                case "link":
                case "ca_desk":
                case "alliance":
                    eventId = "20518";
                    break;
                case "prirevio":
                case "homelink":
                    eventId = "20520";
                    break;
                default:
                    eventId = DEFAULT_EVENTID_HOTFIX;
                    break;
            }
            // Posted with a null callback, so the outcome of a download report is not logged here,
            // unlike the load reports.
            mDigApiClient.postMethod(wrapperData("download_successful", eventId, mDigDefaultMap), null, mDigParams);
        }
    }

    public void downloadPatchFailed() {
        if (mInit.get()) {
            String eventId;
            switch (sCurrentAppKey) {
                case "link":
                case "ca_desk":
                case "alliance":
                    eventId = "20519";
                    break;
                case "prirevio":
                case "homelink":
                    eventId = "20521";
                    break;
                default:
                    eventId = DEFAULT_EVENTID_HOTFIX;
                    break;
            }
            mDigApiClient.postMethod(wrapperData("download_failed", eventId, mDigDefaultMap), null, mDigParams);
        }
    }

    public void loadPatchSuccessful() {
        if (mInit.get()) {
            String eventId;
            switch (sCurrentAppKey) {
                case "link":
                case "ca_desk":
                case "alliance":
                    eventId = "20520";
                    break;
                case "prirevio":
                case "homelink":
                    eventId = "20518";
                    break;
                default:
                    eventId = DEFAULT_EVENTID_HOTFIX;
                    break;
            }
            // The callback only logs a failed post's stack trace; a successful post does nothing.
            mDigApiClient.postMethod(wrapperData("load_successful", eventId, mDigDefaultMap), new DigCallBack() {
                @Override
                public void success() {

                }

                @Override
                public void error(Throwable throwable) {
                    LogUtil.e(TAG, Log.getStackTraceString(throwable));
                }
            }, mDigParams);
        }

    }

    public void loadPatchFailed() {
        if (mInit.get()) {
            String eventId;
            switch (sCurrentAppKey) {
                case "link":
                case "ca_desk":
                case "alliance":
                    eventId = "20521";
                    break;
                case "prirevio":
                case "homelink":
                    eventId = "20519";
                    break;
                default:
                    eventId = DEFAULT_EVENTID_HOTFIX;
                    break;
            }
            mDigApiClient.postMethod(wrapperData("load_failed", eventId, mDigDefaultMap), new DigCallBack() {
                @Override
                public void success() {

                }

                @Override
                public void error(Throwable throwable) {
                    LogUtil.e(TAG, Log.getStackTraceString(throwable));
                }
            }, mDigParams);
        }

    }

    /**
     * Builds a single-item list. The action JSON always carries the flag and adds the patch md5,
     * app name and inner version only when PatchManager holds patch info. For example,
     * "load_failed" with no patch info gives an action of just {"flag":"load_failed"}. When patch
     * info exists, LJHotFixSdk must already be initialised, or getDependency throws.
     */
    private List<DigPostItemData> wrapperData(String flag, String eventId, Map<String, String> digDefaultMap) {

        JsonObject jsonObject = new JsonObject();
        if (PatchManager.getInstance().hasPatchInfo()) {
            jsonObject.addProperty("current_patch_md5", PatchManager.getInstance().getPatchInfo().md5);
            jsonObject.addProperty("app_name", LJHotFixSdk.getDependency().getAppKey());
            jsonObject.addProperty("project_inner_version", LJHotFixSdk.getDependency().getInnerVersion());
        }
        jsonObject.addProperty("flag", flag);


        List<DigPostItemData> datas = new ArrayList<>();
        // build data
        DigPostItemData data = new DigPostItemData();
        data.setEventId(eventId);
        data.setAction(jsonObject);
        if (digDefaultMap != null) {
            // All four reports share this event name and differ only by flag and event id.
            String event = "app_plugin_load";
            String ucid = digDefaultMap.get("ucid");
            String ssid = digDefaultMap.get("ssid");
            String pid = digDefaultMap.get("pid");

            data.event = event;
            data.setUcid(ucid);
            data.setSsid(ssid);
            data.setProductId(pid);
        }
        datas.add(data);
        return datas;
    }

    /**
     * Supplies the client's endpoint and logcat setting from the static app key and the
     * dependency's debug flag.
     */
    private static class MyDigConfig implements DigConfig {

        @Override
        public String getServerType() {
            String serverType;
            // Debug builds use the test host for known keys, while an unknown key always gets the
            // production t.gif endpoint, whatever the debug flag.
            switch (sCurrentAppKey) {
                case "link":
                case "ca_desk":
                case "alliance":
                    serverType = LJHotFixSdk.getDependency().isDebug()
                            ? "http://test.stats.example/alliance.gif"
                            : "https://stats.example/alliance.gif";
                    break;
                case "prirevio":
                    serverType = LJHotFixSdk.getDependency().isDebug()
                            ? "http://test.stats.example/bigc.gif"
                            : "https://stats.example/bigc.gif";
                    break;
                case "homelink":
                    serverType = LJHotFixSdk.getDependency().isDebug()
                            ? "http://test.stats.example/t.gif"
                            : "https://stats.example/t.gif";
                    break;
                default:
                    serverType = "https://stats.example/t.gif";
                    break;
            }
            return serverType;
        }

        @Override
        public boolean isPrintLogCat() {
            return LogUtil.isDebug();
        }
    }
}
