/*
 * IMManager is the process-wide singleton that ties the IM SDK together and answers its IIM,
 * IPushProxy and IStatisticalDependency calls. initIM saves the context and parameters and
 * prepares per-user preferences, the database, networking, monitoring, log upload, event dispatch
 * and the long link. It then starts an asynchronous chain: syncTimeConfig, then refreshOauthToken
 * and syncUserConfig, then syncData, which runs the conversation sync, the account list fetch and
 * expired-message cleanup. The conversation step ends by starting IMService. Every step moves on
 * to the next one whether its request succeeded or failed. The callbacks share mContext and
 * mIMParam, and closeIM tears the session down so a later initIM can build a new one.
 */
package com.cydetec.sdk.im;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.LogZ;
import com.cydetec.common.log.Logg;
import com.cydetec.common.log.logx.LogCacheProxy;
import com.cydetec.common.log.logx.LogNetworkProxy;
import com.cydetec.common.log.logx.LogZBaseParams;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.common.log.upload.UploadDependency;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.bean.UserConfigBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.IMUserConfigUpdateEvent;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.cydetec.sdk.im.itf.IIM;
import com.cydetec.sdk.im.itf.IObtainCityIdDependency;
import com.cydetec.sdk.im.itf.IPushProxy;
import com.cydetec.sdk.im.itf.IStatisticalDependency;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.NoticeMsgProcessingProxy;
import com.cydetec.sdk.im.monitor.IMMonitorManager;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.net.response.UserConfigResponse;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.param.OauthInfo;
import com.cydetec.sdk.im.service.IMService;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.im.util.AppUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.sdk.mars.MarsLongLinkIdentify;
import com.cydetec.sdk.mars.MarsLongLinkIdentifyListener;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsServiceProfile;
import com.cydetec.sdk.mars.MarsServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The statistics methods of IStatisticalDependency are forwarded to a delegate set by the host.
 * The other host hooks are kept in fields, and a null hook means the feature is off.
 */
public class IMManager implements IIM, IPushProxy, IStatisticalDependency {
    /**
     * Read by the PatchProxy.proxy check at the top of most methods. When that check reports
     * isSupported, the method returns the proxied result (or just returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. syncConv uses it as the age at which a full
     * conversation sync replaces a config-only update.
     */
    private static final long ONE_DAY = 86400000;
    private static final String TAG = "IMManager";

    private HttpConfig                  mHttpConfig;
    private Context                     mContext;
    private Context                     mPluginContext;
    /**
     * IM initialization parameters.
     */
    private IMParam                     mIMParam;
    /**
     * Set at the start of initIM and cleared by closeIM. Together with IMParam.equals it decides
     * whether a repeated initIM is skipped or first closes the running session, and closeIM
     * returns early while it is false.
     */
    private boolean                     mIsInitialized;
    /**
     * Created lazily by getIMEventDispatcher. It is registered in initIM and unregistered in
     * closeIM, and the same instance is reused across sessions.
     */
    private IMEventDispatcher           mIMEventDispatcher;

    /**
     * Created lazily by their getters and not cleared by closeIM, so the same instances serve
     * every later session.
     */
    private ConvImpl                    mConvImpl;
    private MsgImpl                     mMsgImpl;
    private UserImpl                    mUserImpl;
    private DraftImpl                   mDraftImpl;
    /**
     * Host hook. closeIM resets it and mConvMsgUnreadFilter to null, but leaves the statistics,
     * city-id and notice hooks in place.
     */
    private MsgCustomProcessor          mMsgCustomProcessor;

    /**
     * Created on demand by getMsgSyncService for the current ucid. closeIMService quits it and
     * sets it back to null, so the next session gets a fresh one.
     */
    private MsgSyncService              mMsgSyncService;
    private ConvMsgUnreadFilter         mConvMsgUnreadFilter;
    private IStatisticalDependency      mStatisticalDependency;
    private IObtainCityIdDependency     mObtainCityIdDependency;
    private NoticeMsgProcessingProxy    mNoticeMsgProcessingProxy;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private volatile static IMManager   sInstance;

    private IMManager() {
    }

