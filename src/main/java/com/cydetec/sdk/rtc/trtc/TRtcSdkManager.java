/*
 * Runs a single voice-call session on TRTCCloud behind SdkInterface and reports its results and
 * events to the caller as JSON beans carrying numeric codes. One of the initApp methods must store
 * a context, and setRtcIMParam should also run before the first create or join, because those
 * calls lazily run _init, which builds the SDK listener and sets up HttpManager. Entering a room
 * goes create/join → getSig (HTTP signature on an io thread, result on the main thread) →
 * _enterRoom → listener onEnterRoom or onError, while mCurrentStatus (a LiveStatus) gates which
 * calls are allowed. Listener events are forwarded to the global callback and to DigUtil.
 * Voice-volume snapshots are also posted to RtcDigStatisticsManager, either on each volume event
 * or on a Handler timer.
 */
package com.cydetec.sdk.rtc.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.rtc.ErrorMsgBean;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.NetworkQualityCallback;
import com.cydetec.sdk.rtc.SdkInterface;
import com.cydetec.sdk.rtc.TimeCostStstatisticsBean;
import com.cydetec.sdk.rtc.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.rtc.TrtcStatisticsCallback;
import com.cydetec.sdk.rtc.UserVoiceVolumeCallback;
import com.cydetec.sdk.rtc.Utils;
import com.cydetec.sdk.rtc.dig.DigUtil;
import com.cydetec.sdk.rtc.net.HttpManager;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.cydetec.sdk.rtc.net.response.SigResponse;
import com.cydetec.sdk.rtc.trtc.dig.RtcDigStatisticsManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.cydetec.sdk.rtc.trtc.TRtcSdkManager.LiveStatus.*;

/**
 * Every result, including success, reaches the caller through LiveErrorCallback.onError as a JSON
 * UniformCallbackBean whose code field tells the cases apart; public methods that call checkThread
 * throw when not on the main thread.
 */
public class TRtcSdkManager implements SdkInterface {

    /**
     * The three position tags passed to DigUtil.onStatusError record which check saw the
     * unexpected state: "init" is used by create/join, "roomEntered" by onEnterRoom and "doEnter"
     * by _enterRoom.
     */
    private static final String STATUS_ERROR_POSITION_INIT = "init";
    private static final String STATUS_ERROR_POSITION_ROOMENTERED = "roomEntered";
    private static final String STATUS_ERROR_POSITION_DOENTER = "doEnter";

    /**
     * Overwritten by setRtcIMParam with the param's isDebugEnv flag.
     */
    private static boolean isDebug = true;

    /**
     * 直播状态：
     * 1.进入房间成功，状态置为通话建立
     * 2.进入房间失败或获取签名失败，状态回到初始化完成
     */
    enum LiveStatus{
        /**
         * Transitions: _init moves Idle → Initing → Inited; create/join move Inited → Entering;
         * onEnterRoom moves Entering → Establish; quitRoom passes through End and finishes at
         * Inited; onDestory returns to Idle. Ordinals run from 0 (eLiveIdle) to 5 (eLiveEnd) and
         * are sent to callers in status errors.
         */
        eLiveIdle,//实例销毁
        eLiveIniting,//初始化中
        eLiveInited,//初始化完成
        eLiveEntering,//进入房间中
        eLiveEstablish,//通话建立，即进房成功
        eLiveEnd;
    }

    private static final String TAG = "TRtcSdkManager";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TRtcSdkManager mInstance;
    /**
     * Sent as sdkAppId in the enter parameters and as the app id in the signature request; the
     * initApp overloads overwrite it.
     */
    private int mAppId = TRTC_APP_ID;
    private int mAccountType = 23399;
    //当前状态
    private LiveStatus mCurrentStatus = eLiveIdle;

    private static final int TRTC_APP_ID = 1400240464;
    /**
     * MIX_APP_ID and MIX_BIZ_ID are used only in the mixing config built by enableTranscoding.
     */
    private static final int MIX_APP_ID = 1254236265;
    private static final int MIX_BIZ_ID = 17403;

    /**
     * Shared SDK instance obtained in _init and set to null in onDestory; the public methods check
     * it for null before use.
     */
    private TRTCCloud mTRTCCloud;
    private TRTCCloudListener mTRTCCloudListener;

    private TrimOnAddCompositeSubscription mCompositeSubscription;
    /**
     * mCurLJUcid is the ucid the caller passed to create/join and is copied into every callback
     * bean. mCurTxUcid, declared just below, is the identifier returned by the signature service,
     * which is used as the TRTC user id and as the local mix user.
     */
    private String mCurLJUcid;
    //TRTC 登陆
    private String mCurTxUcid;
    /**
     * Reset to 0 by quitRoom and onDestory, so beans built after those calls carry room 0.
     */
    private int mCurRoomId;
    /**
     * Set by setUserVoiceVolumeCallback. _enterRoom may overwrite it with the dig interval and
     * compares it with that interval to choose the volume reporting mode.
     */
    private int mVoiceVolumeCallbackInterval = 300;//ms
    /**
     * Tracks the current route so isSpeakerMode can answer without asking the SDK; enableSpeaker
     * and onAudioRouteChanged update it, and every _enterRoom resets it to speaker.
     */
    private int mCurAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;

    /**
     * Rebuilt on each _enterRoom from the app id, the identifier and signature from the server,
     * and the room id.
     */
    private TRTCCloudDef.TRTCParams trtcParams;

    //统计数据回调
    private TrtcStatisticsCallback mTrtcStatisticsCallback;
    //回调
    private UserVoiceVolumeCallback mUserVoiceVolumeCallback;

    /**
     * Global event callback for the whole session; onDestory clears it, and so does listener
     * onError when no entry is pending.
     */
    private LiveErrorCallback mErrorCallback;

    /**
     * Per-entry callback stored by create/join and cleared once onEnterRoom or listener onError
     * delivers the entry result; listener onError checks whether it is set to tell a failure
     * during entry from a later one.
     */
    private LiveErrorCallback mEnterLiveErrorCallback;

