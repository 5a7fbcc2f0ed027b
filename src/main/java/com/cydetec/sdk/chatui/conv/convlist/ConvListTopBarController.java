/*
 * Decides which single bar the conversation list's top bar shows, working down a fixed priority.
 * The no-connectivity bar comes first, then the notification-permission prompt, the
 * battery-optimization prompt, the silent-volume prompt, and last the bar supplied by the server,
 * which is hidden when there is none. reset() walks that chain and stops at the first step that
 * shows something. The connectivity callback, the ringer-mode receiver, the settings observer and
 * the user-config listener each refresh their cached state and then call reset(). Server data is
 * fetched only while the topbar_open switch is on, cached in mConvListTopBarInfo and shown through
 * reset(). registerConnectivityChangeReceiver must be paired with
 * unregisterConnectivityChangeReceiver, which also cancels pending requests.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.chat.topbar.TopBarNewLayout;
import com.cydetec.sdk.chatui.conv.net.api.ChatConvTopBarApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.itf.IMUserConfigListener;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会话列表页TopBar里的各种状态控制
 */
public class ConvListTopBarController implements ConnectivityChangeReceiverManager.ConnectivityChangeCallback {
    /**
     * When this field is non-null and PatchProxy.isSupport accepts a method, that method passes
     * its arguments to PatchProxy.accessDispatch, returns that result and skips its own body.
     * While it is null, every method runs normally. Each anonymous class below has its own static
     * field of the same kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String TAG = "ConvListTopBarController";

    /**
     * Equals 604,800,000 ms. Each prompt stays hidden until this much time has passed since the
     * user last closed it.
     */
    private static final long DAY_7 = 7 * 24 * 60 * 60 * 1000L;

    private final Context mContext;
    private final TopBarNewLayout mTopBarLayout;
    /**
     * Passed to the notification and battery-optimization bars; the silent-volume bar always gets
     * false instead.
     */
    private final boolean isCanCloseNotificationSetting;

    /**
     * Cached server bar; null means there is nothing to show, and reset() then hides the layout.
     * It is written only by the request callback and cleared by the config listener.
     */
    private TopBarInfo mConvListTopBarInfo;

    /**
     * Last value reported to connectivityChanged, false until the first report. While it is true,
     * reset() does nothing, so the offline bar is not replaced.
     */
    private boolean isNoConnectivity;

    /**
     * Holds the top-bar request, and the layout is handed the same container at construction, so
     * unregistering cancels work started by both.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private final Context mApplicationContext;

    private final AudioManager mAudioManager;
    /**
     * Cached notification-stream state that setupSilentVolumeCheck reads. The observer refreshes
     * only the volume; the receiver refreshes the volume and mRingerMode.
     */
    private int mCurrentAlarmVolume;
    private int mMaxAlarmVolume;
    private int mRingerMode;

    /**
     * Mirrors the server switch topbar_open. It stays false when no config is cached, so no
     * request is made until the listener reports true.
     */
    private boolean isRequestTopBar;


    /**
     * Only snapshots audio state and the cached switch; no listener is registered and no data is
     * requested until the public methods are called.
     */
    public ConvListTopBarController(Context context, TopBarNewLayout topBarLayout, boolean isCanCloseNotificationSetting) {
        mContext = context;
        mTopBarLayout = topBarLayout;
        mTopBarLayout.setSubscription(mCompositeSubscription);
        this.isCanCloseNotificationSetting = isCanCloseNotificationSetting;

        // The receiver and observer are registered and unregistered on this same application
        // context.
        mApplicationContext = mContext.getApplicationContext();
        mAudioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxAlarmVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        mCurrentAlarmVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        mRingerMode = mAudioManager.getRingerMode();

        Logg.d(TAG, "mCurrentAlarmVolume:" + mCurrentAlarmVolume);

        Logg.d(TAG, "mMaxAlarmVolume:" + mMaxAlarmVolume);

        Logg.d(TAG, "mRingerMode:" + mRingerMode);

        // If the stored config or its switchConfigInfo is null, isRequestTopBar keeps its default
        // of false.
        UserConfigInfo userConfigInfo = UserConfigSP.getInstance(mApplicationContext).getMsgConfig();
        if (userConfigInfo != null) {
            if (userConfigInfo.switchConfigInfo != null) {
                isRequestTopBar = userConfigInfo.switchConfigInfo.topbar_open;
            }
        }


    }