    public static IMManager getInstance() {
        // A proxied result, when supported, replaces the lazily created singleton.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13879, new Class[0], IMManager.class);
        if (patchProxyResult.isSupported) {
            return (IMManager) patchProxyResult.result;
        }
        // Double-checked locking. The outer check avoids taking the class lock on every call. The
        // inner check stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (IMManager.class) {
                if (sInstance == null) {
                    sInstance = new IMManager();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getPluginContext() {
        return mPluginContext;
    }

    public IMParam getIMParam() {
        return mIMParam;
    }

    public IObtainCityIdDependency getObtainCityIdDependency() {
        return mObtainCityIdDependency;
    }

    @Override
    public void setObtainCityIdDependency(IObtainCityIdDependency obtainCityIdDependency) {
        mObtainCityIdDependency = obtainCityIdDependency;
    }

    /**
     * Null until initIM has stored parameters. After that it is the session's ucid, which initIM
     * may have replaced with the oauth user_id.
     */
    public String getUserId() {
        if (mIMParam == null) {
            return null;
        }
        return mIMParam.ucid;
    }

    /**
     * Before initIM there is no context to read the stored offset from, so the plain device clock
     * is returned.
     */
    public long getLocalCalibrationTime() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13880, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        if (mContext == null) {
            return System.currentTimeMillis();
        }
        return getLocalCalibrationTime(mContext);
    }

    public long getLocalCalibrationTime(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13881, new Class[]{Context.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        // The offset is the server timestamp minus the device clock, saved by syncTimeConfig.
        // Example: a saved offset of 800 and a device clock of 2,000,000 give 2,000,800, the
        // estimated server time.
        long timeDifference = UserConfigSP.getInstance(context)
                .getServerTimeDifference();
        return System.currentTimeMillis() + timeDifference;
    }

    public HttpConfig getHttpConfig() {
        return mHttpConfig;
    }

    /**
     * Set the http configuration.
     * @param httpConfig see {@link HttpConfig}
     */
    public void setHttpConfig(HttpConfig httpConfig) {
        mHttpConfig = httpConfig;
    }

    @Override
    public void initIM(Context context, IMParam imParam) {
        if (PatchProxy.proxy(new Object[]{context, imParam}, this, changeQuickRedirect, false, 13882, new Class[]{Context.class, IMParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same context serves as both the host context and the plugin context.
        initIM(context, context, imParam);
    }

    @Override
    public void initIM(Context context, Context pluginContext, IMParam imParam) {
        if (PatchProxy.proxy(new Object[]{context, pluginContext, imParam}, this, changeQuickRedirect, false, 13883, new Class[]{Context.class, Context.class, IMParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any null argument makes the call a silent no-op, and the current session is left as it
        // was.
        if (context == null || pluginContext == null || imParam == null) {
            return;
        }
        // A repeat call whose parameters equal the stored ones is logged and ignored. Different
        // parameters close the previous session before the new one is set up.
        if (mIsInitialized && mIMParam != null) {
            //If the params is the same as the last params,return.
            if (mIMParam.equals(imParam)) {
                Logg.i(TAG, "initIM repeat");
                return;
            }
            //Close last.
            closeIM();
        }

        // The flag is set before any setup step, so closeIM will act on this session from here on.
        mIsInitialized = true;
        mPluginContext = pluginContext;
        mContext = context;
        // The caller's IMParam is changed in place: ua is filled in, and a non-empty oauth user_id
        // overwrites ucid. Every step below (preferences, database, log upload, long link) uses
        // this final ucid.
        imParam.ua = AppUtils.getIMSDKUserAgent(mContext);
        if ((imParam.oauthInfo != null) && (!TextUtils.isEmpty(imParam.oauthInfo.user_id))) {
            imParam.ucid = imParam.oauthInfo.user_id;
        }
        mIMParam = imParam;

        // Reset so that no conversation-config update time from an earlier session carries into
        // this one.
        IM.sLastConvConfigUpdateTime = 0;
        // The parameters, user id and debug flag are saved to UserConfigSP, so code that reads
        // them from preferences sees this session's user.
        UserConfigSP.getInstance(mContext)
                .setIMParam(mIMParam);
        UserConfigSP.getInstance(mContext)
                .setUserID(mIMParam.ucid);
        UserConfigSP.getInstance(mContext)
                .setDev(mIMParam.isDebugPackage());
        // The database is opened for this ucid and debug flag; closeIM closes it again.
        DBManager.getInstance()
                .initDB(mContext, mIMParam.ucid, mIMParam.isDebugPackage());

        // The network layer is set up for the chosen server environment before any request below,
        // and before initMarsService reads the same environment.
        IMNetManager.getInstance()
                .init(mIMParam.serverEnv);
        OfficialAccountConfigManager.getInstance().init(mContext);

        initIMMonitor(mContext);
        initLogUploadDependency();
        getIMEventDispatcher().register();
        initMarsService(mContext);

        // Started last, because it fires the chain of requests that depends on everything set up
        // above. initIM returns before any of those requests completes.
        syncTimeConfig();
    }

    private void initIMMonitor(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13884, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        IMMonitorManager.init(context);
    }

    /**
     * Reads mIMParam, so it only works after initIM has stored it. Two upload paths are
     * registered: LogSdk uploads through the IM media API, and LogZ posts through its own OkHttp
     * calls.
     */
    private void initLogUploadDependency() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogSdk.setUcId(mIMParam.ucid);
        LogSdk.setUploadDependency(new UploadDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void uploadLog(File file, UploadCallback uploadCallback) {
                if (PatchProxy.proxy(new Object[]{file, uploadCallback}, this, changeQuickRedirect, false, 13908, new Class[]{File.class, UploadCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The whole file is sent as the multipart form field "log" under its own file
                // name.
                okhttp3.RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("log", file.getName(), requestBody);
                // The upload runs on the IM executor and its result arrives on the main thread.
                // Success reports a null error to the callback, and failure wraps the Throwable in
                // an Exception.
                IMNetManager.getInstance()
                        .getMediaApi()
                        .uploadLog(body)
                        .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponseInfo>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void call(BaseResponseInfo baseResponseInfo) {
                                if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13909, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (uploadCallback != null) {
                                    uploadCallback.onUploadFinished(null);
                                }
                            }
                        }, new Action1<Throwable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void call(Throwable throwable) {
                                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13910, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (uploadCallback != null) {
                                    uploadCallback.onUploadFinished(new Exception(throwable));
                                }
                            }
                        });
            }
        });
        // These device and SDK fields are handed to LogZ.init as its base parameters.
        LogZBaseParams logZBaseParams = new LogZBaseParams.Builder()
                .setDeviceId(mIMParam.deviceId)
                .setModel(Build.MODEL)
                .setPlatform("android")
                .setSdkVersion(AppUtils.getIMSDKVersion())
                .setOsVersion(Build.VERSION.RELEASE)
                .build();
        // The last argument passes the debug flag, the same flag that picks the debug or release
        // upload endpoint below.
        LogZ.init(mContext, logZBaseParams,
                //缓存日志文件存放路径
                new LogCacheProxy() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String getLogDir() {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13920, new Class[0], String.class);
                        if (patchProxyResult.isSupported) {
                            return (String) patchProxyResult.result;
                        }
                        // LogZ keeps its cached log files under the app's external cache
                        // directory.
                        return mContext.getExternalCacheDir().getAbsolutePath();
                    }
                }, new LogNetworkProxy() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onRequest(JSONObject jsonObject) {
                        // Each onRequest posts the JSON body to the debug or release endpoint,
                        // chosen by isDebugPackage. The call is asynchronous, and false is
                        // returned at once without waiting for the reply.
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 13921, new Class[]{JSONObject.class}, Boolean.TYPE);
                        if (patchProxyResult.isSupported) {
                            return ((Boolean) patchProxyResult.result).booleanValue();
                        }
                        Log.e("logx", jsonObject.toString());
                        // A new OkHttpClient is built for every request. The response is only
                        // logged.
                        OkHttpClient okHttpClient = new OkHttpClient();
                        MediaType mediaType = MediaType.parse("application/json");
                        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
                        Request request = new Request.Builder()
                                .url(mIMParam.isDebugPackage() ? "http://test-monitor.example/debug/upload" : "https://monitor.example/debug/upload")
                                .post(body)
                                .build();
                        okHttpClient.newCall(request)
                                .enqueue(new Callback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void onFailure(Call call, IOException e) {
                                        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 13923, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        Log.e("logx", e.toString());
                                    }

                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 13924, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // isSuccessful covers HTTP codes 200–299. Any other status
                                        // is logged as an error and nothing else happens.
                                        if (response.isSuccessful()) {
                                            Log.e("logx", "success " + response.body()
                                                    .string());
                                        } else {
                                            Log.e("logx", "request error!!");
                                        }
                                    }
                                });
                        return false;
                    }

                    @Override
                    public boolean onLogFileUpload(final String logFilePath, final String startTime, final String endTime) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{logFilePath, startTime, endTime}, this, changeQuickRedirect, false, 13922, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
                        if (patchProxyResult.isSupported) {
                            return ((Boolean) patchProxyResult.result).booleanValue();
                        }
                        Log.e("logx", "onLogFileUpload :" + logFilePath);
                        // An empty or null path returns false without any request being sent.
                        if (TextUtils.isEmpty(logFilePath)) {
                            return false;
                        }
                        // The file is sent as the multipart field "logs" with the fixed file name
                        // "log.zip", to the same debug-or-release endpoint as onRequest.
                        Request request = new Request.Builder().url(mIMParam.isDebugPackage()
                                ? "http://test-monitor.example/debug/upload" : "https://monitor.example/debug/upload").post(
                                new MultipartBody.Builder().setType(MultipartBody.FORM)
                                        .addFormDataPart("logs", "log.zip", RequestBody.create(MediaType.parse("multipart/form-data"), new File(logFilePath)))
                                        .build()).build();
                        new OkHttpClient().newCall(request).enqueue(new Callback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onFailure(Call call, IOException e) {
                                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 13925, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                Log.e("logx", "fail  = " + e.toString());
                                // On a network failure only the zipped file is removed, so the
                                // time range it covered is not marked as uploaded.
                                LogZ.cleanZipedLogFile(logFilePath);
                            }

                            public void onResponse(Call call, Response response) throws IOException {
                                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 13926, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (response.isSuccessful()) {
                                    Log.e("logx", "success " + response.body()
                                            .string());
                                    // Only a 2xx reply passes the start and end times to
                                    // cleanDataAfterLogUpload. A non-2xx reply falls through to
                                    // delete just the zip, like a failure.
                                    LogZ.cleanDataAfterLogUpload(startTime, endTime, logFilePath);
                                    return;
                                }
                                Log.e("logx", "request error!!");
                                LogZ.cleanZipedLogFile(logFilePath);
                            }
                        });
                        return false;
                    }
                }, mIMParam.isDebugPackage());
        // LogZ is given the same ucid that LogSdk received above.
        LogZ.updateUserId(mIMParam.ucid);
    }

    @Override
    public synchronized void closeIM() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13886, new Class[0], Void.TYPE).isSupported || !mIsInitialized) {
            return;
        }
        mIsInitialized = false;
        getIMEventDispatcher().unregister();

        mConvMsgUnreadFilter = null;
        mMsgCustomProcessor = null;

        // The database is closed before the services stop.
        DBManager.getInstance()
                .close();
        closeIMService();
    }

    @Override
    public void setStatisticalDependency(IStatisticalDependency statisticalDependency) {
        mStatisticalDependency = statisticalDependency;
    }

    @Override
    public void onMsgSendFailedEvent(long localMsgId, String convId, int errorCode, String errorMsg, String actionType, String track) {
        // Each statistics callback is dropped silently when no delegate has been set. Otherwise it
        // is passed on with the same arguments.
        if (PatchProxy.proxy(new Object[]{new Long(localMsgId), convId, new Integer(errorCode), errorMsg, actionType, track}, this, changeQuickRedirect, false, 13887, new Class[]{Long.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported || mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onMsgSendFailedEvent(localMsgId, convId, errorCode, errorMsg, actionType, track);
    }

    @Override
    public void onMsgSyncDurationEvent(String actionType, long duration, long msgStart, long msgEnd, int errorCode, long retry, String advice) {
        if (PatchProxy.proxy(new Object[]{actionType, new Long(duration), new Long(msgStart), new Long(msgEnd), new Integer(errorCode), new Long(retry), advice}, this, changeQuickRedirect, false, 13888, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported || mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onMsgSyncDurationEvent(actionType, duration, msgStart, msgEnd, errorCode, retry, advice);
    }

    @Override
    public void onConvSyncDurationEvent(long duration, int errorCode) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), new Integer(errorCode)}, this, changeQuickRedirect, false, 13889, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported || mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onConvSyncDurationEvent(duration, errorCode);
    }

    /**
     * 当前是否已经初始化
     */
    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * 同步时间配置
     */
    public void syncTimeConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IMNetManager.getInstance()
                .getMsgApi()
                .syncTimeConfig()
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<TimeConfigInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(BaseResponse<TimeConfigInfo> baseResponse) {
                        if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 13927, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The errno check accepts only 0. Any other reply, or missing data, keeps
                        // the previously stored offset.
                        if ((baseResponse != null) && (baseResponse.errno == 0) && (baseResponse.data != null)) {
                            TimeConfigInfo data = baseResponse.data;
                            if (data != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Server minus device. Example: a server timestamp of 10,000 and a
                                // device clock of 9,200 give +800, and a device clock that runs
                                // ahead gives a negative offset.
                                long difference = data.timestamp - currentTimeMillis;
                                Logg.i(TAG, "syncUserConfig,timeDifference = " + difference);
                                UserConfigSP.getInstance(mContext)
                                        .setServerTimeDifference(difference);
                                // The offset is also copied into the session's IMParam, besides
                                // being stored in preferences.
                                mIMParam.timeDifference = difference;
                            }
                        }
                        // Called from both the success and the error path, so a failed time sync
                        // still moves the chain on, using whatever offset was stored before.
                        refreshOauthToken();
                        syncUserConfig();
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13928, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "syncTimeConfig error", throwable);
                        refreshOauthToken();
                        syncUserConfig();
                    }
                });
    }

    /**
     * No oauth info, or a zero update_time or expires_in, means there is no expiry to track, so
     * nothing is done. Both fields are compared directly with the calibrated millisecond clock, so
     * they must use that same unit.
     */
    private void refreshOauthToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13891, new Class[0], Void.TYPE).isSupported || mIMParam.oauthInfo == null) {
            return;
        }
        OauthInfo oauthInfo = mIMParam.oauthInfo;
        if (oauthInfo.update_time == 0 || oauthInfo.expires_in == 0) {
            return;
        }
        long localCalibrationTime = getLocalCalibrationTime();
        // Example: update_time 1,000,000, expires_in 7,200,000 and now 5,000,000 give a remaining
        // time of 3,200,000. That is at most half of 7,200,000, so a refresh is requested. At now
        // 2,000,000 (6,200,000 left) nothing happens, and at 9,000,000 (−800,000) the token counts
        // as expired.
        long remainingTime = (oauthInfo.update_time + oauthInfo.expires_in) - localCalibrationTime;
        if (remainingTime <= 0) {
            // An expired token is reported as a LoginInvalidInfo event with code 41201, and no
            // refresh is attempted.
            IMEventBus.get()
                    .post(new LoginInvalidInfo(41201, "oauth token expired!"));
            return;
        }
        if (remainingTime <= oauthInfo.expires_in / 2) {
            IMNetManager.getInstance()
                    .getUserApi()
                    .refreshOauth(oauthInfo.refresh_token)
                    .subscribeOn(IMExecutor.getIMScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<OauthInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call(BaseResponse<OauthInfo> baseResponse) {
                            if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 13929, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (baseResponse == null) {
                                Logg.e(TAG, "refreshOauthToken failed,response is null");
                            } else if (baseResponse.errno != 0) {
                                // On any failure the old token stays in mIMParam, and the error is
                                // only logged.
                                Logg.e(TAG, "refreshOauthToken failed,error: %s", baseResponse.error);
                            } else {
                                OauthInfo data = baseResponse.data;
                                if (data == null) {
                                    Logg.e(TAG, "refreshOauthToken failed,data is null");
                                    return;
                                }
                                // The new OauthInfo replaces the one in the session parameters,
                                // and it is posted on IMEventBus for listeners to pick up.
                                mIMParam.oauthInfo = data;
                                IMEventBus.get()
                                        .post(data);
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13930, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Logg.e(TAG, "refreshOauthToken error", throwable);
                        }
                    });
        }
    }

    private void syncUserConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both config requests run, and their results are merged into one UserConfigBean once each
        // has emitted. If either request errors, the combined stream errors, so neither config is
        // saved and the error handler runs.
        Observable.zip(IMNetManager.getInstance()
                        .getMsgApi()
                        .syncUserConfig(),
                IMNetManager.getInstance()
                        .getMsgApi()
                        .syncRemindOptionConfig(),
                new Func2<UserConfigResponse, BaseResponse<StrongeRemindOptionBean>, UserConfigBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public UserConfigBean call(UserConfigResponse userConfigResponse, BaseResponse<StrongeRemindOptionBean> baseResponse) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userConfigResponse, baseResponse}, this, changeQuickRedirect, false, 13911, new Class[]{UserConfigResponse.class, BaseResponse.class}, UserConfigBean.class);
                        return patchProxyResult.isSupported ? (UserConfigBean) patchProxyResult.result : new UserConfigBean(userConfigResponse, baseResponse);
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserConfigBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(UserConfigBean userConfigBean) {
                        if (PatchProxy.proxy(new Object[]{userConfigBean}, this, changeQuickRedirect, false, 13931, new Class[]{UserConfigBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "syncUserConfig,config:%s", JsonTools.toJson(userConfigBean));
                        if (userConfigBean != null) {
                            UserConfigResponse userConfigResponse = userConfigBean.userConfigResponse;
                            // Each half is checked on its own, with errno 0 and non-null data. One
                            // half can be saved while the other is skipped.
                            if ((userConfigResponse != null) && (userConfigResponse.errno == 0) && (userConfigResponse.data != null)) {
                                UserConfigSP.getInstance(mContext)
                                        .setMsgConfig(userConfigResponse.data);
                                // Listeners are told about the new config, and a MsgUnreadEvent is
                                // posted so unread counts are recomputed with it.
                                IMEventBus.get()
                                        .post(new IMUserConfigUpdateEvent(userConfigResponse.data));
                                IMEventBus.get()
                                        .post(new MsgUnreadEvent());
                            }
                            BaseResponse baseResponse = userConfigBean.strongeRemindOptionBeanBaseResponse;
                            if ((baseResponse != null) && (baseResponse.errno == 0) && (baseResponse.data != null)) {
                                UserConfigSP.getInstance(mContext).setMsgConfigStrongeRemind((StrongeRemindOptionBean) baseResponse.data);
                            }
                        }
                        // syncData runs on both success and error, so a config failure does not
                        // block the conversation sync.
                        syncData();
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13932, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "syncUserConfig error", throwable);
                        syncData();
                    }
                });
    }

    /**
     * The three tasks are started one after another, without waiting for each other's results.
     */
    private void syncData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        syncConv();
        syncAccountList();
        clearExpiredData();
    }

    private void syncConv() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This uses the raw device clock, not getLocalCalibrationTime. A full sync runs when no
        // update time is stored (0) or when the stored time is at least ONE_DAY old. Example: a
        // stored 1,000,000 and now 50,000,000 differ by 49,000,000, which is under 86,400,000, so
        // only the config update runs.
        long currentTimeMillis = System.currentTimeMillis();
        long convUpdateTime = UserConfigSP.getInstance(mContext)
                .getConvUpdateTime();
        if (convUpdateTime == 0 || currentTimeMillis - convUpdateTime >= ONE_DAY) {
            getConvImpl().syncConv(new CallBackListener<List<ConvBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(List<ConvBean> convBeans) {
                    if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 13914, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Both branches start IMService on success and on error alike. The service
                    // therefore starts only after the conversation step has finished, with the
                    // plugin context.
                    initIMService(mPluginContext);
                }

                @Override
                public void onError(IMException error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 13915, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    initIMService(mPluginContext);
                }
            });
        } else {
            getConvImpl().updateConvConfig(new CallBackListener<Pair<ConvConfigList, AccountConfigInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Pair<ConvConfigList, AccountConfigInfo> listAccountConfigInfoPair) {
                    if (PatchProxy.proxy(new Object[]{listAccountConfigInfoPair}, this, changeQuickRedirect, false, 13912, new Class[]{Pair.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    initIMService(mPluginContext);
                }

                @Override
                public void onError(IMException error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 13913, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    initIMService(mPluginContext);
                }
            });
        }
    }

    private void syncAccountList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The fetched account list is only logged here, and errors are only logged too.
        getUserImpl().fetchAccountList(new CallBackListener<AccountListBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AccountListBean accountListBean) {
                if (PatchProxy.proxy(new Object[]{accountListBean}, this, changeQuickRedirect, false, 13916, new Class[]{AccountListBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "syncAccountList = " + JsonTools.toJson(accountListBean));
            }

            @Override
            public void onError(IMException error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 13917, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "syncAccountList error", error);
            }
        });
    }

    private void clearExpiredData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Old local messages are cleared once per sync chain, that is, once per initIM.
        getMsgImpl().clearLocalExpiredMsgs();
    }

    private void initIMService(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13897, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        IMService.startIMService(context);
    }

    /**
     * Reads the parameters through the singleton, which is this same object. It builds the
     * long-link profile for the server environment and the identity from the current IMParam, so
     * initIM must have stored both first.
     */
    private void initMarsService(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13898, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        IMManager imManager = getInstance();
        IMParam imParam = imManager.getIMParam();
        MarsServiceProfile marsServiceProfile = IMUri.getMarsServiceProfile(imParam.serverEnv);
        MarsLongLinkIdentify marsLongLinkIdentify = IMUri.getMarsLongLinkIdentify(imParam);
        // A new MarsServiceProfile is built from the fields of the one IMUri returned, and that
        // copy is what init receives.
        MarsServiceProxy.init(context,
                new MarsServiceProfile(marsServiceProfile.magic,
                        marsServiceProfile.productID,
                        marsServiceProfile.longLinkHost,
                        marsServiceProfile.longLinkPorts,
                        marsServiceProfile.shortLinkPort),
                marsLongLinkIdentify);
        // getMarsServiceProxy returns the static MarsServiceProxy.sInstance, so both listeners
        // attach to whatever instance exists after init.
        imManager.getMarsServiceProxy()
                .registerMarsPushDataListener(new MarsPushDataListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMarsPushDataArrived(MarsPushData marsPushData) {
                        // Null push data is ignored. Anything else is re-posted unchanged on
                        // IMEventBus for subscribers.
                        if (PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 13918, new Class[]{MarsPushData.class}, Void.TYPE).isSupported || marsPushData == null) {
                            return;
                        }
                        IMEventBus.get()
                                .post(marsPushData);
                    }
                });
        imManager.getMarsServiceProxy()
                .registerMarsLongLinkIdentifyListener(new MarsLongLinkIdentifyListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMarsLongLinkIdentifyResponse(byte[] data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13919, new Class[]{byte[].class}, Void.TYPE).isSupported || data == null) {
                            return;
                        }
                        // The response is read as a MessagePack map in a fixed order: the header,
                        // a key with an int code, then a key with a string message. The entry
                        // count and the key names are not checked, so the payload must hold the
                        // code first and the message second.
                        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
                        try {
                            unpacker.unpackMapHeader();
                            String codeKey = unpacker.unpackString();
                            int code = unpacker.unpackInt();
                            String errMsgKey = unpacker.unpackString();
                            String errMsg = unpacker.unpackString();
                            Logg.d(TAG, "onMarsLongLinkIdentifyResponse," + codeKey + " = " + code);
                            Logg.d(TAG, "onMarsLongLinkIdentifyResponse," + errMsgKey + " = " + errMsg);
                            // Only code 10102 produces a LoginInvalidInfo carrying the server's
                            // message. Every other code is just logged.
                            if (code != 0 && code == 10102) {
                                IMEventBus.get()
                                        .post(new LoginInvalidInfo(code, errMsg));
                            }
                        } catch (IOException e) {
                        } finally {
                            CloseableUtil.closeSilently(unpacker);
                        }

                    }
                });
    }

    /**
     * Synchronized on this, which closeIM already holds when it calls in. The sync service is quit
     * and set to null, so getMsgSyncService later builds a new one bound to the next session's
     * ucid.
     */
    private synchronized void closeIMService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IMService.stopIMService();
        if (mMsgSyncService != null) {
            mMsgSyncService.quit();
            mMsgSyncService = null;
        }
    }

    public IMEventDispatcher getIMEventDispatcher() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13900, new Class[0], IMEventDispatcher.class);
        if (patchProxyResult.isSupported) {
            return (IMEventDispatcher) patchProxyResult.result;
        }
        // Created on the first call with no lock, then kept for the life of the process.
        if (mIMEventDispatcher == null) {
            mIMEventDispatcher = new IMEventDispatcher();
        }
        return mIMEventDispatcher;
    }

    public ConvImpl getConvImpl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13901, new Class[0], ConvImpl.class);
        if (patchProxyResult.isSupported) {
            return (ConvImpl) patchProxyResult.result;
        }
        // Lazily created and never reset. The same holds for the MsgImpl, UserImpl and DraftImpl
        // getters below.
        if (mConvImpl == null) {
            mConvImpl = new ConvImpl();
        }
        return mConvImpl;
    }

    public MsgImpl getMsgImpl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13902, new Class[0], MsgImpl.class);
        if (patchProxyResult.isSupported) {
            return (MsgImpl) patchProxyResult.result;
        }
        if (mMsgImpl == null) {
            mMsgImpl = new MsgImpl();
        }
        return mMsgImpl;
    }

    public UserImpl getUserImpl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13903, new Class[0], UserImpl.class);
        if (patchProxyResult.isSupported) {
            return (UserImpl) patchProxyResult.result;
        }
        if (mUserImpl == null) {
            mUserImpl = new UserImpl();
        }
        return mUserImpl;
    }

    public DraftImpl getDraftImpl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13904, new Class[0], DraftImpl.class);
        if (patchProxyResult.isSupported) {
            return (DraftImpl) patchProxyResult.result;
        }
        if (mDraftImpl == null) {
            mDraftImpl = new DraftImpl();
        }
        return mDraftImpl;
    }

    public MsgCustomProcessor getMsgCustomProcessor() {
        return mMsgCustomProcessor;
    }

    @Override
    public void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor) {
        mMsgCustomProcessor = msgCustomProcessor;
    }

    public NoticeMsgProcessingProxy getNoticeMsgProcessingProxy() {
        return mNoticeMsgProcessingProxy;
    }

    @Override
    public void setNoticeMsgProcessingProxy(NoticeMsgProcessingProxy noticeMsgProcessingProxy) {
        mNoticeMsgProcessingProxy = noticeMsgProcessingProxy;
    }

    public MarsServiceProxy getMarsServiceProxy() {
        return MarsServiceProxy.sInstance;
    }

    /**
     * Returns null and logs an error until initIM has set both the context and the parameters.
     */
    public MsgSyncService getMsgSyncService() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13905, new Class[0], MsgSyncService.class);
        if (patchProxyResult.isSupported) {
            return (MsgSyncService) patchProxyResult.result;
        }
        if (mContext == null || mIMParam == null) {
            Logg.e(TAG, "getMsgSyncService error,must initIM first");
            return null;
        }
        // Double-checked creation under the MsgSyncService class lock. The instance is bound to
        // the ucid current at creation, and closeIMService clears it.
        if (mMsgSyncService == null) {
            synchronized (MsgSyncService.class) {
                if (mMsgSyncService == null) {
                    mMsgSyncService = new MsgSyncService(mContext, mIMParam.ucid);
                }
            }
        }
        return mMsgSyncService;
    }

    /**
     * Sums unReadCount over the conversations, after the host filter, when one is set, has chosen
     * which ones count. A null or empty list gives 0. Example: counts 2, 0 and 5 give 7, and a
     * filter that drops the third gives 2.
     */
    public int getRealUnreadMsgCount(List<ConvBean> list) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13906, new Class[]{List.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int unReadCount = 0;
        if (mConvMsgUnreadFilter != null) {
            list = mConvMsgUnreadFilter.filterUnreadMsgConv(list);
        }
        if (!CollectionUtil.isEmpty(list)) {
            for (ConvBean next : list) {
                unReadCount += next.unReadCount;
            }
        }
        return unReadCount;
    }

    @Override
    public void setIMPushInfo(IMPushInfo pushInfo) {
        if (PatchProxy.proxy(new Object[]{pushInfo}, this, changeQuickRedirect, false, 13907, new Class[]{IMPushInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The push info is handed to MsgImpl together with the current context, which is still
        // null before initIM.
        getMsgImpl().filterIMPushInfo(mContext, pushInfo);
    }

    @Override
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter filter) {
        // Consulted by getRealUnreadMsgCount on each call. closeIM resets it to null, so the host
        // must set it again after re-initializing.
        mConvMsgUnreadFilter = filter;
    }

    @Override
    public void initCoreProcess(Context context, String processName) {
    }
}
