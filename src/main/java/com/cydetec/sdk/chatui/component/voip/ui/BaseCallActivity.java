/*
 * Runs the screen for a voice call. It reads call details from the launching Intent, forwards call
 * events from the IM event bus to a presenter, and drives a call timer, an audio controller and a
 * floating window as the activity moves through its lifecycle. onCreate attaches the presenter and
 * registers on the event bus and for network broadcasts, and onDestroy undoes each of these.
 * Static start helpers pick one of two concrete activities by call type. Subclasses supply the
 * layout, the view setup and the per-state views through abstract methods and empty hooks.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.option.event.CloseSRRingAndVibratorEvent;
import com.cydetec.sdk.chatui.component.voip.bean.UiResponseBean;
import com.cydetec.sdk.chatui.component.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.component.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.component.voip.event.HangUpEvent;
import com.cydetec.sdk.chatui.component.voip.event.NetWorkConditionEvent;
import com.cydetec.sdk.chatui.component.voip.event.PhoneNumEvent;
import com.cydetec.sdk.chatui.component.voip.event.UiResponseEvent;
import com.cydetec.sdk.chatui.component.voip.event.UpdateCallerInfoEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.event.IMEventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * V is the concrete activity type, which is handed to the presenter through attachView in
 * onCreate. P is the presenter that subclasses build in createPresenter.
 */
public abstract class BaseCallActivity<V extends BaseCallActivity, P extends BaseCallPresenter<V>> extends ChatUiBaseActivity implements ICall.ICallView, TimeCountHelper.ITimeUpdate {
    /**
     * Passed into each PatchProxy.proxy guard below. When a guard reports isSupported, the guarded
     * method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Retention is SOURCE only, so this annotation just marks int parameters meant to hold one of
     * the *_CALL_VIEW_STATE values. Nothing checks the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CALL_VIEW_STATE {
    }

    /**
     * Stored in mCallViewState and dispatched by setCallViewState to the matching view switch.
     */
    public static final int WAITING_CALL_VIEW_STATE = 1;
    public static final int TALKING_CALL_VIEW_STATE = 2;
    public static final int FINISHED_CALL_VIEW_STATE = 3;

    /**
     * Compared with UiItem.location in onUiResponseEvent. Items with any other location are
     * ignored.
     */
    public static final int UI_LOCATION_ONE = 1;
    public static final int UI_LOCATION_TWO = 2;

    /**
     * Set true in onCreate and false in onDestroy. Because it is static, it reflects whichever
     * instance ran either method last.
     */
    public static boolean isStarted;

    public static final String FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS = "flag_activity_exclude_from_recents";
    /**
     * Extra keys written by startSponsorVoiceCallActivity and read back in initData.
     */
    public static final String CALL_VIEW_HEAD_URL = "voice_call_head_url";
    public static final String CALL_VIEW_NAME = "voice_call_name";
    public static final String CALL_VIEW_PHONE_NUM = "voice_call_phone_num";
    public static final String CALL_VIEW_HOUSE_ID = "voice_call_house_id";
    public static final String CALL_VIEW_HOUSE_REPORT_ID = "voice_call_house_report_id";
    public static final String CALL_VIEW_TYPE = "voice_call_type";
    public static final String CALL_VIEW_IS_CALLER = "voice_call_is_call";
    public static final String CALL_ISFAKE = "isfake";
    public static final String CALL_ISNOMICPERMISSIONMODE = "isNoMicPermissionMode";
    /**
     * Request code matched in onActivityResult for the overlay-permission result.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Created in onCreate, registered in onResume, unregistered in onPause and destroyed in
     * onDestroy. The register and unregister steps are skipped around pauses the controller
     * attributes to a wake lock.
     */
    protected CallAudioController mCallAudioController;

    //内容视图布局资源id。
    public abstract int getContentLayout();

    //初始化view。
    public abstract void initView();

    //设置头像和姓名。
    public abstract void setHeadImgAndName();

    //设置图标是否可以点击。
    public abstract void setIconClickable(boolean isClickable);

    //设置手机号码。
    public abstract void setPhoneNum(boolean show);

    /**
     * Empty default hooks. Subclasses override only the ones their layout needs.
     */
    @Override
    public void updateMicIcon(boolean mute) {
    }

    public void showSmallest(boolean isShow){}

    //网络状况提醒。
    public abstract void showSuggest(String suggest);

    //展示位置1的内容
    public void updateUiLocation1(UiResponseBean.UiItem item) {

    }

    //展示位置2的内容
    public void updateUiLocation2(UiResponseBean.UiItem item) {

    }

