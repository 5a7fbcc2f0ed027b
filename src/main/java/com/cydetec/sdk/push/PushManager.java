package com.cydetec.sdk.push;

import android.content.Context;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.itf.IPush;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.log.ILogDependency;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.statistics.IStatisticsDependency;
import com.cydetec.sdk.push.statistics.StatisticsImpl;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.SpManager;

/**
 * Description : 推送管理
 */
public class PushManager implements IPush {

    /**
     * Tag passed to the init statistics event.
     */
    private static final String TAG = "PushManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PushManager sInstance;
    private PushEventListener mPushEventListener;// 推送事件监听
    private PushClientDelegate mPushClientDelegate;// 推送客户端代理
    private IPushSdkDependency mPushSdkDependency;// 外部依赖



    private ILogDependency mLogDependency;// 日志依赖
    private IStatisticsDependency mStatisticsDependency;// 埋点依赖
    private PushParam mPushParam;// 推送初始化相关参数

    private boolean isGetuiOnline;

    private PushManager() {
    }

    /**
     *
     * @return PushManager单例
     */
    public static PushManager getInstance() {
        // Unlocked first check so calls after creation skip the lock; the second check inside
        // stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    public IPushSdkDependency getPushSdkDependency() {
        return mPushSdkDependency;
    }

    public ILogDependency getLogDependency() {
        return mLogDependency;
    }

    public IStatisticsDependency getStatisticsDependency() {
        return mStatisticsDependency;
    }

    /**
     * 初始化推送 SDK，主要包括以下工作：
     * <pre><strong>1. 初始化 SharePreference 管理类。</strong>
     * <strong>2. 初始化推送客户端管理类。</strong>
     * <strong>3. 初始化推送事件监听类。</strong></pre>
     *
     * @param context       上下文对象。
     * @param pushParam     推送初始化参数。
     * @param dependency    {@link IPushSdkDependency} 推送 SDK 依赖项。
     */
    @Override
    public void init(Context context, PushParam pushParam, IPushSdkDependency dependency) {
        init(context, pushParam, dependency, null);
    }

    /**
     * 初始化推送 SDK，主要包括以下工作：
     * <pre><strong>1. 初始化 SharePreference 管理类。</strong>
     * <strong>2. 初始化推送客户端管理类。</strong>
     * <strong>3. 初始化推送事件监听类。</strong></pre>
     *
     * @param context        上下文对象。
     * @param pushParam      推送初始化参数。
     * @param dependency     {@link IPushSdkDependency} 推送 SDK 依赖项。
     * @param logDependency  {@link ILogDependency}  日志依赖项。
     */
    @Override
    public void init(Context context, PushParam pushParam,
                     IPushSdkDependency dependency, ILogDependency logDependency) {
        init(context, pushParam, dependency, logDependency, null);
    }

    /**
     * 初始化推送 SDK，主要包括以下工作：
     * <pre><strong>1. 初始化 SharePreference 管理类。</strong>
     * <strong>2. 初始化推送客户端管理类。</strong>
     * <strong>3. 初始化推送事件监听类。</strong></pre>
     *
     * @param context              上下文对象。
     * @param pushParam            推送初始化参数。
     * @param dependency           {@link IPushSdkDependency} 推送 SDK 依赖项。
     * @param logDependency        {@link ILogDependency}  日志依赖项。
     * @param statisticsDependency {@link IStatisticsDependency}  埋点依赖项。
     */
    @Override
    public void init(Context context, PushParam pushParam,
                     IPushSdkDependency dependency, ILogDependency logDependency,
                     IStatisticsDependency statisticsDependency) {
        // Fails fast, because PushEventListener is built from this dependency and would otherwise
        // hold null.
        if (dependency == null) {
            throw new RuntimeException("dependency is null！");
        }

        // Kept for subscribeDevicePush, which reads deviceId from it. A null pushParam is accepted
        // here but makes that later call fail.
        mPushParam = pushParam;
        // SharedPreferences are set up first so the delegate and listener built below can use
        // them. The application context is used so a short-lived Activity passed in is not
        // retained.
        SpManager.getInstance().init(context.getApplicationContext());
        mPushSdkDependency = dependency;
        mLogDependency = logDependency;
        mStatisticsDependency = statisticsDependency;
        // Calling init again replaces the delegate and listener with new ones; the old ones are
        // not released here.
        mPushClientDelegate = new PushClientDelegate(context.getApplicationContext(),
                pushParam);
        mPushEventListener = new PushEventListener(context.getApplicationContext(),
                dependency);
        // Reported last, after every field is set.
        StatisticsImpl.onPushInit(TAG, "init", null);
    }

    /**
     * 注册推送,
     * 给服务器推送系统绑定用户账号。
     *
     * @param account   业务方登录用户唯个人ID。
     * @param userToken 业务方的秘钥。
     */
    @Override
    public void subscribeUserPush(String account, String userToken) {
        subscribeUserPush(account, userToken, null);
    }

    /**
     * 注册匿名推送通道（没有用户信息，跟设备绑定）。
     */
    @Override
    public void subscribeDevicePush() {
        subscribeDevicePush(null);
    }

    /**
     * 给服务器推送系统绑定用户账号。
     *
     * @param account        业务方登录用户唯个人ID。
     * @param userToken      业务方的秘钥。
     * @param callBack       结果回调。
     */
    @Override
    public void subscribeUserPush(String account, String userToken, CallBackListener<BaseResponseInfo> callBack) {
        // mPushClientDelegate is only set by init, so this check guards against calls made before
        // initialisation.
        if (mPushClientDelegate == null) {
            throw new RuntimeException("please use init() first！");
        }
        mPushClientDelegate.registerPush(account, userToken, callBack);
    }

    /**
     * 注册匿名推送通道（没有用户信息，跟设备绑定）。
     *
     * @param callBack       结果回调。
     */
    @Override
    public void subscribeDevicePush(CallBackListener<BaseResponseInfo> callBack) {
        // Anonymous channel: a fixed account "_anon", with a token derived from the device id, so
        // the binding follows the device rather than a user.
        subscribeUserPush("_anon",
                PushUtil.getAnonymousPushToken(mPushParam.deviceId), callBack);
    }

    /**
     * 主动取消注册推送。
     */
    @Override
    public void unSubscribePush() {
        unSubscribePush(null);
    }

    /**
     * 主动取消注册推送。
     *
     * @param callBack       结果回调。
     */
    @Override
    public void unSubscribePush(CallBackListener<BaseResponseInfo> callBack) {
        // Both objects are needed: the delegate unregisters and the listener clears its state.
        if (mPushClientDelegate == null || mPushEventListener == null) {
            throw new RuntimeException("please use init() first！");
        }
        // Unregistration is started before the listener is cleared; the callback may arrive after
        // clear().
        mPushClientDelegate.unregisterPush(callBack);
        mPushEventListener.clear();
    }

    /**
     * 个推是否上线。
     *
     * @return isGetuiOnline 个推是否上线。
     */
    @Override
    public boolean isGetuiOnline() {
        return isGetuiOnline;
    }

    /**
     * Only stores the flag; whoever reports the online state must call this so that isGetuiOnline
     * reflects it.
     */
    public void setGetuiOnline(boolean getuiOnline) {
        isGetuiOnline = getuiOnline;
    }
}
