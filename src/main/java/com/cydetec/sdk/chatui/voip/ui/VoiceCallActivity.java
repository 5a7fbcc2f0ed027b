/*
 * Runs the full-screen voice call screen for both the outgoing and the incoming side. The launch
 * extras, read in initData, decide which avatar, name, house cards and icon layout initView shows,
 * and whether the screen rings and vibrates. Event handlers hand call progress to the presenter.
 * The view callbacks waitingCallView, answerCallView and callOverView all go through
 * setCallViewState, which records the state and redraws the screen for waiting, talking or
 * finished. The lifecycle methods share isCasedByWakeLock and isExit. Together they decide whether
 * the audio controller is registered again, whether a floating window replaces the screen on stop,
 * and whether ringing stops.
 */
package com.cydetec.sdk.chatui.voip.ui;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.option.event.CloseSRRingAndVibratorEvent;
import com.cydetec.sdk.chatui.view.corner.RoundCornerLinearLayout;
import com.cydetec.sdk.chatui.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.HangUpEvent;
import com.cydetec.sdk.chatui.voip.event.NetWorkConditionEvent;
import com.cydetec.sdk.chatui.voip.event.PhoneNumEvent;
import com.cydetec.sdk.chatui.voip.event.UpdateCallerInfoEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallCardViewHandler.HouseInfoCardViewHolder;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallCardViewHandler.HouseReportCardViewHolder;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallIconHandler.IconViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

public class VoiceCallActivity extends BaseCallActivity implements TimeCountHelper.ITimeUpdate {
    private static final String TAG = "VoiceCallActivity";
    /**
     * The three values accepted by setCallViewState. mCallViewState holds one of them and is
     * passed to the floating window in onStop.
     */
    public static final int WAITING_CALL_VIEW_STATE = 1;
    public static final int TALKING_CALL_VIEW_STATE = 2;
    public static final int FINISHED_CALL_VIEW_STATE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CALL_VIEW_STATE {
    }

    /**
     * Written first in setCallViewState, so a floating window shown later by onStop gets the
     * latest state.
     */
    @CALL_VIEW_STATE
    public int mCallViewState = WAITING_CALL_VIEW_STATE;

    public static final String CALL_VIEW_HEAD_URL = "voice_call_head_url";
    public static final String CALL_VIEW_NAME = "voice_call_name";
    public static final String CALL_VIEW_PHONE_NUM = "voice_call_phone_num";
    public static final String CALL_VIEW_HOUSE_ID = "voice_call_house_id";
    public static final String CALL_VIEW_HOUSE_REPORT_ID = "voice_call_house_report_id";
    public static final String CALL_VIEW_IS_CALLER = "voice_call_is_call";
    public static final String CALL_ISNOMICPERMISSIONMODE = "isNoMicPermissionMode";
    public static final String CALL_ISFAKE = "isfake";
    public static final String FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS = "flag_activity_exclude_from_recents";
    /**
     * Set true in onCreate and false in onDestroy, so it reflects whether an instance is alive
     * between those two calls.
     */
    public static boolean isStarted = false;

    private LinearLayout mSmallest;
    private RoundCornerLinearLayout mHouseCard;
    private RoundCornerLinearLayout mHouseReport;
    private ImageView mHeadImg;
    private TextView mName;
    private TextView mHint;
    private TextView mSuggest;
    private TextView mTimetext;
    private TextView mTime;

    private LinearLayout mCenterIcon;
    private LinearLayout mLeftIcon;
    private LinearLayout mRightIcon;

    private VoiceCallCardViewHandler mCardViewHandler;
    private VoiceCallIconHandler mIconHandler;
    private IconViewHolder mLeftIconViewHolder;
    private IconViewHolder mCenterIconViewHolder;
    private IconViewHolder mRightIconViewHolder;

    private TimeCountHelper mTimerRunnable;
    public MediaPlayer mMediaPlayer;

    private Vibrator mVibrator;
    /**
     * Vibrator timing pattern in milliseconds: 1 s off, 1 s on, 1 s off, 1 s on. With repeat index
     * 0 it loops from the start until cancel is called.
     */
    private long[] patter = {1000, 1000, 1000, 1000};
    /**
     * One handler carries both the timer ticks and the delayed exitCall posts. That is why
     * removeCallbacksAndMessages(null) in onDestroy clears all of them at once.
     */
    private Handler mtimeHandler = new Handler();

