/*
 * Shows a full-screen, translucent reminder screen for an incoming message push. startActivity
 * packs a display name, description, avatar and JSON push payload into extras, and checkExtraExist
 * reads them both on create and on a new intent, finishing the screen when they are missing or
 * when VR prompts, live sessions or voice-call state forbid it. While the screen is visible,
 * onResume plays a looping bundled ringtone, starts a repeating vibration after 2 s, and starts a
 * 60 s CountDownTimer whose end silences both. The buttons open the chat, offer a bottom dialog of
 * up to five common phrases (falling back to one greeting after 3 s or on error), or simply close.
 * Event-bus events can finish the screen or silence it.
 */
package com.cydetec.sdk.chatui.component.option;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.option.event.CloseSRPromtActivityEvent;
import com.cydetec.sdk.chatui.component.option.event.CloseSRRingAndVibratorEvent;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageInfo;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageItem;
import com.cydetec.sdk.chatui.conv.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Each method that opens with PatchProxy.proxy skips its own body when the result reports
 * isSupported, returning the proxied result for non-void methods. Keep that guard as the first
 * statement when editing a method, so both paths stay consistent.
 */
public class StrongeRemindPromptActivity extends ChatUiBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built from the runtime class name, so a subclass logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName() + "TAG";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESC = "desc";
    private static final String EXTRA_PUSH_INFO = "pushInfo";
    /**
     * Static and shared across the process: set true only after onCreate accepts the extras, and
     * set false in every onDestroy.
     */
    public static boolean sIsShowing = false;
    /**
     * Cleared in onDestroy, so a quick-reply request still in flight does not deliver to a
     * finished screen.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * Used with vibrate(pattern, 0), this pattern waits 1 s, vibrates 1 s, pauses 1 s, vibrates 1
     * s, then repeats from index 0 until cancel().
     */
    private long[] patter = {1000, 1000, 1000, 1000};
    private long mConvId;
    private ImageView mAvatarIv;
    private TextView mUserNameTv;
    private ImageView mCloseIv;
    private Button mReplayBtn;
    private Button mFasterReplayBtn;
    private TextView mContentTv;
    private String mDisplayName;
    private String mDesc;
    private String mAvatar;
    private Vibrator mVibrator;
    /**
     * Created lazily in onResume only while null. closeRingAndVibrator resets it to null, so a
     * later resume builds a new player.
     */
    public MediaPlayer mMediaPlayer;
    private BottomDialog<String> mDialog;
    private long mMsgId;
    /**
     * Recomputed by every successful checkExtraExist; when false, onResume starts no ring,
     * vibration or timer.
     */
    private boolean mIsPlayMusic = true;
    /**
     * Bound to the thread that builds the activity and holds both the delayed vibration start and
     * the quick-reply timeout. removeCallbacksAndMessages(null) drops both.
     */
    private Handler mHandler = new Handler();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a push receiver, start the
     * screen. pushInfo must be JSON that JsonUtil can map to IMPushInfo, or the screen closes
     * itself at once.
     */
    public static void startActivity(Context context, String displayName, String desc, String avatar, String pushInfo) {
        if (PatchProxy.proxy(new Object[]{context, displayName, desc, avatar, pushInfo}, null, changeQuickRedirect, true, 8843, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, StrongeRemindPromptActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, displayName);
        intent.putExtra(EXTRA_DESC, desc);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_PUSH_INFO, pushInfo);
        context.startActivity(intent);
    }

    /**
     * Returns false, leaving the caller to finish, in three cases: a VR prompt or live session is
     * active, a voice call is started while the call layer reports idle, or the bundle or push
     * JSON is null. The name, description and avatar fields are written before the push JSON is
     * parsed. The method also sets the conversation and message ids and mIsPlayMusic.
     */
    private boolean checkExtraExist(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 8844, new Class[]{Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if(ChatUiSdk.gIsVrScreenPrompt || ChatUiSdk.sIsLive
                || (VoiceCallActivity.isStarted && ChatUiSdk.getChatRtcDependency().isIdleState())){
            Logg.i(TAG, "goToStrongReminderActivity cancel,vrScreenPrompt or isLive is voicecall");
            return false;
        }
        if (bundle == null) {
            return false;
        }
        mDisplayName = bundle.getString(EXTRA_TITLE);
        mDesc = bundle.getString(EXTRA_DESC);
        mAvatar = bundle.getString(EXTRA_AVATAR);
        IMPushInfo pushInfo = JsonUtil.fromJson(bundle.getString(EXTRA_PUSH_INFO), IMPushInfo.class);
        if (pushInfo == null) {
            return false;
        }
        mConvId = pushInfo.conv_id;
        mMsgId = pushInfo.msg_id;
        // A started voice call with an idle call layer was already rejected above, so reaching
        // here with isStarted true means the call is not idle. Example: isStarted=true and
        // isIdleState()=false pass the check but give mIsPlayMusic=false, so the reminder shows
        // silently.
        mIsPlayMusic = !VoiceCallActivity.isStarted || ChatUiSdk.getChatRtcDependency().isIdleState();
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int initThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8845, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The theme, transparent background and disabled window animation are applied before
        // super.onCreate and setContentView, so the layout inflates into a translucent window that
        // appears without a transition.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_stronge_remind_prompt);
        // Registered before the extras check; the finish() below still leads to onDestroy, which
        // unregisters.
        IMEventBus.get().register(this);
        final Bundle bundle = getIntent().getExtras();
        Logg.i(TAG, "onCreate...");
        if (!checkExtraExist(bundle)) {
            finish();
            return;
        }
        Logg.i(TAG, "onCreate: convId = " + mConvId + ";msgId = " + mMsgId + ";displayName = " + mDisplayName + ";desc = " + mDesc + ";isPlayMusic = " + mIsPlayMusic);
        // Exposure is reported only for reminders that passed the check.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindExposure();
        initView();
        initData();
        sIsShowing = true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        Logg.i(TAG, "onResume, isPlayMusic=" + mIsPlayMusic + ";convid=" + mConvId);
        if (!mIsPlayMusic) {
            return;
        }
        // Vibration starts 2 s after resume. The null check stops a second resume from starting
        // another vibration, and closeRingAndVibrator or onDestroy removes this runnable if it has
        // not yet run.
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8863, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "start vibrate:" + String.valueOf(mVibrator));
                if (mVibrator == null) {
                    mVibrator = (Vibrator) StrongeRemindPromptActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    mVibrator.vibrate(patter, 0);
                }
            }
        }, 2000);
        // prepare() runs synchronously because the source is a local asset file. setLooping(true)
        // keeps the ringtone playing until closeRingAndVibrator, onDestroy or the timer's onFinish
        // stops it.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor openFd = null;
            try {
                openFd = this.getAssets().openFd("remind_music.mp3");
                mMediaPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                Logg.e(TAG, "play ring exception : ", e);
            } finally {
                try {
                    openFd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The flag keeps each resume from restarting the 60 s window. onNewIntent, onDestroy and
        // the timer's onFinish clear it so the timer can run again.
        if (!isCountDownTimerStart) {
            mCountDownTimer.start();
            isCountDownTimerStart = true;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        Logg.i(TAG, "onPause, mConvId=" + mConvId);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        Logg.i(TAG, "onStop, mConvId=" + mConvId);
    }

    /**
     * Stops the ring and vibration. Side effect: removeCallbacksAndMessages(null) also drops a
     * pending quick-reply timeout (mRunnable), not just the delayed vibration start. Both fields
     * end as null, so the next onResume with mIsPlayMusic true starts fresh ones.
     */
    private void closeRingAndVibrator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "closeRingAndVibrator");
        mHandler.removeCallbacksAndMessages(null);
        if (mVibrator != null) {
            Logg.i(TAG, "close vibrator...");
            mVibrator.cancel();
            mVibrator = null;
        }
        if (null != mMediaPlayer) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                Logg.e(TAG, "stop Ring:" + e);
            } finally {
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseActivityEvent(CloseSRPromtActivityEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8850, new Class[]{CloseSRPromtActivityEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "close cased by ChatFragemnt onCreate with conv = " + event.convId);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRingAndVibratorEvent(CloseSRRingAndVibratorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8851, new Class[]{CloseSRRingAndVibratorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onCloseRingAndVibratorEvent ");
        //仅在灭屏时停止铃声和振动
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        if (screenOn) {
            Logg.i(TAG, "onCloseRingAndVibratorEvent screenOn");
            return;
        }
        // The timer is not cancelled and isCountDownTimerStart stays true. If the screen later
        // resumes, onResume starts a new player and vibration, and the already-running timer's
        // onFinish stops them when the original 60 s ends.
        closeRingAndVibrator();
    }

    /**
     * Tears down everything the screen started: subscriptions, pending handler callbacks, the
     * event-bus registration, vibration, the player and the timer. It also clears sIsShowing,
     * including for an instance that failed the extras check.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onDestroy = " + mConvId);
        sIsShowing = false;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
        IMEventBus.get().unregister(this);

        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
        if (null != mMediaPlayer) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                Logg.e(TAG, "stop Ring:" + e);
                mMediaPlayer = null;
            }
        }
        // Cancelling here keeps onFinish from calling closeRingAndVibrator on a destroyed
        // activity.
        mCountDownTimer.cancel();
        isCountDownTimerStart = false;
        super.onDestroy();
    }

    /**
     * With back disabled, the screen closes only through its buttons, a close event, a failed
     * check on a new intent, or the quick-reply flow.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * All three buttons share this activity's onClick, which dispatches on the view id.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAvatarIv = (ImageView) findView(R.id.iv_avatar);
        mUserNameTv = (TextView) findView(R.id.tv_user_name);
        mCloseIv = (ImageView) findView(R.id.iv_close);
        mReplayBtn = (Button) findView(R.id.btn_replay);
        mFasterReplayBtn = (Button) findView(R.id.btn_faster_replay);
        mContentTv = (TextView) findView(R.id.tv_content);
        mCloseIv.setOnClickListener(this);
        mFasterReplayBtn.setOnClickListener(this);
        mReplayBtn.setOnClickListener(this);
    }

    /**
     * Called again from onNewIntent. An empty avatar or name leaves whatever the view already
     * shows, so a second reminder without a name keeps the earlier name.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(mAvatar)) {
            ConvUiHelper.loadAvatar(this, mAvatar, mAvatarIv, R.dimen.chatui_dimen_50dp, R.dimen.chatui_dimen_50dp, false);
        }

        if (!TextUtils.isEmpty(mDisplayName)) {
            mUserNameTv.setText(mDisplayName);
        }
        initContentView();
    }

    private void initContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null or empty description falls back to the generic content string resource.
        if (!TextUtils.isEmpty(mDesc)) {
            mContentTv.setText(mDesc);
        } else {
            mContentTv.setText(R.string.chatui_stronge_remind_activity_other_content);
        }
    }

    /**
     * Handles a new reminder arriving at the existing instance. The new extras replace the fields,
     * and a failed check finishes the whole screen. Any open phrase dialog is cancelled, and the
     * timer and sound are reset. Because Android resumes the activity after onNewIntent, onResume
     * then restarts the ring, the vibration and a fresh 60 s window if mIsPlayMusic allows.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8856, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        Logg.i(TAG, "onNewIntent:" + mConvId);
        if (!checkExtraExist(intent.getExtras())) {
            finish();
            return;
        }
        Logg.i(TAG, "onNewIntent success:" + mConvId);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        mCountDownTimer.cancel();//取消定时器，之后重新启动
        isCountDownTimerStart = false;
        closeRingAndVibrator();
        initData();
    }

    /**
     * Guards against starting the same CountDownTimer twice; only onResume sets it to true.
     */
    private boolean isCountDownTimerStart = false; //定时器是否启动标志
//倒定时器
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8861, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            isCountDownTimerStart = false;
            closeRingAndVibrator();
        }
    };

    /**
     * Asks the server for common phrases, sending the conversation id as a string and a trimmed
     * empty string. The call runs on the IM scheduler and the callbacks run on the main thread.
     * The returned Subscription is added to mCompositeSubscription so onDestroy can clear it.
     */
    private Subscription requestCommonLanguage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8857, new Class[0], Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class).checkUsefulExpression(String.valueOf(mConvId), StringUtil.trim(""))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<CommonLanguageInfo> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8864, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Removing the 3 s timeout first keeps the fallback greeting dialog from
                        // also appearing once a response has arrived.
                        mHandler.removeCallbacks(mRunnable);
                        if (response != null) {
                            // Success needs errno 0 and a non-null, non-empty voList. Anything
                            // else, including a null response, shows the single-greeting fallback.
                            if (response.errno == 0 && response.data != null && response.data.voList != null && response.data.voList.size() > 0) {
                                List<String> oftenUsedLanguageList = new ArrayList<>();
                                List<CommonLanguageItem> voList = response.data.voList;
                                // Takes at most the first five phrases. Example: 8 items give 5
                                // entries; 3 items give 3.
                                for (int index = 0; index < 5 && index < voList.size(); ++index) {
                                    oftenUsedLanguageList.add((voList.get(index)).phrase);
                                }
                                if (!isDestroyed()) {
                                    showCommonLanguageDialog(oftenUsedLanguageList);
                                }
                            } else {
                                //错误
                                handleRequestCommonLanguageError();
                                Logg.e(TAG, "requestCommonLanguage list fail errorCode = ", response.error);
                            }
                        } else {
                            //错误
                            handleRequestCommonLanguageError();
                            Logg.e(TAG, "requestCommonLanguage list fail, response = null");
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 8865, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mHandler.removeCallbacks(mRunnable);
                        //错误
                        handleRequestCommonLanguageError();
                        Logg.e(TAG, "requestCommonLanguage list fail", throwable);
                    }
                });
    }

    /**
     * Posted 3 s before the phrase request starts. If neither callback removes it in time, it
     * shows the fallback greeting dialog.
     */
    private Runnable mRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8862, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Logg.e(TAG, "request common language timeout...");
            handleRequestCommonLanguageError();
        }
    };

    /**
     * Fallback offers one choice, the localized greeting string, so quick reply always has
     * something to send.
     */
    private void handleRequestCommonLanguageError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.chatui_hello));
        showCommonLanguageDialog(list);
    }

    /**
     * Builds a fresh dialog on each call and stores it in mDialog, which onNewIntent cancels if it
     * is still showing. The adapter shows each string as is.
     */
    private void showCommonLanguageDialog(List<String> languageContentList) {
        if (PatchProxy.proxy(new Object[]{languageContentList}, this, changeQuickRedirect, false, 8859, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        BottomDialog.BaseDialogListAdapter dialogAdapter = new BottomDialog.BaseDialogListAdapter<String>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getItemData(String data) {
                return data;
            }

        };
        mDialog = new BottomDialog<String>(this, R.string.chatui_strong_remind_select_common_language_title, languageContentList, -1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BottomDialog.BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }

        };
        mDialog.setHeightWrapContent(true);
        mDialog.setmBottomTextView(getString(R.string.chatui_cancel), null);
        // Choosing a phrase opens the chat for mConvId with a "port" marker in the extras. A
        // non-empty phrase is added to the extras through msg(-1, entity). The dialog is dismissed
        // and the reminder finishes.
        mDialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, String entity, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), entity, view}, this, changeQuickRedirect, false, 8866, new Class[]{int.class, String.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Map<String, String> extMap = new HashMap<>();
                extMap.put("port", "im_strongreminder_quickreply");
                IChatFragmentErtrasBuilderActions build = ChatFragment.buildIntentExtras(JsonTools.toJson(extMap)).convId(mConvId);
                if (!TextUtils.isEmpty(entity)) {
                    build.msg(-1, entity);
                }
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(StrongeRemindPromptActivity.this, build.get());
                mDialog.dismiss();
                finish();
            }
        });
        // The error and timeout paths reach here without their own destroyed check, so this guard
        // keeps show() off a destroyed activity.
        if (!isDestroyed()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is consumed before the patch guard and
        // the dispatch below.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8860, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = view.getId();
        // Quick reply posts the 3 s timeout before starting the request, so a request that hangs
        // still ends in the fallback dialog. It returns early so the screen stays open for the
        // dialog.
        if (viewId == R.id.btn_faster_replay) {
            Logg.i(TAG, "faster_replay:" + mConvId);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindClick("快捷回复");
            mHandler.postDelayed(mRunnable, 3000);
            mCompositeSubscription.add(requestCommonLanguage());
            //等待常用语弹窗，不关闭页面
            return;
        } else if (viewId == R.id.iv_close) {
            Logg.i(TAG, "close:" + mConvId);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindClick("关闭");
        } else if (viewId == R.id.btn_replay) {
            Logg.i(TAG, "replay:" + mConvId);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindClick("回复ta");
            Map<String, String> extMap = new HashMap<>();
            extMap.put("port", "im_strongreminder_reply");
            Bundle extras = ChatFragment.buildIntentExtras(JsonTools.toJson(extMap)).convId(mConvId).get();
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(this, extras);
        }
        // Close, reply and any other view id all fall through to here and finish the screen. Reply
        // finishes only after handing the chat extras to the jump dependency.
        finish();
    }
}