    public void registerConnectivityChangeReceiver() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11267, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11267, new Class[]{}, Void.TYPE);
            return;
        }
        ConnectivityChangeReceiverManager.getInstance().addConnectivityChangeCallback(this);
        // This string is the value of AudioManager.RINGER_MODE_CHANGED_ACTION, which the receiver
        // checks again.
        mApplicationContext.registerReceiver(mVolumeReceiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"));
        // Watches all of Settings.System including descendants; the observer filters by comparing
        // the notification volume with its cached value, so other setting changes do nothing.
        mApplicationContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mContentObserver);
        IM.getInstance().registerUserConfigChangeListener(mIMUserConfigListener);
    }

    public void unregisterConnectivityChangeReceiver() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11268, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11268, new Class[]{}, Void.TYPE);
            return;
        }
        IM.getInstance().unregisterUserConfigChangeListener(mIMUserConfigListener);
        ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(this);
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must follow a matching register call.
        mApplicationContext.unregisterReceiver(mVolumeReceiver);
        mApplicationContext.getContentResolver().unregisterContentObserver(mContentObserver);
        // Cancelling here keeps a late response from calling reset() on a torn-down layout.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }

    }

    /**
     * Priority chain: each setup method returns true once it has shown its bar, which ends the
     * chain. For example, if notifications are disabled and that prompt was closed 8 days ago, the
     * notification bar wins even when the battery and volume prompts also qualify.
     */
    private void reset() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11269, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11269, new Class[]{}, Void.TYPE);
            return;
        }
        if (isNoConnectivity) {
            return;
        }
        if (setupNotificationSetting()) {
            return;
        }


        if (setupIgnoringBatteryOptimizations()) {
            return;
        }

        if (setupSilentVolumeCheck()) {
            return;
        }

        // A negative weight on the layout is cleared before the server bar or hide is applied.
        if (mTopBarLayout != null && mTopBarLayout.getWeight() < 0) {
            mTopBarLayout.cleanWeight();
        }
        // Hides the layout when the cache is null.
        setupConvListTopBarInfo(mConvListTopBarInfo);
    }

    /**
     * 重置并更新数据
     */
    public void resetAndUpdateData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11270, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11270, new Class[]{}, Void.TYPE);
            return;
        }
        // Shows cached data at once; the request below calls reset() again when its response
        // arrives.
        reset();
        updateConvListTopBarInfo();
    }

    /**
     * When isDisturb is true, only the unread-count bar is shown. Otherwise the layout weight is
     * cleared and the normal priority chain runs. Nothing happens while the layout's skip flag is
     * set.
     */
    public void onUnReadCountChange(boolean isDisturb) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(isDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11271, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11271, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The skip flag is cleared again through clearNotShowReadFlag.
        if (mTopBarLayout.isSkipShowUnread()) {
            return;
        }
        if (setUnReadMessageBar(isDisturb)) {
            return;
        }
        reset();
    }

    @Override
    public void connectivityChanged(boolean isNoConnectivity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{(byte) (isNoConnectivity ? 1 : 0)}, this, changeQuickRedirect, false, 11272, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isNoConnectivity ? 1 : 0)}, this, changeQuickRedirect, false, 11272, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored before anything else so that reset(), reached through resetAndUpdateData, sees
        // the new state.
        this.isNoConnectivity = isNoConnectivity;
        Logg.i(TAG, "connectivityChange, isNoConnectivity: " + isNoConnectivity);
        if (isNoConnectivity) {
            if (mTopBarLayout != null) {
                mTopBarLayout.updateNoConnectivityTopBar();
            }
        } else {
            // Coming back online hides the offline bar, rebuilds the chain and requests server
            // data again.
            mTopBarLayout.hide();
            resetAndUpdateData();
        }
    }

    /**
     * Returns true only when the unread bar was shown; false tells the caller to fall through to
     * reset().
     */
    private boolean setUnReadMessageBar(boolean isDisturb) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(isDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11273, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11273, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        }
        if (isDisturb) {
            mTopBarLayout.updateMessageNoReadNumber();
        } else {
            mTopBarLayout.cleanWeight();
            return false;
        }
        return true;
    }

    /**
     * new Handler() binds to the looper of the thread building this controller. It throws if that
     * thread has no Looper, and onChange is delivered on that thread.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean deliverSelfNotifications() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11280, new Class[]{}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11280, new Class[]{}, Boolean.TYPE);
            }
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11281, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11281, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeQuickRedirect, false, 11282, new Class[]{Boolean.TYPE, Uri.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeQuickRedirect, false, 11282, new Class[]{Boolean.TYPE, Uri.class}, Void.TYPE);
                return;
            }
            // All of the observer's work happens in this two-argument form; the one-argument
            // override above only defers to super.
            super.onChange(selfChange, uri);
            int alarmVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

            // Only a change in notification volume triggers a refresh. For example, a change from
            // 5 to 3 calls reset(), while any settings change that leaves it at 5 returns here.
            // The ringer mode is not refreshed on this path.
            if (mCurrentAlarmVolume == alarmVolume) {
                return;
            }
            mCurrentAlarmVolume = alarmVolume;
            Logg.d(TAG, "settings onChanged,mCurrentAlarmVolume:" + mCurrentAlarmVolume);


            reset();
        }
    };

    /**
     * Lets the next onUnReadCountChange run again after the layout has set its skip flag.
     */
    public void clearNotShowReadFlag() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11274, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11274, new Class[]{}, Void.TYPE);
            return;
        }
        if (null != mTopBarLayout) {
            mTopBarLayout.setSkipShowUnread(false);
        }
    }

    /**
     * 通知未开启且距上次关闭超过7天时展示通知设置的bar，返回 true 表示已展示
     */
    private boolean setupNotificationSetting() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11275, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11275, new Class[]{}, Boolean.TYPE);
        }
        // Enabled notifications end the check at once. A stored close time of -1 also shows no
        // bar.
        boolean isOpened = NotificationManagerCompat.from(mContext.getApplicationContext()).areNotificationsEnabled();
        if (isOpened) {
            return false;
        }
        long closeTime = ChatUiSp.getInstance().getNotificationSettingCloseConfig(ConvUiHelper.getMyUserId());
        if (closeTime == -1) {
            return false;
        }
        // Elapsed time uses IMManager's calibrated clock, not the device clock. Closed at T and
        // checked at T+6 days gives 518,400,000 ms, below DAY_7, so no bar; at T+8 days the bar is
        // shown.
        long offset = IMManager.getInstance().getLocalCalibrationTime() - closeTime;
        if (offset < DAY_7) {
            return false;
        }
        mTopBarLayout.updateNotifySettingTopBar(isCanCloseNotificationSetting);
        return true;
    }

    /**
     * 静音状态检测
     */
    private boolean setupSilentVolumeCheck() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11276, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11276, new Class[]{}, Boolean.TYPE);
        }

        // Gated by a page switch whose default is false, so the check is off unless that config
        // turns it on.
        boolean isShow = ChatUiSdk.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.conv.list.silent_volume_check_display", false);
        if (!isShow) {
            return false;
        }

        // Float division, so a maximum of 0 yields Infinity or NaN instead of throwing. For
        // example, 2 of 7 gives 0.2857 and 3 of 7 gives 0.4286.
        float radio = mCurrentAlarmVolume * 1.0f / mMaxAlarmVolume;

        Logg.d(TAG, "radio:" + radio);

        // The prompt is considered only when the ringer is silent or vibrate, or the volume is at
        // most 30% of the maximum. With a normal ringer, 3 of 7 returns false here, while 2 of 7
        // goes on to the time check.
        if (mRingerMode == AudioManager.RINGER_MODE_NORMAL && radio > 0.3) {
            return false;
        }

        long closeTime = ChatUiSp.getInstance().getSilentVolumeCheckCloseConfig(ConvUiHelper.getMyUserId());
        if (closeTime == -1) {
            return false;
        }
        // The same seven-day wait after a close applies as for the notification prompt.
        long offset = IMManager.getInstance().getLocalCalibrationTime() - closeTime;
        if (offset < DAY_7) {
            return false;
        }
        mTopBarLayout.updateSilentVolumeCheckTopBar(false);
        return true;

    }


    private boolean setupIgnoringBatteryOptimizations() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11277, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11277, new Class[]{}, Boolean.TYPE);
        }
        // PowerManager.isIgnoringBatteryOptimizations exists only from API 23 (M), so older
        // devices skip this prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        boolean isShow = ChatUiSdk.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.conv.list.ignoring_battery_optimizations_display", false);
        if (!isShow) {
            return false;
        }

        Context appContext = mContext.getApplicationContext();
        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not ignoring, so the prompt can still be shown.
        boolean isIgnoring = powerManager != null && powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName());
        if (isIgnoring) {
            return false;
        }

        long closeTime = ChatUiSp.getInstance().getIgnoringBatteryOptimizationsCloseConfig(ConvUiHelper.getMyUserId());
        if (closeTime == -1) {
            return false;
        }
        long offset = IMManager.getInstance().getLocalCalibrationTime() - closeTime;
        if (offset < DAY_7) {
            return false;
        }
        mTopBarLayout.updateIgnoringBatteryOptimizationsTopBar(isCanCloseNotificationSetting);
        return true;

    }

    /**
     * 展示服务端下发的topbar数据，为空时隐藏
     */
    private void setupConvListTopBarInfo(TopBarInfo topBarInfo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{topBarInfo}, this, changeQuickRedirect, false, 11278, new Class[]{TopBarInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topBarInfo}, this, changeQuickRedirect, false, 11278, new Class[]{TopBarInfo.class}, Void.TYPE);
            return;
        }
        // Callers pass the cached mConvListTopBarInfo, so the server bar appears only when every
        // higher-priority check has declined.
        if (topBarInfo == null) {
            mTopBarLayout.hide();
        } else {
            mTopBarLayout.refresh(topBarInfo);
        }
    }

    /**
     * 请求获取topbar的接口
     */
    private void updateConvListTopBarInfo() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11279, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11279, new Class[]{}, Void.TYPE);
            return;
        }

        // With the switch off, nothing is requested and the cache is left as it is; the config
        // listener clears it when the switch turns off.
        if (!isRequestTopBar) {
            return;
        }
        ChatConvTopBarApi api = IMNetManager.getInstance().createApi(ChatConvTopBarApi.class);
        // The request runs on the IM executor and the result is delivered on the main thread,
        // because reset() touches views. Adding it to the container makes it cancellable on
        // unregister.
        mCompositeSubscription.add(api.queryConvListTopBarInfo()
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<TopBarInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<TopBarInfo> response) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 11285, new Class[]{BaseResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 11285, new Class[]{BaseResponse.class}, Void.TYPE);
                            return;
                        }
                        // A null response or a non-zero errno leaves the cache and the shown bar
                        // unchanged.
                        if (response == null) {
                            return;
                        }
                        if (response.errno != 0) {
                            Logg.e(TAG, "queryConvListTopBarInfo error[" + response.error + "]");
                            return;
                        }
                        TopBarInfo topBarInfo = response.data;
                        // A response with no items is cached as null, so the following reset()
                        // hides the server bar.
                        if (topBarInfo != null && !CollectionUtils.isEmpty(topBarInfo.items)) {
                            mConvListTopBarInfo = topBarInfo;
                        } else {
                            mConvListTopBarInfo = null;
                        }
                        // Goes through reset, so a higher-priority bar still wins over the
                        // server bar.
                        reset();
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 11286, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 11286, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // A failure is only logged; the bar keeps whatever it showed before.
                        Logg.e(TAG, "queryConvListTopBarInfo error", throwable);
                    }
                }));
    }


    /**
     * Unlike the settings observer, this receiver refreshes both the volume and the ringer mode
     * before re-running the chain.
     */
    private BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 11283, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 11283, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            if (intent == null) {
                return;
            }
            // The action is checked again even though the registered filter already names it.
            if (!TextUtils.equals(AudioManager.RINGER_MODE_CHANGED_ACTION, intent.getAction())) {
                return;
            }
            mCurrentAlarmVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            mRingerMode = mAudioManager.getRingerMode();
            Logg.d(TAG, "ringer mode changed,mCurrentAlarmVolume:" + mCurrentAlarmVolume);
            Logg.d(TAG, "ringer mode changed,mRingerMode:" + mRingerMode);


            reset();
        }
    };

    private IMUserConfigListener mIMUserConfigListener = new IMUserConfigListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onUserConfigInfoUpdate(UserConfigInfo config) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 11284, new Class[]{UserConfigInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 11284, new Class[]{UserConfigInfo.class}, Void.TYPE);
                return;
            }
            // A null config or switch leaves isRequestTopBar unchanged.
            if (config == null || config.switchConfigInfo == null) {
                Logg.w(TAG, "onUserConfigInfoUpdate warn,switchConfigInfo is null");
                return;
            }
            boolean isRequest = config.switchConfigInfo.topbar_open;
            // Acts only when the switch flips. For example, a stored true followed by an update
            // with true only logs, while an update with false clears the cache and calls reset(),
            // which hides the server bar unless a higher-priority prompt applies.
            if (isRequest == isRequestTopBar) {
                Logg.i(TAG, "onUserConfigInfoUpdate,top_bar_open not changed");
                return;
            }

            isRequestTopBar = isRequest;

            if (isRequestTopBar) {
                Logg.i(TAG, "onUserConfigInfoUpdate,topBar need request");
                // Turning the switch on rebuilds the chain and fetches fresh server data.
                resetAndUpdateData();
            } else {
                Logg.i(TAG, "onUserConfigInfoUpdate,topBar request need close");
                mConvListTopBarInfo = null;
                reset();
            }
        }
    };
}