    /**
     * Vibration pattern used with repeat index 0 in onUpdateCallerInfo: wait 1000 ms, vibrate 1000
     * ms, pause 1000 ms, vibrate 1000 ms, then start over until mVibrator.cancel().
     */
    protected long[] patter = {1000, 1000, 1000, 1000};
    public String mCallType;
    public String mHeadUrl;
    public String mNameStr;
    public String mPhoneNum;
    public MediaPlayer mMediaPlayer;
    protected String mHouseInfoJsonStr;
    protected String mHouseReportJsonStr;
    protected P mPresenter;
    protected Vibrator mVibrator;
    protected String mNotice;
    protected TimeCountHelper mTimerRunnable;

    /**
     * Starts at 1, the waiting state. onStop passes it to the floating window so the small view
     * matches the call's stage.
     */
    public int mCallViewState = 1;
    /**
     * Recomputed only in initData for the callee. For the caller it keeps this default.
     */
    protected boolean mIsIM = true;//没有房源信息时为true
    protected boolean mIsNoMicPermissionMode = false;
    protected boolean misFake = false;
    protected NetworkChangeReceiver networkChangeReceiver;
    protected IntentFilter mNetIntentFilter;
    /**
     * Set only by exitCallView. It decides whether onStop shows the floating window (false) or
     * stops the ring (true).
     */
    protected boolean isExit = false;
    /**
     * Carries the timer ticks and the delayed exitCall runnables. onDestroy removes every pending
     * message.
     */
    protected Handler mtimeHandler = new Handler();

    /**
     * True after a pause that the audio controller attributes to a wake lock. onStart and onStop
     * then skip the floating-window work, and the next onResume clears the flag.
     */
    protected boolean isCasedByWakeLock = false;
    /**
     * Overwritten in initData, where a missing extra yields false.
     */
    protected boolean mIsCaller = true;

    /**
     * Builds a caller bundle (CALL_VIEW_IS_CALLER true, plus head, name, phone and type). The type
     * "e2s" opens VoiceCallNewActivity; any other value, including null, opens VoiceCallActivity.
     */
    public static void startSponsorVoiceCallActivity(Context context, String head_url, String name, String phonenum, String callType) {
        if (PatchProxy.proxy(new Object[]{context, head_url, name, phonenum, callType}, null, changeQuickRedirect, true, 9096, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(CALL_VIEW_HEAD_URL, head_url);
        bundle.putString(CALL_VIEW_NAME, name);
        bundle.putString(CALL_VIEW_PHONE_NUM, phonenum);
        bundle.putString(CALL_VIEW_TYPE, callType);
        bundle.putBoolean(CALL_VIEW_IS_CALLER, true);
        if (TextUtils.equals(callType,"e2s")){
            ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallNewActivity.class, bundle);
        }else {
            ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallActivity.class, bundle);
        }

    }