    /**
     * Set to true when the room is entered, changed by enableMic, returned by getMicState and
     * posted with each volume snapshot.
     */
    private boolean isMicEnable;
    /**
     * Chooses the result codes: 1 or 4 on entry success, and 3 or 6 when signature fetching fails,
     * for create and join respectively.
     */
    private boolean isCreate;


    private NetworkQualityCallback mNetworkQualityCallback;

    /**
     * Together these build the businessInfo JSON {"Str_uc_params":{"pure_audio_push_mod":2}},
     * which the inline comment in _enterRoom describes as audio-only pushing.
     */
    private static final String KSTR_UC_PARAMS = "Str_uc_params";
    private static final String KPURE_AUDIO_PUSH_MOD = "pure_audio_push_mod";
    /**
     * Created in getSig with sigCostTime, handed to _enterRoom, given enterCostTime in onEnterRoom
     * or onError, attached to the result bean and then set to null.
     */
    private TimeCostStstatisticsBean mTimeCostStatisticsBean;

    /**
     * mContext goes to TRTCCloud and HttpManager; mAppContext goes to DigUtil and
     * RtcDigStatisticsManager. initApp sets both to the application context, and
     * initAppWithPluginContext stores them as given.
     */
    private Context mContext;
    private Context mAppContext;
    /**
     * Used by HttpManager.init only once, in _init, so it must be set before the first create/join
     * after each onDestory.
     */
    private RtcIMParam mRtcIMParam;

    /**
     * Millisecond timestamp taken just before enterRoom; subtracting it from the callback time
     * gives enterCostTime, and it is reset to 0 once the entry result is delivered.
     */
    private long startEnterTime = 0L;

    /**
     * Filled by initABTest on every _enterRoom; the interval is in milliseconds, and the flag
     * turns volume posting on or off.
     */
    private int mTRTCVolumeDigIntervalTime;
    private boolean mTRTCVolumeDigOpen;