    private String mHeadUrl;
    private String mNameStr;
    public String mPhoneNum;
    private String mHouseInfoJsonStr;
    private String mHouseReportJsonStr;
    /**
     * Text from callOverView, shown by switchToFinishedView in place of the default "call over"
     * string when it is not empty.
     */
    private String mNotice;

    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter mNetIntentFilter;
    /**
     * Set only by exitCallView before finish. onStop then stops the ring instead of showing the
     * floating window.
     */
    private boolean isExit = false;// 是否是退出界面
    /**
     * Set in onPause when the audio controller reports a wake-lock pause. onStart, onResume and
     * onStop then skip their normal work, and onResume clears the flag again.
     */
    private boolean isCasedByWakeLock = false;

    private boolean mIsCaller = true;
    /**
     * Receiver side only: true when neither house string was passed. A non-IM receiver shows the
     * connecting text in the time label rather than the hint.
     */
    private boolean mIsIM = true;
    private boolean mIsNoMicPermissionMode = false;
    private boolean misFake = false;
    private CallAudioController mCallAudioController;



    /**
     * 主动打电话进入界面
     */
    public static void startSponsorVoiceCallActivity(Context context, String headUrl, String name, String phoneNum) {
        // Marks the launch as outgoing. Only this path passes a phone number, so only the caller
        // layout can offer the switch-to-phone icon at start.
        Bundle bundle = new Bundle();
        bundle.putString(CALL_VIEW_HEAD_URL, headUrl);
        bundle.putString(CALL_VIEW_NAME, name);
        bundle.putString(CALL_VIEW_PHONE_NUM, phoneNum);
        bundle.putBoolean(CALL_VIEW_IS_CALLER, true);
        ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallActivity.class, bundle);
    }

    /**
     * 被打电话
     */
    public static void startReceiverVoiceCallActivity(Context context, String headUrl, String name, String houseId, String houseReportId) {
        startReceiverVoiceCallActivity(context, headUrl, name, houseId, houseReportId, false, false);
    }

    public static void startReceiverVoiceCallActivity(Context context, String headUrl, String name, String houseId, String houseReportId, boolean isNoMicPermissionMode, boolean isFake) {
        // The keys match those read by initData's receiver branch. CALL_VIEW_IS_CALLER is not put,
        // so initData reads it as false. Only this path adds the exclude-from-recents flag.
        Bundle bundle = new Bundle();
        bundle.putString(CALL_VIEW_HEAD_URL, headUrl);
        bundle.putString(CALL_VIEW_NAME, name);
        bundle.putString(CALL_VIEW_HOUSE_ID, houseId);
        bundle.putString(CALL_VIEW_HOUSE_REPORT_ID, houseReportId);
        bundle.putBoolean(CALL_ISNOMICPERMISSIONMODE, isNoMicPermissionMode);
        bundle.putBoolean(CALL_ISFAKE, isFake);
        bundle.putBoolean(FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, true);
        ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallActivity.class, bundle);
    }

    public static void startLargeVoiceCallActivity(Context context) {
        // The bundle is empty, so initData reads mIsCaller as false and every string as null. The
        // screen is then set up as an IM receiver with no name shown.
        Bundle bundle = new Bundle();
        ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallActivity.class, bundle);
    }


    public static final int REQUEST_CODE = 10001;

    @Override
    protected int getStatusBarColor() {
        return R.color.chatui_bg_voice_call;
    }

    @Override
    protected boolean isLightTheme() {
        // Returning false pairs with the dark voice-call status bar color above.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStarted = true;
        //保持屏幕长亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.chatui_activity_voice_call);
        c.Ft().register(this);
        initData();
        c.Ft().p(new CloseSRRingAndVibratorEvent());
        // 计时器 铃声
        mTimerRunnable = TimeCountHelper.getInstance();
        mTimerRunnable.setTimeUpdate(this);
        mCallAudioController = new CallAudioController(VoiceCallActivity.this);
        // Listens for general connectivity and Wi-Fi state changes. The receiver is unregistered
        // in onDestroy.
        mNetIntentFilter = new IntentFilter();
        mNetIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mNetIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, mNetIntentFilter);
        // Runs after initData, because the layout branches on the flags and strings it fills in.
        // Runs after the audio controller is created, because initView may call setAudioPlaying on
        // it.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the stop came from a wake lock, the floating window is left untouched.
        if (isCasedByWakeLock) {
            return;
        }
        FloatWindowManager.hideFloatWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCasedByWakeLock) {
            isCasedByWakeLock = false;
            return;
        }

        // Registration is guarded, so a resume that follows a resume without a pause does not
        // register twice.
        if (!mCallAudioController.isHasRegistered()) {
            mCallAudioController.register();
        }
    }

    @Override
    protected void onPause() {
        // A wake-lock pause keeps the audio controller registered. Only a normal pause unregisters
        // it, and onResume registers it again.
        if (mCallAudioController.isCasedByWakeLock()) {
            isCasedByWakeLock = true;
            super.onPause();
            return;
        }
        mCallAudioController.unRegister();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (isCasedByWakeLock) {
            super.onStop();
            return;
        }

        // Leaving the screen without exiting, for example through smallestCallView, replaces it
        // with a floating window that carries the current state. From Android M on this needs
        // overlay permission; below M the window is always shown.
        if (!isExit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    FloatWindowManager.showFloatWindow(this, R.layout.chatui_item_tel_small, mCallViewState);
                }
            } else {
                FloatWindowManager.showFloatWindow(this, R.layout.chatui_item_tel_small, mCallViewState);
            }
        } else {
            mPresenter.stopRing();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isStarted = false;
        //不保持屏幕长亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //ring
        mPresenter.stopRing();
        // Only the receiver side starts vibration, so the caller has nothing to cancel.
        if (!mIsCaller && mVibrator != null) {
            mVibrator.cancel();
        }
        //time
        mTimerRunnable.exitTime();
        FloatWindowManager.hideFloatWindow();
        if (mtimeHandler != null) {
            // Drops pending timer ticks and any delayed exitCall posted by initView, onHangUp or
            // onCloseActivity.
            mtimeHandler.removeCallbacksAndMessages(null);
        }
        if (mCallAudioController != null) {
            mCallAudioController.destroy();
        }
        unregisterReceiver(networkChangeReceiver);
        c.Ft().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the overlay permission was granted by the time this result arrives, the call is
        // minimized through the presenter. If it was not granted, nothing happens.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Logg.i(TAG, "onActivityResult SYSTEM_ALERT_WINDOW permisssion granted");
                    mPresenter.smallestCall();
                }
            }
        }
    }

    @Override
    protected BaseCallPresenter createPresenter() {
        return new VoiceCallPresenter();
    }

    /**
     * Tick callback from the timer helper. It posts the helper again after 1000 ms, so each tick
     * schedules the next one. The first tick is posted by switchToConnectedView, and exitTime or
     * onDestroy's handler clear ends the chain.
     */
    @Override
    public void updateTime(String timerstring) {
        mTime.setText(timerstring);
        mtimeHandler.postDelayed(mTimerRunnable, 1000);
        FloatWindowManager.setTimetv(timerstring);
    }

    private void initData() {
        Intent intent = getIntent();
        // The default is false, so an intent without this extra is treated as an incoming call.
        mIsCaller = intent.getBooleanExtra(CALL_VIEW_IS_CALLER, false);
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
            // Example: an empty house id with a non-empty report string gives mIsIM = false. Both
            // empty gives true.
            mIsIM = TextUtils.isEmpty(mHouseInfoJsonStr) && TextUtils.isEmpty(mHouseReportJsonStr);
        }

        Logg.i(TAG, "init voicecalldata: mIsCaller = " + mIsCaller + "mHeadUrl = " + mHeadUrl +
                "mNameStr = " + mNameStr + "mPhoneNum = " + mPhoneNum + "mHouseInfoJsonStr = " + mHouseInfoJsonStr +
                "mHouseReportJsonStr = " + mHouseReportJsonStr);
    }

    private void initView() {
        mSmallest = (LinearLayout) findViewById(R.id.ll_smallest);

        mHouseCard = (RoundCornerLinearLayout) findViewById(R.id.chat_item_house_card);
        mHouseReport = (RoundCornerLinearLayout) findViewById(R.id.chat_item_house_report);

        mHeadImg = (ImageView) findViewById(R.id.iv_head);
        mName = (TextView) findViewById(R.id.tv_name);
        mHint = (TextView) findViewById(R.id.tv_hint);
        mSuggest = (TextView) findViewById(R.id.tv_suggest);
        mTimetext = (TextView) findViewById(R.id.tv_time_text);
        mTime = (TextView) findViewById(R.id.tv_time);
        mCenterIcon = (LinearLayout) findViewById(R.id.ll_center_icon);
        mLeftIcon = (LinearLayout) findViewById(R.id.ll_left_icon);
        mRightIcon = (LinearLayout) findViewById(R.id.ll_right_icon);

        mCardViewHandler = new VoiceCallCardViewHandler(VoiceCallActivity.this);
        // The cast ties this screen to VoiceCallPresenter, which createPresenter always returns.
        mIconHandler = new VoiceCallIconHandler((VoiceCallPresenter) mPresenter);
        mLeftIconViewHolder = new IconViewHolder(mLeftIcon);
        mCenterIconViewHolder = new IconViewHolder(mCenterIcon);
        mRightIconViewHolder = new IconViewHolder(mRightIcon);

        Logg.i(TAG, "config Call starting View");
        //电话接听请求页面
        setHeadImgAndName();
        // Must run after setHeadImgAndName: when a house card or report is present, it overrides
        // the avatar and name visibility to GONE.
        setHouseCardAndReport();
        if (mIsCaller) { //主动打电话
            showHint(getString(R.string.chatui_voice_call_waiting_hint));
            // With a number, the caller gets switch-to-phone on the left and cancel on the right.
            // Without one, cancel goes in the center. onPhoneNumEvent can redo this later.
            if (!TextUtils.isEmpty(mPhoneNum)) {
                mIconHandler.setSwitchToPhoneCallIcon(mLeftIconViewHolder);
                mIconHandler.setConcelIcon(mRightIconViewHolder);
            } else {
                mIconHandler.setConcelIcon(mCenterIconViewHolder);
            }
        } else { //被动打电话
            // Fake incoming call: reject and accept are shown but disabled, and the method returns
            // before any vibration or ringing. onUpdateCallerInfo later starts both and enables
            // the icons.
            if (misFake) {
                showSmallest(false);
                mIconHandler.setRejectIcon(mLeftIconViewHolder);
                mIconHandler.setAcceptIcon(mRightIconViewHolder);
                setIconClickable(false);
                return;
            }
            // Without microphone permission, only a reject icon is shown, with no ringing. The
            // call exits by itself after 2000 ms.
            if (mIsNoMicPermissionMode) {
                showSmallest(false);
                mIconHandler.setRejectIcon(mCenterIconViewHolder);
                mtimeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.exitCall();
                    }
                }, 2000);
                return;
            }
            //震动
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Repeat index 0 loops the pattern until cancel in configWaitingView or onDestroy.
            mVibrator.vibrate(patter, 0);
            mIconHandler.setRejectIcon(mLeftIconViewHolder);
            mIconHandler.setAcceptIcon(mRightIconViewHolder);
        }
        // Reached only by the caller and by the normal receiver, since the fake and no-mic
        // branches return earlier.
        showSmallest(true);
        //开启声音控制
        mCallAudioController.setAudioPlaying(true);
        //响铃铃声
        mPresenter.playRing();
    }

    private void configWaitingView() {//电话连接中页面
        Logg.i(TAG, "config Call Connecting View");
        // Ringing stops as soon as the call starts connecting. The receiver also stops vibrating
        // here.
        mPresenter.stopRing();
        if (mIsCaller) {
            showHint(getString(R.string.chatui_voice_call_connecting));
        } else {
            mVibrator.cancel();
            if (mIsIM) {
                showHint(getString(R.string.chatui_voice_call_connecting));
            } else {
                // A house-card call keeps the hint area out of use, so the connecting text goes to
                // the time label instead.
                showTimeText(getString(R.string.chatui_voice_call_connecting));
            }
        }
    }

    private void switchToConnectedView() { //电话接听中页面
        Logg.i(TAG, "config Call Established View");
        mPresenter.stopRing();

        // Re-enables the icons, which a fake incoming call had disabled.
        setIconClickable(true);
        mHint.setVisibility(View.INVISIBLE);
        // An empty string hides the suggestion view, clearing any earlier network advice.
        showSuggest("");
        showTimeText(getString(R.string.chatui_voice_call_time));
        mTime.setVisibility(View.VISIBLE);
        if (mIsCaller) {
            // With a phone number, hang-up takes the center. Without one, the center is hidden and
            // hang-up moves to the left. Hands-free is on the right in every branch, which
            // updateOpenHandsFreeIcon relies on.
            if (!TextUtils.isEmpty(mPhoneNum)) {
                mIconHandler.setHandUpIcon(mCenterIconViewHolder);
            } else {
                mCenterIcon.setVisibility(View.INVISIBLE);
                mIconHandler.setHandUpIcon(mLeftIconViewHolder);
            }
            mIconHandler.setHandsFreeIcon(mRightIconViewHolder);
        } else {
            mIconHandler.setHandUpIcon(mLeftIconViewHolder);
            mIconHandler.setHandsFreeIcon(mRightIconViewHolder);
        }
        // Starts the tick chain that updateTime keeps going.
        mtimeHandler.postDelayed(mTimerRunnable, 1000);
    }

    private void switchToFinishedView() { //电话结束页面
        Logg.i(TAG, "config Call HangUp View");
        // Audio control and the timer stop first, so no more ticks update the time views.
        mCallAudioController.setAudioPlaying(false);
        mTimerRunnable.exitTime();

        setIconClickable(false);
        mTimetext.setVisibility(View.INVISIBLE);

        // Uses the notice stored by callOverView when there is one. A null or empty notice falls
        // back to the default "call over" text.
        if (TextUtils.isEmpty(mNotice)) {
            showSuggest(getString(R.string.chatui_voice_call_over));
        } else {
            showSuggest(mNotice);
        }
        mLeftIcon.setVisibility(View.INVISIBLE);
        mRightIcon.setVisibility(View.INVISIBLE);

        // Only the caller gets a center icon on the finished screen. The receiver's side icons are
        // simply hidden.
        if (mIsCaller) {
            mIconHandler.setFinishedIcon(mCenterIconViewHolder);
        }
    }

    private void showSmallest(boolean isShow) {
        if (isShow) {
            mSmallest.setVisibility(View.VISIBLE);
            mSmallest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is not passed on to the
                    // presenter.
                    if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                        return;
                    }
                    // Minimizing goes through the presenter's permission check. A result comes
                    // back through onActivityResult when REQUEST_CODE is used.
                    mPresenter.checkPermissionAndSmall();
                }
            });
        } else {
            mSmallest.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes only whether the three icon containers are clickable, not whether they are visible.
     */
    public void setIconClickable(boolean isClickable) {
        mLeftIcon.setClickable(isClickable);
        mCenterIcon.setClickable(isClickable);
        mRightIcon.setClickable(isClickable);
    }


    private void setHeadImgAndName() {
        mHeadImg.setVisibility(View.VISIBLE);
        ConvUiHelper.loadAvatar(VoiceCallActivity.this,mHeadUrl, mHeadImg,
                R.dimen.chatui_voice_call_head_width, R.dimen.chatui_voice_call_head_height, true);
        if (!TextUtils.isEmpty(mNameStr)) {
            mName.setVisibility(View.VISIBLE);
            mName.setText(mNameStr);
        } else {
            // INVISIBLE keeps the name's space, so the layout does not shift when no name is
            // known.
            mName.setVisibility(View.INVISIBLE);
        }
    }


    private void setHouseCardAndReport() {
        //房源卡片
        if (!TextUtils.isEmpty(mHouseInfoJsonStr)) {
            mHeadImg.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            mHouseCard.setVisibility(View.VISIBLE);
            // The card is bound from the raw string passed as the house id extra.
            mCardViewHandler.bindHouseInfoCardView(new HouseInfoCardViewHolder(mHouseCard), mHouseInfoJsonStr);
        } else {
            mHouseCard.setVisibility(View.INVISIBLE);
        }
        //房源报备
        if (!TextUtils.isEmpty(mHouseReportJsonStr)) {
            mHeadImg.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            mHouseReport.setVisibility(View.VISIBLE);
            mCardViewHandler.bindHouseReportCardView(new HouseReportCardViewHolder(mHouseReport), mHouseReportJsonStr);
        } else {
            mHouseReport.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void waitingCallView() {
        setCallViewState(WAITING_CALL_VIEW_STATE);
    }

    @Override
    public void answerCallView() {
        setCallViewState(TALKING_CALL_VIEW_STATE);
    }

    @Override
    public void callOverView(String notice) {
        mNotice = notice;
        setCallViewState(FINISHED_CALL_VIEW_STATE);
    }

    @Override
    public void updateOpenHandsFreeIcon(boolean openHandsFree) {
        mIconHandler.updateOpenHandsFreeIcon(mRightIconViewHolder, openHandsFree);
    }


    @Override
    public void exitCallView() {
        isExit = true;
        finish();
    }

    @Override
    public void smallestCallView() {
        // Sends the task to the back. The onStop that follows, with isExit still false, shows the
        // floating window.
        moveTaskToBack(true);
    }

    @Override
    public void setCallViewState(@CALL_VIEW_STATE int state) {
        mCallViewState = state;
        // Any value other than the three constants is stored but changes nothing on screen.
        switch (state) {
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

    /**
     * A null or empty hint hides the view with INVISIBLE, which keeps its space. showTimeText and
     * showSuggest follow the same rule.
     */
    private void showHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mHint.setVisibility(View.VISIBLE);
            mHint.setText(hint);
        } else {
            mHint.setVisibility(View.INVISIBLE);
        }
    }

    private void showTimeText(String timetext) {
        if (!TextUtils.isEmpty(timetext)) {
            mTimetext.setVisibility(View.VISIBLE);
            mTimetext.setText(timetext);
        } else {
            mTimetext.setVisibility(View.INVISIBLE);
        }
    }

    private void showSuggest(String suggest) {
        if (!TextUtils.isEmpty(suggest)) {
            mSuggest.setVisibility(View.VISIBLE);
            mSuggest.setText(suggest);
        } else {
            mSuggest.setVisibility(View.INVISIBLE);
        }
    }

    /************************************************* RTCEvent  *************************************************/


    @i(Fx = ThreadMode.MAIN)
    public void onCallConnecting(CallConnectingEvent event) {
        // The RTC event handlers below each forward to a presenter method, which drives the view
        // callbacks above.
        mPresenter.waitingCall();
    }

    @i(Fx = ThreadMode.MAIN)
    public void onCallEstablish(CallEstablishEvent event) {
        mPresenter.answerCall();
    }

    @i(Fx = ThreadMode.MAIN)
    public void onHangUp(HangUpEvent event) {
        mPresenter.hangUpCall(event.notice);
        // exitCall waits 800 ms, which leaves the finished view from hangUpCall on screen for that
        // time.
        mtimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.exitCall();
            }
        }, 800);
    }

    @i(Fx = ThreadMode.MAIN, Fy = true)
    public void onCloseActivity(CloseDialingUIEvent event) {
        c.Ft().p(CloseDialingUIEvent.class);
        // On error, a toast with the event's string resource is shown and exitCall is delayed by
        // 1000 ms. Without an error the screen exits at once.
        if (event.hasError) {
            Toast.makeText(this, getString(event.errorResId), Toast.LENGTH_SHORT).show();
            mtimeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.exitCall();
                }
            }, 1000);
        } else {
            mPresenter.exitCall();
        }
    }

    @i(Fx = ThreadMode.MAIN)
    public void onNetWorkConditionEvent(NetWorkConditionEvent event) {
        // An empty network suggestion hides the suggestion view.
        showSuggest(event.networksuggest);
    }

    @i(Fx = ThreadMode.MAIN)
    public void onUpdateCallerInfo(UpdateCallerInfoEvent event) {
        // Fills in the caller's details after launch, then starts what the fake branch of initView
        // skipped: audio control, ringing, the minimize button, vibration and clickable icons.
        mHeadUrl = event.calling_avatar;
        mNameStr = event.calling_name;
        setHeadImgAndName();

        mCallAudioController.setAudioPlaying(true);
        mPresenter.playRing();
        showSmallest(true);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mVibrator.vibrate(patter, 0);
        setIconClickable(true);
    }

    @i(Fx = ThreadMode.MAIN)
    public void onPhoneNumEvent(PhoneNumEvent event) {
        // Mirrors the caller branch of initView for a number that arrives late. The center is set
        // to GONE because the no-number layout may already have put cancel there.
        mPhoneNum = event.phoneNum;
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mIconHandler.setSwitchToPhoneCallIcon(mLeftIconViewHolder);
            mIconHandler.setConcelIcon(mRightIconViewHolder);
            mCenterIcon.setVisibility(View.GONE);
        } else {
            mIconHandler.setConcelIcon(mCenterIconViewHolder);
        }
    }
}