    /**
     * Opens VoiceCallActivity with an empty bundle. Its initData therefore reads mIsCaller as
     * false and null strings.
     */
    public static void startLargeVoiceCallActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9097, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallActivity.class, bundle);

    }

    /**
     * Only "e2s" goes to VoiceCallNewActivity, also with an empty bundle. TextUtils.equals treats
     * a null callType as unequal, so null falls through to the single-argument overload.
     */
    public static void startLargeVoiceCallActivity(Context context,String callType) {
        if (PatchProxy.proxy(new Object[]{context,callType}, null, changeQuickRedirect, true, 9098, new Class[]{Context.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.equals("e2s",callType)){
            Bundle bundle = new Bundle();
            ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallNewActivity.class, bundle);
        }else {
            startLargeVoiceCallActivity(context);
        }


    }

    @Override
    public int getStatusBarColor() {
        return R.color.chatui_bg_voice_call;
    }

    /**
     * The order matters. The presenter is attached before registering on the bus, because
     * registering can deliver a sticky CloseDialingUIEvent at once and that handler calls
     * mPresenter. initView runs last, so subclass views can use the intent data, the timer and
     * mCallAudioController.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9099, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        isStarted = true;
        //设置窗口常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getContentLayout());
        // Sticky subscribers such as onCloseActivity may fire during this call.
        IMEventBus.get().register(this);
        initData();
        IMEventBus.get().post(new CloseSRRingAndVibratorEvent());
        // Makes this activity the target of the helper's updateTime callbacks.
        mTimerRunnable = TimeCountHelper.getInstance();
        mTimerRunnable.setTimeUpdate(this);
        mCallAudioController = new CallAudioController(this);

        // Listens for connectivity changes and for Wi-Fi state and network-state changes. The
        // receiver is unregistered in onDestroy.
        mNetIntentFilter = new IntentFilter();
        mNetIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mNetIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, mNetIntentFilter);
        initView();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // After a wake-lock pause the floating window was never shown, so there is nothing to
        // hide.
        if (isCasedByWakeLock) {
            return;
        }
        FloatWindowManager.hideFloatWindow();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // After a wake-lock pause the audio controller was left registered. Clearing the flag here
        // and returning skips re-registering it.
        if (isCasedByWakeLock) {
            isCasedByWakeLock = false;
            return;
        }
        // The guard stops a second register call when the controller is already registered.
        if (!mCallAudioController.isHasRegistered()) {
            mCallAudioController.register();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A wake-lock pause keeps the audio controller registered. The flag tells onStop, onStart
        // and onResume to skip their normal work.
        if (mCallAudioController.isCasedByWakeLock()) {
            isCasedByWakeLock = true;
            super.onPause();
            return;
        }

        mCallAudioController.unRegister();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isCasedByWakeLock) {
            super.onStop();
            return;
        }
        // Leaving without exitCallView, for example through smallestCallView, keeps the call alive
        // in a floating window built from mCallViewState and mCallType. On Android M and later the
        // window is shown only if overlay permission is granted; on older versions there is no
        // runtime check.
        if (!isExit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    FloatWindowManager.showFloatWindow(this, R.layout.chatui_item_tel_small, mCallViewState, mCallType);
                }
            } else {
                FloatWindowManager.showFloatWindow(this, R.layout.chatui_item_tel_small, mCallViewState, mCallType);
            }

        } else {
            // An intentional exit shows no floating window and only stops the ring.
            mPresenter.stopRing();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown mirrors onCreate. The presenter is detached last, so the stopRing call above
        // still reaches it.
        isStarted = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.stopRing();
        // Only the callee cancels the vibrator here. A null mVibrator means onUpdateCallerInfo
        // never ran.
        if (!mIsCaller) {
            if (mVibrator != null) {
                mVibrator.cancel();
            }

        }
        mTimerRunnable.exitTime();
        FloatWindowManager.hideFloatWindow();
        if (mtimeHandler != null) {
            // Drops the pending timer tick and any delayed exitCall, so none of them runs after
            // the presenter is detached.
            mtimeHandler.removeCallbacksAndMessages(null);
        }
        if (mCallAudioController != null) {
            mCallAudioController.destroy();
        }
        unregisterReceiver(networkChangeReceiver);
        IMEventBus.get().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9105, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the overlay-permission request. On M and later, a granted
        // permission makes the presenter minimise the call through smallestCall; below M nothing
        // happens.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Logg.i(TAG, "onActivityResult SYSTEM_ALERT_WINDOW permisssion granted");
                    mPresenter.smallestCall();
                }
            }
        }
    }

    /**
     * Left empty so the back key does nothing. The screen closes only through exitCallView or is
     * sent back through smallestCallView.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * For the caller this reads the head URL, name and phone number. For the callee it reads the
     * fake and no-mic flags, head URL, name and the two house strings, and mPhoneNum stays null
     * until a PhoneNumEvent arrives.
     */
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        mIsCaller = intent.getBooleanExtra(CALL_VIEW_IS_CALLER, false);
        mCallType = intent.getStringExtra(CALL_VIEW_TYPE);
        if (mIsCaller) {
            mHeadUrl = intent.getStringExtra(CALL_VIEW_HEAD_URL);
            mNameStr = intent.getStringExtra(CALL_VIEW_NAME);
            mPhoneNum = intent.getStringExtra(CALL_VIEW_PHONE_NUM);
        } else {
            misFake = intent.getBooleanExtra(CALL_ISFAKE, false);
            mIsNoMicPermissionMode = intent.getBooleanExtra(CALL_ISNOMICPERMISSIONMODE, false);
            mHeadUrl = intent.getStringExtra(CALL_VIEW_HEAD_URL);
            mNameStr = intent.getStringExtra(CALL_VIEW_NAME);
            mHouseInfoJsonStr = intent.getStringExtra(CALL_VIEW_HOUSE_ID);
            mHouseReportJsonStr = intent.getStringExtra(CALL_VIEW_HOUSE_REPORT_ID);
            // mIsIM is false when either house string is non-empty. Example: a house id of "{}"
            // with a null report gives false; both null or empty gives true.
            mIsIM = !TextUtils.isEmpty(mHouseInfoJsonStr) || !TextUtils.isEmpty(mHouseReportJsonStr) ? false : true;
        }
        Logg.i(TAG, "init voicecalldata:  mIsCaller = " + mIsCaller + " mHeadUrl = " + mHeadUrl + " mNameStr = " + mNameStr + " mPhoneNum = " + mPhoneNum + " mCallType = " + mCallType + " mHouseInfoJsonStr = " + mHouseInfoJsonStr + " mHouseReportJsonStr = " + mHouseReportJsonStr);
    }

    public abstract P createPresenter();

    /**
     * isExit must be set before finish(). Otherwise the onStop that follows would show the
     * floating window instead of stopping the ring.
     */
    public void exitCallView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isExit = true;
        finish();
    }

    /**
     * Moves the whole task to the back even if this activity is not its root. The resulting onStop
     * then shows the floating window because isExit is still false.
     */
    public void smallestCallView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        moveTaskToBack(true);
    }

    /**
     * The state is stored before the view switch, so the switch and a later onStop see the new
     * value. A value outside 1–3 is stored but changes no view.
     */
    public void setCallViewState(@CALL_VIEW_STATE int callViewState) {
        if (PatchProxy.proxy(new Object[]{new Integer(callViewState)}, this, changeQuickRedirect, false, 9109, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mCallViewState = callViewState;
        switch (callViewState) {
            case WAITING_CALL_VIEW_STATE:
                configWaitingView();
                break;
            case TALKING_CALL_VIEW_STATE:
                switchToConnectedView();
                break;
            case FINISHED_CALL_VIEW_STATE:
                switchToFinishedView();
                break;
        }

    }

    @Override
    public boolean isLightTheme() {
        return false;
    }

    /**
     * Each tick posts mTimerRunnable again one second later, so the timer keeps running only as
     * long as these callbacks keep coming. onDestroy breaks the chain by clearing mtimeHandler.
     */
    @Override
    public void updateTime(String timeText) {
        if (PatchProxy.proxy(new Object[]{timeText}, this, changeQuickRedirect, false, 9110, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mtimeHandler.postDelayed(mTimerRunnable, 1000);
        //更新计时
        FloatWindowManager.setTimetv(timeText);
    }

    /**
     * Every bus handler runs on the main thread and delegates to the presenter or to a view
     * method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallConnecting(CallConnectingEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9111, new Class[]{CallConnectingEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mPresenter.waitingCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEstablish(CallEstablishEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9112, new Class[]{CallEstablishEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mPresenter.answerCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHangUp(HangUpEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9113, new Class[]{HangUpEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The presenter handles the hang-up with the event's notice, and exitCall follows 800 ms
        // later. If the activity is destroyed first, that runnable is removed in onDestroy.
        mPresenter.hangUpCall(event.notice);
        mtimeHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9119, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mPresenter.exitCall();
            }
        }, 800);
    }

    /**
     * Sticky delivery means an event posted before this activity registered still reaches it
     * during registration in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCloseActivity(CloseDialingUIEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9114, new Class[]{CloseDialingUIEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing the sticky event first stops later call screens from receiving the same close
        // request on registration.
        IMEventBus.get().removeStickyEvent(CloseDialingUIEvent.class);
        // On error, the message from errorResId is shown as a toast and the exit waits 1000 ms.
        // Without an error the exit happens at once.
        if (event.hasError) {
            Toast.makeText(this, getString(event.errorResId), Toast.LENGTH_SHORT).show();
            mtimeHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9120, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mPresenter.exitCall();
                }
            }, 1000);
        } else {
            mPresenter.exitCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkConditionEvent(NetWorkConditionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9115, new Class[]{NetWorkConditionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the network suggestion text to the subclass to display.
        showSuggest(event.networksuggest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCallerInfo(UpdateCallerInfoEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9116, new Class[]{UpdateCallerInfoEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fills in the caller's avatar and name, marks audio as playing, starts ringing and
        // repeating vibration, then enables the icons, refreshes the head and name, and shows the
        // minimise control.
        mHeadUrl = event.calling_avatar;
        mNameStr = event.calling_name;
        mCallAudioController.setAudioPlaying(true);
        mPresenter.playRing();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 loops the whole pattern, so the vibration continues until it is
        // cancelled.
        mVibrator.vibrate(patter, 0);
        setIconClickable(true);
        setHeadImgAndName();
        showSmallest(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneNumEvent(PhoneNumEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9117, new Class[]{PhoneNumEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the number first, because setPhoneNum reads mPhoneNum when it shows it.
        mPhoneNum = event.phoneNum;
        setPhoneNum(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiResponseEvent(UiResponseEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9118, new Class[]{UiResponseEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null items are skipped. Each remaining item is routed by location to updateUiLocation1
        // or updateUiLocation2, and the items are handled in list order.
        for (UiResponseBean.UiItem uiItem : event.uiItems) {
            if (uiItem == null) {
                continue;
            }
            switch (uiItem.location) {
                case UI_LOCATION_ONE:
                    updateUiLocation1(uiItem);
                    break;
                case UI_LOCATION_TWO:
                    updateUiLocation2(uiItem);
                    break;
                default:
                    break;
            }
        }
    }
}