    private static final int MESSAGE_POST = 1;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance; that thread must have a Looper or construction throws, and
     * MESSAGE_POST is handled there.
     */
    private TRTCVolumeDigHandler mHandler = new TRTCVolumeDigHandler();
    /**
     * Static nested class, so it reaches the manager through the mInstance singleton rather than
     * through an outer reference.
     */
    private static class TRTCVolumeDigHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // MESSAGE_POST is the only message sent, by _enterRoom and regularUploadVolumeDig, and
            // it drives the periodic upload.
            if (msg.what == MESSAGE_POST) {
                //定时上报记录的音量数据
                mInstance.regularUploadVolumeDig();
            }
        }
    }
    /**
     * Latest volume snapshot from onUserVoiceVolume; each upload method sets it to null after
     * posting, so a snapshot is posted at most once.
     */
    private UserVoiceVolumeBean mCurVolumeBean;

    //上报参数
    private int mBusinessId = 1;

    //防止多次重复调用
    private boolean mIsPosting;

    //是否走定时上报,走定时上报,就不走立即上报
    private boolean mRegularPost;

    private TRtcSdkManager() {
    }

    /**
     * Double-checked locking: the unsynchronised check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static TRtcSdkManager getInstance() {
        if (mInstance == null) {
            synchronized (TRtcSdkManager.class) {
                if (mInstance == null) {
                    mInstance = new TRtcSdkManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initApp(Context context) {
        // Uses the built-in app id and account type.
        initApp(context, TRTC_APP_ID, 23399);
    }

    @Override
    public void initAppWithPluginContext(Context pluginContext, Context appContext) {
        // Unlike initApp, the plugin context is not converted to its application context; the app
        // id and account type are reset to the built-in values.
        Logg.i(TAG, "initAppWithPluginContext...");
        mContext = pluginContext;
        mAppContext = appContext;
        mAppId = TRTC_APP_ID;
        mAccountType = 23399;
    }

    @Override
    public void initApp(Context context, int appid, int accountType) {
        Logg.i(TAG, "initAPP...");
        // Only the application context is kept, so the singleton does not hold on to an Activity;
        // both context fields get the same object.
        mContext = context.getApplicationContext();
        mAppContext = mContext;
        mAppId = appid;
        mAccountType = accountType;
    }

    /**
     * Reads the dig interval from an AB test string. For example, "500" gives 500 ms and turns
     * posting on, "0" turns it off, a non-number such as "x" falls back to the callback interval
     * (300 by default) and turns it on, and an empty value turns it off but leaves the previous
     * interval in place (0 at first).
     */
    private void initABTest() {
        String dataInterval = ABTestUtil.getTRTCVolumeDigTimeInterval();
        if (TextUtils.isEmpty(dataInterval)) {
            mTRTCVolumeDigOpen = false;
            Logg.i(TAG, "volumeDigOpen:" + mTRTCVolumeDigOpen);
            return;
        }
        try {
            mTRTCVolumeDigIntervalTime = Integer.parseInt(dataInterval);
            Logg.i(TAG, "volumeDigIntervalTime:" + mTRTCVolumeDigIntervalTime);
        } catch (Exception e) {
            //非数字时使用回调间隔
            mTRTCVolumeDigIntervalTime = mVoiceVolumeCallbackInterval;
        }
        // Only a positive interval enables posting, so negative numbers act like 0.
        mTRTCVolumeDigOpen = mTRTCVolumeDigIntervalTime > 0;
        Logg.i(TAG, "volumeDigOpen:" + mTRTCVolumeDigOpen);
    }

    @Override
    public void setRtcIMParam(RtcIMParam rtcIMParam) {
        // Dereferences rtcIMParam at once, so a null argument throws.
        isDebug = rtcIMParam.isDebugEnv;
        Logg.i(TAG, "setRtcIMParam...");
        mRtcIMParam = rtcIMParam;
    }

    @Override
    public void setGlobalCallback(LiveErrorCallback errorCallback) {
        Logg.i(TAG, "setGlobalCallback...");
        mErrorCallback = errorCallback;
    }

    /**
     * Runs only from eLiveIdle with a context set; otherwise it does nothing and the caller's
     * status check rejects the call. After onDestory returns to Idle, the next create/join
     * rebuilds the listener and fetches a new shared instance.
     */
    private void _init() {
        if (mCurrentStatus == eLiveIdle && mContext != null) {
            mCurrentStatus = eLiveIniting;
            Logg.i(TAG, "_init set mCurrentStatus eLiveIniting");
            // Must be set up before getSig, which uses HttpManager's signature API.
            HttpManager.getInstance().init(mContext, mRtcIMParam);
            // Each listener event either only logs, or forwards a bean with its own code (100 to
            // 109, 200) to mErrorCallback when set and also reports to DigUtil; the entry result
            // events use mEnterLiveErrorCallback instead.
            mTRTCCloudListener = new TRTCCloudListener() {

                //错误通知，TRTC Cloud后台告诉 sdk 发生错误
                //错误通知。表示 SDK 不可恢复的错误，一定要监听，并分情况给用户适当的界面提示
                //onError() 不等价于 onEnterRoom( - 1, "")，只有 onEnterRoom 的返回值 < 0 时，代表进房失败。
                // onError 在进房不成功的情况下，也有可能抛出的哟！
                @Override
                public void onError(int errCode, String errMsg, Bundle extraInfo) {
                    // Any SDK error ends the session: the room is quit and the SDK destroyed. The
                    // error then goes to the pending entry callback with code 6, or to the global
                    // callback when no entry is pending.
                    Logg.e(TAG, "onError: errCode = " + errCode + ";errMsg = " + errMsg);
                    //置为可初始化状态
                    mCurrentStatus = eLiveInited;
                    // Captured before quitRoom because the quit callback runs onDestory, which
                    // sets mErrorCallback to null; without this copy the async branch could not
                    // report.
                    LiveErrorCallback globalCallback = mErrorCallback;
                    //初始化完成后的，trtc回调，需要销毁sdk
                    quitRoom(new LiveErrorCallback() {
                        @Override
                        public void onError(String msg) {
                            // quitRoom calls its callback at the end of each call it completes, so
                            // onDestory runs before the code below and leaves the status at
                            // eLiveIdle, replacing the eLiveInited set above. quitRoom runs
                            // checkThread, so this path needs the listener called on the main
                            // thread.
                            onDestory();
                        }
                    });
                    // A set entry callback means the error came while entering; it gets code 6
                    // with a nested error bean holding 54, the SDK code and the message, plus
                    // timing if collected.
                    if (mEnterLiveErrorCallback != null) {//同步ing
                        long costTime = System.currentTimeMillis() - startEnterTime;

                        if (mTimeCostStatisticsBean != null) {
                            //计算房间接口耗时
                            mTimeCostStatisticsBean.enterCostTime = costTime;
                        }

                        UniformCallbackBean bean = makeUniformCallbackBean(6);
                        bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(54), String.valueOf(errCode), errMsg));
                        if (mTimeCostStatisticsBean != null) {
                            bean.setTimeCostStstatistics(mTimeCostStatisticsBean);
                        }
                        DigUtil.onEnterRoomCallback(mAppContext, "onError", mCurLJUcid, mCurRoomId, errCode, errMsg, costTime);
                        mEnterLiveErrorCallback.onError(Utils.toJson(bean));
                        // Clearing the entry state makes sure a later onEnterRoom or onError
                        // cannot deliver a second result to the same caller.
                        mEnterLiveErrorCallback = null;
                        mTimeCostStatisticsBean = null;
                        startEnterTime = 0;
                    } else {//异步ing
                        Logg.i(TAG, "set mCurrentStatus eLiveInited");
                        // -1 is reported as the cost because no entry timing applies once the call
                        // is established.
                        DigUtil.onEnterRoomCallback(mAppContext, "onError", mCurLJUcid, mCurRoomId, errCode, errMsg, -1L);
                        if (globalCallback != null) {
                            UniformCallbackBean bean = makeUniformCallbackBean(6);
                            bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(54), String.valueOf(errCode), errMsg));
                            globalCallback.onError(Utils.toJson(bean));
                        }
                        // Cleared so this session sends nothing further to the global callback
                        // after its fatal error.
                        mErrorCallback = null;
                    }
                }

                //警告通知
                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                    // Warnings only inform: they forward code 200 with the warning code and text
                    // and change no state.
                    Logg.w(TAG, "onWarning: warningCode = " + warningCode + "; warningMsg = " + warningMsg);
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(200);
                        bean.info = Utils.toJson(new TRtcInfoBean(warningCode, warningMsg));
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onWarnOrError(mAppContext, "warning", mCurLJUcid, mCurRoomId, warningCode, warningMsg);
                }

                //进入房间回调
                @Override
                public void onEnterRoom(long result) {
                    Logg.i(TAG, "enter Room success, curStatus = " + mCurrentStatus + ";result = " + result);
                    // A negative result returns without touching status or the entry callback; the
                    // caller's entry callback can then be answered only by the listener's onError,
                    // the one other place that consumes it.
                    if (result < 0) {//进房失败
                        Logg.e(TAG, "onEnterRoom callback, but result < 0");
                        return;
                    }
                    // Timing is taken and reported before the status check, so even an unexpected
                    // success is logged with its cost.
                    long costTime = System.currentTimeMillis() - startEnterTime;
                    DigUtil.onEnterRoomCallback(mAppContext, "callback", mCurLJUcid, mCurRoomId, 0, String.valueOf(result), costTime);
                    // Success is accepted only while eLiveEntering; in any other state the room is
                    // quit and the SDK destroyed.
                    if (mCurrentStatus != eLiveEntering) {//状态异常
                        Logg.e(TAG, "onEnterRoom Success,but status error");
                        DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_ROOMENTERED, mCurLJUcid, mCurRoomId, mCurRoomId, mCurrentStatus.name());
                        quitRoom(new LiveErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                onDestory();
                            }
                        });
                    } else {
                        //进房成功，默认打开麦克风
                        isMicEnable = true;
                        mCurrentStatus = eLiveEstablish;
                    }

                    Logg.i(TAG, "onEnterRoom set mCurrentStatus establish");

                    if (mEnterLiveErrorCallback != null) {
                        if (mTimeCostStatisticsBean != null) {
                            //计算房间接口耗时
                            mTimeCostStatisticsBean.enterCostTime = costTime;
                        }
                        // The success bean has code 1 for create and 4 for join, with the
                        // signature and entry timing when present.
                        UniformCallbackBean bean = makeUniformCallbackBean(isCreate ? 1 : 4);
                        if (mTimeCostStatisticsBean != null) {
                            bean.setTimeCostStstatistics(mTimeCostStatisticsBean);
                        }
                        String msg = Utils.toJson(bean);
                        Logg.i(TAG, "onEnterRoom cost msg = " + msg);
                        mEnterLiveErrorCallback.onError(msg);
                    }
                    // Cleared whether or not a callback was set, so the next entry starts with no
                    // leftover timing.
                    mEnterLiveErrorCallback = null;
                    mTimeCostStatisticsBean = null;
                    startEnterTime = 0;
                }

                //退出房间回调
                @Override
                public void onExitRoom(int reason) {
                    Logg.i(TAG, "onExitRoom:" + reason);
                }

                @Override//用户进入到房间的回调
                public void onUserEnter(String userId) {
                    Logg.i(TAG, "onUserEnter:" + userId);
                    // Each user that enters triggers a new mixing config that pairs the local user
                    // with this user.
                    enableTranscoding(userId);
                }

                @Override
                public void onUserExit(String userId, int reason) {
                    Logg.i(TAG, "onUserExit: userId = " + userId + ";reason = " + reason);
                }

                //远程用户进入房间的回调
                @Override
                public void onRemoteUserEnterRoom(String userId) {
                    Logg.i(TAG, "onRemoteUserEnterRoom:" + userId);
                    // Code 101 with the remote user id.
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(101);
                        bean.info = Utils.toJson(new TRtcInfoBean(userId));
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 101, null, userId);
                }

                //远端用户退出房间的回调
                @Override
                public void onRemoteUserLeaveRoom(String userId, int reason) {
                    Logg.i(TAG, "onRemoteUserLeaveRoom:" + userId);
                    // Code 102 with the user id, and with the leave reason placed in status.
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(102);
                        TRtcInfoBean trtcInfoBean = new TRtcInfoBean(userId);
                        trtcInfoBean.status = reason;
                        bean.info = Utils.toJson(trtcInfoBean);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 102, null, userId, null, null, String.valueOf(reason), null);
                }

                //远端用户音频是否可用
                @Override
                public void onUserAudioAvailable(String userId, boolean available) {
                    Logg.i(TAG, "onUserAudioAvailable: userId = " + userId + ";available = " + available);
                    // Code 103 with status 1 when the user's audio becomes available and 0 when
                    // not.
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(103);
                        bean.info = Utils.toJson(new TRtcInfoBean(available ? 1 : 0, null, userId));
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 103, null, userId, null, null, null, available ? "1" : "0");
                }

                //本地首帧音频发送回调
                @Override
                public void onSendFirstLocalAudioFrame() {
                    Logg.i(TAG, "onSendFirstLocalAudioFrame");
                    // Code 105 with no extra info once the first local audio frame is sent.
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(105);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 105, null, null);
                }

                @Override
                public void onFirstAudioFrame(String userid) {
                    Logg.i(TAG, "onSendFirstLocalAudioFrame");
                    // Code 104 with the user id reported to DigUtil only, not in the bean.
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(104);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 104, null, userid);
                }

                @Override
                public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                    Logg.d(TAG, "onUserVoiceVolume:" + totalVolume);
                    // The caller gets every volume event as JSON; this callback is cleared by
                    // quitRoom.
                    if (mUserVoiceVolumeCallback != null) {
                        mUserVoiceVolumeCallback.onUserVoiceVolume(Utils.toJson(new UserVoiceVolumeBean(userVolumes, totalVolume)));
                    }
                    // The latest snapshot is kept for dig posting; in immediate mode it is posted
                    // at once, and in regular mode it waits for the next timer message, so only
                    // the newest snapshot per interval is sent.
                    mCurVolumeBean = new UserVoiceVolumeBean(userVolumes, totalVolume);
                    //如果走了定时器上报,就不走立即上报
                    if (!mRegularPost) {
                        uploadVolumeDig();
                    }
                }

                //网络质量回调
                @Override
                public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                    // Local and remote quality are turned into JSON separately and wrapped in one
                    // bean; nothing goes to DigUtil.
                    if (mNetworkQualityCallback != null) {
                        NetworkQualityBean bean = new NetworkQualityBean(Utils.toJson(localQuality), Utils.toJson(remoteQuality));
                        mNetworkQualityCallback.onNetworkQuality(Utils.toJson(bean));
                    }
                }

                //统计数据回调 上报
                @Override
                public void onStatistics(TRTCStatistics trtcStatistics) {
                    // Statistics are passed through as JSON only when a callback is set.
                    if (mTrtcStatisticsCallback != null) {
                        mTrtcStatisticsCallback.onStatistics(Utils.toJson(trtcStatistics));
                    }
                }

                //网络线路断连
                @Override
                public void onConnectionLost() {
                    Logg.i(TAG, "onConnectionLost");
                    // Codes 106, 107 and 108 mark connection lost, retrying and recovered; they
                    // carry no extra info.
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(106);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 106, null, null);
                }

                //onTryToReconnect和onConnectionRecovery对应
                @Override
                public void onTryToReconnect() {
                    Logg.i(TAG, "onTryToReconnect");
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(107);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 107, null, null);
                }

                //线路恢复
                @Override
                public void onConnectionRecovery() {
                    Logg.i(TAG, "onConnectionRecovery");
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(108);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 108, null, null);
                }

                //麦克风准备就绪回调
                @Override
                public void onMicDidReady() {
                    Logg.i(TAG, "onMicDidReady");
                    // Code 100 once the microphone is ready.
                    if (mErrorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(100);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 100, null, null);
                }

                @Override
                public void onAudioRouteChanged(int newRouter, int oldRoute) {
                    Logg.i(TAG, "newRouter = " + newRouter + ";oldRoute = " + oldRoute);
                    //音频路由
                    mCurAudioRoute = newRouter;
                    if (mErrorCallback != null) {
                        // Code 109 with both routes in fromRoute and toRoute.
                        UniformCallbackBean bean = makeUniformCallbackBean(109);
                        TRtcInfoBean trtcInfoBean = new TRtcInfoBean();
                        trtcInfoBean.fromRoute = oldRoute;
                        trtcInfoBean.toRoute = newRouter;
                        bean.info = Utils.toJson(trtcInfoBean);
                        mErrorCallback.onError(Utils.toJson(bean));
                    }
                    DigUtil.onUniformCallback(mAppContext, mCurLJUcid, mCurRoomId, 109, null, null,
                            String.valueOf(oldRoute), String.valueOf(newRouter), null, null);
                }

                //转码设置回调
                @Override
                public void onSetMixTranscodingConfig(int err, String errMsg) {
                    Logg.i(TAG, "onSetMixTranscodingConfig: err = " + err + "; errMsg = " + errMsg);
                    // The mixing result is only logged and reported to DigUtil; no callback hears
                    // of a mixing failure.
                    DigUtil.onWarnOrError(mAppContext, "mixtranscoding", mCurLJUcid, mCurRoomId, err, errMsg);
                }

            };
            // Registering the listener before setting eLiveInited means no room can be entered
            // before events can be received.
            mTRTCCloud = TRTCCloud.sharedInstance(mContext);
            mTRTCCloud.setListener(mTRTCCloudListener);
            Logg.i(TAG, "set mCurrentStatus eLiveInited");
            mCurrentStatus = eLiveInited;
        }
    }

    @Override
    public void createRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback errorCallback) {
        // Uses business id 1 for volume reporting.
        createRoomWithIdentifier(ucid, roomId, 1, errorCallback);
    }

    @Override
    public void createRoomWithIdentifier(String ucid, int roomId, int businessId, LiveErrorCallback errorCallback) {
        // Lazily initialises, accepts only eLiveInited, records the caller identity and starts the
        // signature request; the final result arrives later on errorCallback.
        Logg.i(TAG, "createRoomWIthIdentifier:" + roomId + ":uid:" + ucid);
        checkThread();
        _init();
        // A rejected call gets code 3 with a nested bean holding 56 and the status ordinal and
        // name; for example, calling while a call is established sends "4" and "eLiveEstablish".
        if (mCurrentStatus != eLiveInited) {//则，直播状态非法，只有空闲状态可以进房
            Logg.i(TAG, "createRoomWithIdentifier error,curStatus = " + mCurrentStatus.name() + "(" +mCurrentStatus.ordinal() +"); uid = " + ucid + ";curRoomId = " + roomId + ";previousRoomId = " + mCurRoomId);
            if (errorCallback != null) {
                UniformCallbackBean bean = makeUniformCallbackBean(3);
                bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(56), String.valueOf(mCurrentStatus.ordinal()), mCurrentStatus.name()));
                errorCallback.onError(Utils.toJson(bean));
            }
            DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_INIT, ucid, roomId, mCurRoomId, mCurrentStatus.name());
            return;
        }

        // A new container for each entry lets quitRoom cancel a signature request that is still in
        // flight.
        mCompositeSubscription = new TrimOnAddCompositeSubscription();

        // Set before the async request so that a second create/join during the request is
        // rejected.
        mCurrentStatus = eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(create)");
        mCurLJUcid = ucid;
        mCurRoomId = roomId;
        mEnterLiveErrorCallback = errorCallback;
        isCreate = true;
        mBusinessId = businessId;

        getSig(ucid, roomId, errorCallback, isCreate);
    }

    @Override
    public void joinRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback errorCallback) {
        joinRoomWithIdentifier(ucid, roomId, 1, errorCallback);
    }

    @Override
    public void joinRoomWithIdentifier(String ucid, int roomId, int businessId, LiveErrorCallback errorCallback) {
        // Same flow as createRoomWithIdentifier except that a rejection uses code 6 and isCreate
        // becomes false, which changes the later codes.
        Logg.i(TAG, "joinRoomWithIdentifier:" + roomId + ";uid = " + ucid);
        checkThread();
        _init();
        if (mCurrentStatus != eLiveInited) {//则，直播状态非法，只有空闲状态可以进房
            Logg.i(TAG, "joinRoomWithIdentifier error,curStatus = " + mCurrentStatus.name() + "("+mCurrentStatus.ordinal()+"); uid = " + ucid + ";curRoomId = " + roomId + ";previousRoomId = " + mCurRoomId);
            if (errorCallback != null) {
                UniformCallbackBean bean = makeUniformCallbackBean(6);
                bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(56), String.valueOf(mCurrentStatus.ordinal()), mCurrentStatus.name()));
                errorCallback.onError(Utils.toJson(bean));
            }
            DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_INIT, ucid, roomId, mCurRoomId, mCurrentStatus.name());
            return;
        }

        mCompositeSubscription = new TrimOnAddCompositeSubscription();

        mCurrentStatus = eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(join)");
        mCurLJUcid = ucid;
        mCurRoomId = roomId;
        mEnterLiveErrorCallback = errorCallback;
        isCreate = false;
        mBusinessId = businessId;

        getSig(ucid, roomId, errorCallback, isCreate);
    }

    @Override
    public void quitRoom(LiveErrorCallback errorCallback) {
        // Can run in any state, including before any entry; it stops audio, leaves the room, stops
        // volume posting and leaves the manager in eLiveInited, ready for another create/join
        // without re-initialising.
        Logg.i(TAG, "quitRoom,curStatus = " + mCurrentStatus);
        checkThread();

        if (mCompositeSubscription != null) {
            Logg.i(TAG, "quitRoom unsubscribe");
            // Cancels a pending signature request so its result cannot enter a room after the
            // quit.
            mCompositeSubscription.unsubscribe();
        }

        mCurrentStatus = eLiveEnd;
        Logg.i(TAG, "set mCurrentStatus end(quitRoom)");
        if (mTRTCCloud != null) {
            Logg.i(TAG, "quitRoom exitRoom");
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.exitRoom();
        }
        // The volume callback must be set again before the next entry for _enterRoom to enable
        // volume evaluation for it.
        mUserVoiceVolumeCallback = null;
        mCurRoomId = 0;
        // The eLiveEnd value set above is replaced within this same call, so the state seen after
        // quitRoom is eLiveInited.
        mCurrentStatus = eLiveInited;

        if (mHandler != null) {
            Logg.i(TAG, "quitRoom handler remove");
            // Stops the regular posting timer before the final upload below.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Posts the last snapshot, if any, through the variant that passes an extra false flag.
        uploadVolumeDigInstance();
        Logg.i(TAG, "quitRoom upload volume instance");

        // Code 9 is sent whenever a callback is given, including when there was no room.
        if (errorCallback != null) errorCallback.onError(makeErrorMsg(9));
    }

    @Override
    public void enableMic(boolean isMicEnable, LiveErrorCallback errorCallback) {
        Logg.i(TAG, "enableMic:" + isMicEnable);
        checkThread();
        if (mTRTCCloud != null) {
            // Without an SDK instance the stored mic flag stays as it was, yet the callback still
            // gets code 7.
            this.isMicEnable = isMicEnable;
            mTRTCCloud.muteLocalAudio(!this.isMicEnable);
        }
        if (errorCallback != null) errorCallback.onError(makeErrorMsg(7));
    }

    @Override
    public void getMicState(LiveErrorCallback errorCallback) {
        Logg.i(TAG, "getMicState...");
        checkThread();
        // The callback is used without a null check, so null throws; the code is 11 when the mic
        // flag is on and 12 when it is off.
        errorCallback.onError(makeErrorMsg(isMicEnable ? 11 : 12));
    }

    @Override
    public void enableSpeaker(boolean enable, LiveErrorCallback errorCallback) {
        Logg.i(TAG, "enableSpeaker : " + enable);
        checkThread();
        if (mTRTCCloud != null) {
            //0:扬声器 1:听筒
            mCurAudioRoute = enable ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE;
            mTRTCCloud.setAudioRoute(mCurAudioRoute);
        }
        if (errorCallback != null) errorCallback.onError(makeErrorMsg(9));
    }

    @Override
    public void setUserVoiceVolumeCallback(int intervalMs, UserVoiceVolumeCallback callback) {

        Logg.i(TAG, "setUserVoiceVolumeCallback:intervalMs = " + intervalMs + ";callback = " + callback);
        // The interval takes effect only at the next _enterRoom, and only if it is at least 100
        // ms.
        mUserVoiceVolumeCallback = callback;
        mVoiceVolumeCallbackInterval = intervalMs;//ms
    }

    @Override
    public void setNetworkQualityCallback(NetworkQualityCallback callback) {
        Logg.i(TAG, "setNetworkQualityCallback:callback = " + callback);
        mNetworkQualityCallback = callback;
    }

    @Override
    public void setTrtcStatisticsCallback(TrtcStatisticsCallback callback) {
        Logg.i(TAG, "setTrtcStatisticsCallback:callback = " + callback);
        mTrtcStatisticsCallback = callback;
    }


    @Override
    public void onPause() {
        // Lifecycle hooks only log; they change no audio or room state.
        Logg.i(TAG, "onPause...");
    }

    @Override
    public void onResume() {
        Logg.i(TAG, "onResume...");
    }

    @Override
    public void onDestory() {
        Logg.i(TAG, "onDestory...");
        // A call in eLiveIdle returns at once, so repeated destroys do nothing.
        if (mCurrentStatus == eLiveIdle) return;

        checkThread();

        if (mTRTCCloud != null) {
            Logg.i(TAG, "onDestory mTRTCCloud.setListener(null)");
            // The listener is detached before destroySharedInstance so no event reaches this
            // manager during teardown.
            mTRTCCloud.setListener((TRTCCloudListener) null);
        }
        mTRTCCloudListener = null;


        mTRTCCloud = null;

        // Destroying the shared instance makes the next _init obtain a new one.
        TRTCCloud.destroySharedInstance();
        mErrorCallback = null;
        mCurLJUcid = null;
        mCurRoomId = 0;

        // Idle lets the next create/join run _init again, and also re-initialises HttpManager with
        // the current mRtcIMParam.
        mCurrentStatus = eLiveIdle;
        Logg.i(TAG, "onDestory mCurrentStatus to idle");

        if (mHandler != null) {
            Logg.i(TAG, "onDestory mHandler remove");
            mHandler.removeCallbacksAndMessages(null);
        }

        // Like quitRoom, posts the last volume snapshot if one is pending.
        uploadVolumeDigInstance();
        Logg.i(TAG, "onDestory upload volume instance");
    }

    private void _enterRoom(String ucid, String sig, int roomId, TimeCostStstatisticsBean timeCostStstatisticsBean, LiveErrorCallback errorCallback) {
        // The SDK instance can be gone here, for example after onDestory ran while the signature
        // request was in flight; the attempt is then logged and dropped with no callback.
        if (mTRTCCloud == null) {
            DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_DOENTER, mCurLJUcid, roomId, mCurRoomId, mCurrentStatus.name());
            Logg.e(TAG, "_enterRoom abort because mTRTCCloud is null, ucid = " + ucid + ";roomId = " + roomId);
            return;
        }

        startEnterTime = System.currentTimeMillis();
        DigUtil.onEnterRoomStart(mAppContext, mCurLJUcid, roomId, startEnterTime);

        // The AB test is read again on each entry, so the dig interval can change between calls.
        initABTest();

        mTimeCostStatisticsBean = timeCostStstatisticsBean;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectUcParams = new JSONObject();
        //只推音频
        try {
            jsonObjectUcParams.put(KPURE_AUDIO_PUSH_MOD, 2);
            jsonObject.put(KSTR_UC_PARAMS, jsonObjectUcParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //有上报，需要回调，需要上报
        if (mUserVoiceVolumeCallback != null && mVoiceVolumeCallbackInterval >= 100) {
            Logg.i(TAG, "enableAudioVolumeEvaluation:" + mVoiceVolumeCallbackInterval);
            mTRTCCloud.enableAudioVolumeEvaluation(mVoiceVolumeCallbackInterval);
        } else if (mTRTCVolumeDigOpen) {//需要上报，不需要回调，则间隔单定义
            mVoiceVolumeCallbackInterval = mTRTCVolumeDigIntervalTime < 100 ? 100 : mTRTCVolumeDigIntervalTime;
            mTRTCCloud.enableAudioVolumeEvaluation(mVoiceVolumeCallbackInterval);
            Logg.i(TAG, "needDigVolumeEnableAudioVolumeEvaluation:" + "settingDigInterval:" + mTRTCVolumeDigIntervalTime + "callbackInterval:" + mVoiceVolumeCallbackInterval);
        }

        // Timer mode applies only when the dig interval is longer than the callback interval. For
        // example, 1000 against 300 posts once a second from the timer, while 300 against 300
        // posts on every volume event; when posting is off the interval is usually 0, so this is
        // false.
        mRegularPost = mTRTCVolumeDigIntervalTime > mVoiceVolumeCallbackInterval;

        if (mRegularPost) {
            //需要定时上报，则发出第一个定时任务
            mHandler.sendEmptyMessageDelayed(MESSAGE_POST, mTRTCVolumeDigIntervalTime);
        }

        mCurAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
        mTRTCCloud.setAudioRoute(mCurAudioRoute);
        // Route and local audio are set up before enterRoom so that audio starts with the room.
        mTRTCCloud.startLocalAudio();

        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = mAppId;
        trtcParams.userId = ucid;
        trtcParams.userSig = sig;
        trtcParams.roomId = roomId;

        trtcParams.businessInfo = jsonObject.toString();

        // The outcome arrives through the listener's onEnterRoom or onError, not as a return
        // value.
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * The request runs on the io scheduler and its result is observed on the main thread, which
     * the onDestory and _enterRoom calls below need; the subscription is added to
     * mCompositeSubscription so quitRoom can cancel it.
     */
    private void getSig(String ucid, int roomId, LiveErrorCallback errorCallback, boolean isCreate) {
        //统计拿到回调的时间
        long startTime = System.currentTimeMillis();
        //开始获取签名
        DigUtil.onGetSignStart(mAppContext, ucid, roomId, startTime);
        mCompositeSubscription.add(HttpManager.getInstance().getSigApi()
                .gainTXSig(ucid, "" + mAppId, roomId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((SigResponse response) -> {
                    TimeCostStstatisticsBean timeCostStstatisticsBean = new TimeCostStstatisticsBean();
                    // The signature cost counts from just before the request was made to the
                    // arrival of the response.
                    timeCostStstatisticsBean.sigCostTime = System.currentTimeMillis() - startTime;
                    //返回签名结果
                    if (response != null && response.data != null && response.errno == 0) {
                        DigUtil.onGetSignCallback(mAppContext, ucid, roomId, response.data.identifier, response.data.user_sig, response.errno, response.error, timeCostStstatisticsBean.sigCostTime);
                        if (TextUtils.isEmpty(response.data.identifier)) {
                            if (errorCallback != null) {
                                UniformCallbackBean bean = makeUniformCallbackBean(isCreate ? 3 : 6);
                                bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(51)));
                                bean.setTimeCostStstatistics(timeCostStstatisticsBean);
                                errorCallback.onError(Utils.toJson(bean));
                            }
                            onDestory();//销毁，防止失败后，不能重新初始化和调用
                            return;
                        }

                        if (TextUtils.isEmpty(response.data.user_sig)) {
                            if (errorCallback != null) {
                                UniformCallbackBean bean = makeUniformCallbackBean(isCreate ? 3 : 6);
                                bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(52)));
                                bean.setTimeCostStstatistics(timeCostStstatisticsBean);
                                errorCallback.onError(Utils.toJson(bean));
                            }
                            onDestory();//销毁，防止失败后，不能重新初始化和调用
                            return;
                        }
                        // Saved for enableTranscoding, which uses it as the local mix user.
                        mCurTxUcid = response.data.identifier;
                        _enterRoom(response.data.identifier, response.data.user_sig, roomId, timeCostStstatisticsBean, errorCallback);
                    } else {
                        Logg.e(TAG, "get sig error: errno = " + (response != null ? response.errno : null) + ";error = " + (response != null ? response.error : null));
                        // The error code defaults to 53 when there is no response and otherwise
                        // takes the server errno. For example, a response with errno 0 but no data
                        // reports 0. Code 3 or 6 wraps a nested bean holding 50.
                        mCurrentStatus = eLiveInited;
                        Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sing success)");

                        int errCode = 53;
                        String msg = null;
                        if (response != null) {
                            errCode = response.errno;
                            msg = response.error;
                        }
                        DigUtil.onGetSignCallback(mAppContext, ucid, roomId, null, null, errCode, msg, timeCostStstatisticsBean.sigCostTime);
                        if (errorCallback != null) {
                            UniformCallbackBean bean = makeUniformCallbackBean(isCreate ? 3 : 6);
                            bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(50), String.valueOf(errCode), msg));
                            bean.setTimeCostStstatistics(timeCostStstatisticsBean);
                            errorCallback.onError(Utils.toJson(bean));
                        }
                        // onDestory moves the status from the eLiveInited just set to eLiveIdle,
                        // so the next create/join initialises again.
                        onDestory();
                    }

                }, (Throwable e) -> {
                    // A transport or parsing failure is reported as 53 with no server detail, then
                    // the SDK is destroyed in the same way.
                    TimeCostStstatisticsBean timeCostStstatisticsBean = new TimeCostStstatisticsBean();
                    timeCostStstatisticsBean.sigCostTime = System.currentTimeMillis() - startTime;
                    Logg.e(TAG, "get sig error:" + e.getMessage());
                    mCurrentStatus = eLiveInited;
                    Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sig failed)");
                    DigUtil.onGetSignCallback(mAppContext, ucid, roomId, null, null, 53, null, timeCostStstatisticsBean.sigCostTime);
                    if (errorCallback != null) {
                        UniformCallbackBean bean = makeUniformCallbackBean(isCreate ? 3 : 6);
                        bean.errorJson = Utils.toJson(new ErrorMsgBean(String.valueOf(53)));
                        bean.setTimeCostStstatistics(timeCostStstatisticsBean);
                        errorCallback.onError(Utils.toJson(bean));
                    }
                    onDestory();
                }));
    }

    private void checkThread() {
        // Thread ids are compared against the main Looper's thread; any other thread gets a
        // RuntimeException.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new RuntimeException("not called in main thread...");
        }
    }

    @Override
    public String makeErrorMsg(int errorCode) {
        // Uses the current ucid and room, so after quitRoom or onDestory the bean carries room 0
        // (and after onDestory a null ucid).
        return Utils.toJson(new UniformCallbackBean(mCurLJUcid, mCurRoomId, errorCode));
    }

    public UniformCallbackBean makeUniformCallbackBean(int errorCode) {
        return new UniformCallbackBean(mCurLJUcid, mCurRoomId, errorCode);
    }

    @Override
    public boolean isIdleState() {
        Logg.i(TAG, "isIdleState:currentState=" + mCurrentStatus);
        // eLiveEnd counts as idle too, but quitRoom ends in eLiveInited, so this returns false
        // after a quit until onDestory runs.
        return mCurrentStatus == eLiveIdle || mCurrentStatus == eLiveEnd;
    }


    @Override
    public boolean isConnectEstablished() {
        Logg.i(TAG, "isConnectEstablished : currentState= " + mCurrentStatus);
        return mCurrentStatus == eLiveEstablish;
    }

    @Override
    public boolean isSpeakerMode() {
        checkThread();
        // Reads the cached route, which enableSpeaker, route-change events and each _enterRoom
        // keep up to date.
        return mCurAudioRoute == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    }

    /**
     * Builds a mix of exactly two audio-only users, the local identifier at zOrder 0 and remoteUid
     * at zOrder 1; each call sends a new config that names only the latest remote user.
     */
    public void enableTranscoding(String remoteUid) {
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        //推流
        config.appId = MIX_APP_ID;
        config.bizId = MIX_BIZ_ID;
        config.videoWidth = 480;
        config.videoHeight = 640;
        config.mode = 1;
        config.videoFramerate = 15;
        config.videoBitrate = 800;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 2;
        //必须要有一个默认混流用户，以防混流后一路画面都没有的异常情况，建议保持和进房userId一致
        TRTCCloudDef.TRTCMixUser mixUser = new TRTCCloudDef.TRTCMixUser();
        mixUser.userId = mCurTxUcid;
        mixUser.pureAudio = true;
        mixUser.zOrder = 0;
        TRTCCloudDef.TRTCMixUser mixUserRemote = new TRTCCloudDef.TRTCMixUser();
        mixUserRemote.userId = remoteUid;
        mixUserRemote.pureAudio = true;
        mixUserRemote.zOrder = 1;
        config.mixUsers = new ArrayList<TRTCCloudDef.TRTCMixUser>();
        config.mixUsers.add(mixUser);
        config.mixUsers.add(mixUserRemote);

        // Without an SDK instance no config is sent, and there is no callback.
        if (mTRTCCloud != null) mTRTCCloud.setMixTranscodingConfig(config);
    }


    //只要数据不为空，就可以上报
    private void uploadVolumeDig() {
        //空数据不上报
        if (!mTRTCVolumeDigOpen || mCurVolumeBean == null) {
            return;
        }
        // The param and context are passed to RtcDigStatisticsManager before each post.
        RtcDigStatisticsManager.setRtcIMParam(mRtcIMParam);
        RtcDigStatisticsManager.init(mAppContext);
        RtcDigStatisticsManager.postTrtcVoiceVolume(mAppContext, mBusinessId, mCurVolumeBean, mCurRoomId, mCurLJUcid, isMicEnable);
        // Cleared so the same snapshot is not posted again by the timer or the final upload.
        mCurVolumeBean = null;
    }

    //只要数据不为空，就可以上报
    private void uploadVolumeDigInstance() {
        //空数据不上报
        if (!mTRTCVolumeDigOpen || mCurVolumeBean == null) {
            return;
        }
        RtcDigStatisticsManager.setRtcIMParam(mRtcIMParam);
        RtcDigStatisticsManager.init(mAppContext);
        // Differs from uploadVolumeDig only by the extra false argument passed to
        // postTrtcVoiceVolume.
        RtcDigStatisticsManager.postTrtcVoiceVolume(mAppContext, mBusinessId, mCurVolumeBean, mCurRoomId, mCurLJUcid, isMicEnable, false);
        mCurVolumeBean = null;
    }

    //定时上报数据
    private void regularUploadVolumeDig() {
        //防止多次重复调用
        if (mIsPosting) {
            return;
        }
        mIsPosting = true;
        //先移除所有的定时任务，在进行上报
        mHandler.removeMessages(MESSAGE_POST);
        // After posting, the next message is queued, so the chain repeats every
        // mTRTCVolumeDigIntervalTime ms until quitRoom or onDestory removes the messages.
        uploadVolumeDig();

        //上报完之后，开启下一个上报任务
        mHandler.sendEmptyMessageDelayed(MESSAGE_POST, mTRTCVolumeDigIntervalTime);
        mIsPosting = false;

    }
}
