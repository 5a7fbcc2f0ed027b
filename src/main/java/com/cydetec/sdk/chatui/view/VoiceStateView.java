/*
 * Records a voice message and shows its progress in a full-screen popup over a parent view.
 * startRecord picks one of two recorders: MP3Recorder for "v1", BKRecorder otherwise. Their
 * callbacks never touch views directly; they post ACTION_ messages to mUIHandler, whose
 * handleMessage changes mRecordState and switches the popup between the recording, countdown,
 * too-short, cancelled and failure displays. stopRecord(needSend) follows startRecord: it stores
 * mNeedSend and stops the recorder, whose stop callback reaches doStop. doStop either posts a
 * SendAudioMsgEvent with the file or reports why nothing is sent. mRecordState gates startRecord,
 * so a new recording begins only after destroyTipView has closed the previous one.
 */
package com.cydetec.sdk.chatui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.homelink.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.audio_engine.BKRecorder;
import com.cydetec.sdk.audio_engine.DefaultRecorderCallback;
import com.cydetec.sdk.audio_engine.encoder.AudioEncoderFactory;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.SendAudioMsgEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.cydetec.soundlib.MP3Recorder;
import com.cydetec.soundlib.MP3RecorderSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The view is both the popup's content and the owner of the recording state; the constructing
 * context must be an Activity, because innerInit casts it for MyHandler.
 */
public class VoiceStateView extends FrameLayout {
    private static final String TAG = "VoiceStateView";

    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result has
     * isSupported set, the method returns at once (with the proxied result for the boolean
     * methods) and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int REQUEST_AUDIO_PERMISSION_CODE = 120;

    /**
     * Message codes posted to mUIHandler by the recorder callbacks and by doStop; each one is
     * handled by a case in MyHandler.handleMessage.
     */
    private static final int ACTION_START = 1;
    private static final int ACTION_STOP = 2;
    private static final int ACTION_UPDATE_VOLUME = 3;
    private static final int ACTION_TOO_SHORT = 4;
    private static final int ACTION_DESTROY = 5;
    private static final int ACTION_TIMEOUT = 6;
    private static final int ACTION_NO_PERMISSION = 7;
    private static final int ACTION_CANCEL = 8;
    private static final int ACTION_RECORD_FAILED = 9;

    /**
     * Only INITED and STOPED let startRecord begin; PREPARED is set by startRecord, STARTED by
     * ACTION_START, STOPING by the end-of-recording messages, and STOPED only by destroyTipView.
     */
    public static final int RECORD_STATE_INITED = 0;//录音未初始化
    public static final int RECORD_STATE_PREPARED = 1;//根据点击事件进入到正式录音之前的一个状态
    public static final int RECORD_STATE_STARTED = 2;//正式录音阶段
    public static final int RECORD_STATE_STOPING = 3;//结束阶段
    public static final int RECORD_STATE_STOPED = 4;//一次录音流程结束后进入的状态

    /**
     * Source-only marker applied to mRecordState to show that it holds one of the RECORD_STATE_
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordState {
    }

    private View mRootView;

    /**
     * Anchor the popup is shown over; when it is null, initTipView never opens the popup, so every
     * tip setter does nothing.
     */
    private View mParentRootView;

    /**
     * Non-null exactly while the popup is showing: set in initTipView and cleared in
     * destroyTipView; the tip setters test it to decide whether there is anything to update.
     */
    private PopupWindow mRecordWindow;

    /**
     * The v1 recorder; set by recordV1 and cleared by stopRecord.
     */
    private MP3Recorder mMp3Recorder;

    private TextView mTimerTV;
    private TextView mStateTV;
    private ImageView mTooShortIV;
    private ImageView mVolumeIV;

    private @RecordState
    int mRecordState = RECORD_STATE_INITED;
    private MyHandler mUIHandler;

    /**
     * Whether the finished recording should be sent: startRecord sets it to true, stopRecord
     * overwrites it, and doStop reads it after the recorder stops.
     */
    private boolean mNeedSend;

    /**
     * The v2 recorder; set by recordV2 and cleared by stopRecord.
     */
    private BKRecorder mBKRecorder;

    /**
     * Runs every UI change on the looper of the thread that created the view, because the
     * no-argument Handler constructor binds to that looper; recorder callbacks only post messages
     * here.
     */
    class MyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so pending messages do not keep the activity alive; once the activity is
         * collected, messages are dropped.
         */
        private WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13050, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            Logg.d(TAG, "handleMessage1 = " + msg.what);
            // A message that arrives after the activity is gone is ignored entirely, leaving
            // mRecordState unchanged.
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            Logg.d(TAG, "handleMessage2 = " + msg.what);
            switch (msg.what) {
                // The recorder has begun: open the popup and show the volume display; initTipView
                // returns early if the popup is already up.
                case ACTION_START:
                    mRecordState = RECORD_STATE_STARTED;
                    initTipView(mParentRootView);
                    setRecordingTipView();
                    break;

                // Normal completion before sending: the popup closes at once, and destroyTipView
                // moves the state on to STOPED.
                case ACTION_STOP:
                    mRecordState = RECORD_STATE_STOPING;
                    destroyTipView();
                    break;

                // arg1 carries the dBFS level, truncated to int by doRecording.
                case ACTION_UPDATE_VOLUME:
                    onAudioDBChanged(msg.arg1);
                    break;

                case ACTION_TOO_SHORT:
                    mRecordState = RECORD_STATE_STOPING;
                    // When the popup is up, the too-short display stays for 500 ms and is then
                    // closed by a delayed ACTION_DESTROY; during that delay the state stays
                    // STOPING, so startRecord is refused. With no popup there is nothing to show,
                    // so it closes now.
                    if (setAudioShortTipView()) {
                        // show short toast for some time
                        Message m = Message.obtain();
                        m.what = ACTION_DESTROY;
                        mUIHandler.sendMessageDelayed(m, 500);
                    } else {
                        destroyTipView();
                    }
                    break;

                case ACTION_DESTROY:
                    destroyTipView();
                    break;
                case ACTION_TIMEOUT:
                    // arg1 holds the seconds left, as computed in doRecording.
                    setTimeoutTipView(msg.arg1);
                    break;
                // Posted only by the v1 recorder's permission callback; the popup closes first,
                // then a dialog that cannot be cancelled explains the needed permission.
                case ACTION_NO_PERMISSION:
                    mRecordState = RECORD_STATE_STOPING;
                    destroyTipView();

                    // The permission's readable titles are joined one per line into the rationale
                    // text.
                    List<String> titles = PermissionUtil.transformText(getContext(), Manifest.permission.RECORD_AUDIO);

                    String permissionMsg = getContext().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", titles));
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCancelable(false).setTitle(R.string.chatui_permission_tips).setMessage(permissionMsg).setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // When the analytics bridge returns 1, the click goes no further and
                            // the dialog stays open.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 13052, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialogInterface.dismiss();
                            // 启动应用程序设置界面
                            LjPermissionUtil.goToSettings(getContext());
                        }
                    }).setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 13051, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialogInterface.dismiss();
                        }
                    }).show();
                    break;

                // Same timing as ACTION_TOO_SHORT, but with the cancelled text.
                case ACTION_CANCEL:
                    mRecordState = RECORD_STATE_STOPING;
                    if (setAudioCancelTipView()) {
                        // show short toast for some time
                        Message m = Message.obtain();
                        m.what = ACTION_DESTROY;
                        mUIHandler.sendMessageDelayed(m, 500);
                    } else {
                        destroyTipView();
                    }
                    break;
                // Posted by doStop when the output file is missing; the user sees a toast and the
                // popup closes.
                case ACTION_RECORD_FAILED:
                    ToastUtil.toast(getContext(),R.string.chatui_chat_audio_record_failed);
                    mRecordState = RECORD_STATE_STOPING;
                    destroyTipView();
                    break;

            }
        }
    }

    /**
     * parentRootView is kept as the popup's anchor; context must be an Activity.
     */
    public VoiceStateView(Context context, View parentRootView) {
        super(context);
        mParentRootView = parentRootView;
        innerInit();
    }

    private void innerInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true, inflate returns the root, so mRootView is this FrameLayout
        // itself and the popup in initTipView shows this whole view as its content.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.chatui_view_chat_voice_state_layout, this, true);
        mTimerTV = mRootView.findViewById(R.id.tv_audio_timer);
        mStateTV = mRootView.findViewById(R.id.tv_audio_state_text);
        mTooShortIV = mRootView.findViewById(R.id.iv_audio_state_too_short_image);
        mVolumeIV = mRootView.findViewById(R.id.iv_audio_state_volume_image);
        // Throws ClassCastException if the context is not an Activity.
        mUIHandler = new MyHandler((Activity) getContext());
    }

    public void initTipView(View parenLayout) {
        if (PatchProxy.proxy(new Object[]{parenLayout}, this, changeQuickRedirect, false, 13023, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.d(TAG, "initTipView1");

        // Makes repeated ACTION_START messages open only one popup; the check uses
        // mParentRootView, and the handler passes that same view as parenLayout.
        if (mParentRootView == null || mRecordWindow != null) {
            Logg.d(TAG, "initTipView2");
            return;
        }
        Logg.d(TAG, "initTipView3");

        // Full-screen in both directions and centred on the anchor.
        mRecordWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecordWindow.showAtLocation(parenLayout, Gravity.CENTER, 0, 0);
        mRecordWindow.setFocusable(true);
        mRecordWindow.setOutsideTouchable(false);
        // Not touchable, so touch events go to the window beneath instead of the popup.
        mRecordWindow.setTouchable(false);
    }

    public void setTimeoutTipView(int currentSec) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentSec)}, this, changeQuickRedirect, false, 13024, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Countdown display: both images are hidden and the label is shown with the remaining
        // seconds, for example 6 at 53200 ms.
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(View.GONE);
            mTooShortIV.setVisibility(View.GONE);
            mStateTV.setVisibility(View.VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_time_remaining);
            mTimerTV.setText(String.format("%s", currentSec));
            mTimerTV.setVisibility(View.VISIBLE);
        }
    }

    public void setRecordingTipView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets to the lowest volume image; later ACTION_UPDATE_VOLUME messages replace it.
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(View.VISIBLE);
            mTooShortIV.setVisibility(View.GONE);
            mStateTV.setVisibility(View.VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_cancel_tips);
            mTimerTV.setVisibility(View.GONE);
            mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
        }
    }

    /**
     * Returns true when the popup is up and now shows the too-short display, telling the caller to
     * delay closing; returns false when there is no popup.
     */
    public boolean setAudioShortTipView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13026, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logg.d(TAG, "setAudioShortTipView1:" + mRecordWindow);
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(View.GONE);
            mTooShortIV.setVisibility(View.VISIBLE);
            mStateTV.setVisibility(View.VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_too_short);
            mTimerTV.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Same layout as setAudioShortTipView, reusing the too-short image with the cancelled text;
     * the return value means the same.
     */
    public boolean setAudioCancelTipView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13027, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(View.GONE);
            mTooShortIV.setVisibility(View.VISIBLE);
            mStateTV.setVisibility(View.VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_has_cancel);
            mTimerTV.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void onAudioDBChanged(int db) {
        if (PatchProxy.proxy(new Object[]{new Integer(db)}, this, changeQuickRedirect, false, 13028, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Maps the level to steps of 20: v = (db - 30) * 2.5, clamped at 0, then v / 20. For
        // example db 50 gives v 50 and level 2; db 70 gives 100 and level 5; db 30 or less, any
        // negative dBFS included, gives level 0.
        int v = (int) ((db - 30) * 2.5);
        if (v < 0) {
            v = 0;
        }
        int level = v / 20;
        switch (level) {
            case 1:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
                break;
            case 2:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_2));
                break;
            case 3:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_3));
                break;
            case 4:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_4));
                break;
            case 5:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_5));
                break;
            // Level 0 and any level above 5 both fall here and show the first image; for example
            // db 78 gives v 120 and level 6.
            default:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
                break;
        }
    }

    public void destroyTipView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears every pending message, including a delayed ACTION_DESTROY and queued start,
        // volume or countdown messages, so none of them acts on the closed popup.
        mUIHandler.removeCallbacksAndMessages(null);

        if (mRecordWindow != null) {
            mRecordWindow.dismiss();
            mRecordWindow = null;
        }

        // STOPED is set only here, and it re-enables startRecord.
        mRecordState = RECORD_STATE_STOPED;
    }

    public void startRecord(String version, String format) {
        if (PatchProxy.proxy(new Object[]{version, format}, this, changeQuickRedirect, false, 13030, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "startRecord:" + mRecordState + ";version = " + version + ";format = " + format);
        // A call while PREPARED, STARTED or STOPING is ignored, so a second press during a
        // recording or during the 500 ms tip does not start another.
        if (mRecordState != RECORD_STATE_STOPED && mRecordState != RECORD_STATE_INITED) {
            return;
        }
        mRecordState = RECORD_STATE_PREPARED;
        // Reset to true so that a cancel from the previous recording does not carry over.
        mNeedSend = true;
        // Only "v1" selects recordV1; empty, "v2" and any other value use recordV2.
        if (TextUtils.isEmpty(version) || TextUtils.equals(version, "v2")) {
            recordV2(format);
        } else if (TextUtils.equals(version, "v1")) {
            recordV1();
        } else {
            recordV2(format);
        }
    }

    private void recordV2(final String format) {
        if (PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, 13031, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Makes sure the cache directory exists before the recorder writes into it.
        File audioCacheDir = FileCacheUtils.getVoiceCacheDir(getContext());
        audioCacheDir.mkdirs();

        // Named by the current time in milliseconds with no extension; the encoder's extension is
        // appended when onStop builds the finished file's path.
        final File mAudioFile = new File(audioCacheDir, String.valueOf(System.currentTimeMillis()));

        final String finalSuffix;

        BKRecorder.Builder builder = new BKRecorder.Builder();

        // Only the exact string "opus" adds the Opus-in-Ogg encoder and makes onStop look for a
        // .opus file; anything else, null included, expects .mp3.
        if (TextUtils.equals(format, "opus")) {
            builder.addEncoder(AudioEncoderFactory.createOpusOggEncoder());
            finalSuffix = ".opus";
        } else {
            finalSuffix = ".mp3";
        }

        // The LAME encoder is added in both cases, after the Opus one when that is present.
        mBKRecorder = builder
                .addEncoder(AudioEncoderFactory.createLameEncoder())
                .targetFile(mAudioFile.getAbsolutePath())
                .channelConfig(1)
                .callback(new DefaultRecorderCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    // Last duration reported by onRecording; it stays 0 if none arrived, and
                    // doStop treats 0 as too short.
                    double mDuration = 0d;

                    @Override
                    public void onStart(int channelConfig, int sampleRate, int audioFormat) {
                        if (PatchProxy.proxy(new Object[]{new Integer(channelConfig), new Integer(sampleRate), new Integer(audioFormat)}, this, changeQuickRedirect, false, 13036, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "onStart");
                        // Leads to STARTED and to the popup opening on the handler's thread.
                        mUIHandler.sendEmptyMessage(ACTION_START);
                    }

                    @Override
                    public void onStop() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13037, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Passes the last reported duration and the target path plus the chosen
                        // extension; doStop decides whether to send.
                        doStop(mDuration, new File(mAudioFile.getAbsolutePath() + finalSuffix));
                    }


                    @Override
                    public void onMaxDurationReached() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13038, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "onMaxDurationReached");
                    }

                    @Override
                    public void onRecording(double duration, double dBFS) {
                        if (PatchProxy.proxy(new Object[]{new Double(duration), new Double(dBFS)}, this, changeQuickRedirect, false, 13039, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "duration:" + duration + ";volume:" + dBFS);
                        // Saved for onStop, which receives no duration of its own.
                        mDuration = duration;
                        doRecording(duration, dBFS);
                    }


                    @Override
                    public void onError(int errorCode, String message) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 13040, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "onError = " + errorCode + ";error = " + message);
                    }
                })
                .build();

        mBKRecorder.start();
    }

    /**
     * Called for every progress report; past 50000 (milliseconds, since doStop divides by 1000 for
     * seconds) it posts a countdown instead of a volume update.
     */
    private void doRecording(double duration, double dBFS) {
        if (PatchProxy.proxy(new Object[]{new Double(duration), new Double(dBFS)}, this, changeQuickRedirect, false, 13032, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (duration > 50000.0) {
            Message message = Message.obtain();
            message.what = ACTION_TIMEOUT;
            // Seconds left in the current ten-second block: 53200 gives 10 - 3.2 = 6.8, sent as 6;
            // 50001 gives 9; at exactly 60000 the remainder is 0 and 10 is sent.
            message.arg1 = (int) (10 - ((duration / 1000) % 10));
            mUIHandler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = ACTION_UPDATE_VOLUME;
            // Truncated toward zero, so -12.7 becomes -12.
            message.arg1 = (int) dBFS;
            mUIHandler.sendMessage(message);
        }
    }

    /**
     * Decides the outcome once the recorder has finished. Under 1000 (one second) is too short
     * whatever mNeedSend says. Otherwise a cleared mNeedSend cancels, an existing file is sent,
     * and a missing file reports failure.
     */
    private void doStop(double duration, File file) {
        if (PatchProxy.proxy(new Object[]{new Double(duration), file}, this, changeQuickRedirect, false, 13033, new Class[]{Double.TYPE, File.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onFlushed, needSend:" + mNeedSend);
        if (duration < 1000.0) {
            mUIHandler.sendEmptyMessage(ACTION_TOO_SHORT);
        } else {
            if (!mNeedSend) {
                mUIHandler.sendEmptyMessage(ACTION_CANCEL);
                return;
            }
            if (file != null && file.exists()) {
                mUIHandler.sendEmptyMessage(ACTION_STOP);
                AudioMsgBean msgAudio = new AudioMsgBean();
                // Whole seconds, truncated: 2500 gives 2.
                msgAudio.duration = (int) (duration / 1000);
                // Byte size of the finished file.
                msgAudio.size = file.length();
                // The type is the same resource string whichever extension the file has.
                msgAudio.type = getContext().getResources().getString(R.string.chatui_chat_audio_default_format);
                String content = MsgContentUtils.formatAudioBean(msgAudio);
                // The formatted bean and the file path go out on the IM event bus; the sending
                // itself happens in whatever handles SendAudioMsgEvent.
                IMEventBus.get().post(new SendAudioMsgEvent(content, file.getAbsolutePath(), null));
            } else {
                mUIHandler.sendEmptyMessage(ACTION_RECORD_FAILED);
            }
        }
    }

    private void recordV1() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The SDK is initialized on every v1 recording, with the application context and the
        // dependency's debug flag.
        MP3RecorderSDK.init(getContext().getApplicationContext(), ChatUiSdk.getChatUiDependency().isDebug());

        mMp3Recorder = new MP3Recorder(false);
        File audioCacheDir = FileCacheUtils.getVoiceCacheDir(getContext());
        audioCacheDir.mkdirs();
        // Unlike v2, the name already ends in .mp3, and this same File is handed to doStop.
        final File mAudioFile = new File(audioCacheDir, System.currentTimeMillis() + ".mp3");
        // Removes any earlier file with the same millisecond name before recording to that path.
        if (mAudioFile.exists()) {
            mAudioFile.delete();
        }
        mMp3Recorder.setOutputFile(mAudioFile.getAbsolutePath());
        // Reaching this limit only logs, in onMaxDurationReached below.
        mMp3Recorder.setMaxDuration(60);
        mMp3Recorder.setCallback(new MP3Recorder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            double mDuration = 0d;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13041, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onStart");
                mUIHandler.sendEmptyMessage(ACTION_START);
            }

            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13042, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onPause");
            }

            @Override
            public void onResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13043, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onResume");
            }

            @Override
            public void onStop(int reason) {
                if (PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 13044, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onStop");
            }

            @Override
            public void onReset() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13045, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onReset");
            }

            @Override
            public void onRecording(double duration, double dBFS) {
                if (PatchProxy.proxy(new Object[]{new Double(duration), new Double(dBFS)}, this, changeQuickRedirect, false, 13046, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "duration:" + duration + ";volume:" + dBFS);
                mDuration = duration;
                doRecording(duration, dBFS);
            }

            @Override
            public void onMaxDurationReached() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13047, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onMaxDurationReached");
            }

            @Override
            public void onFlushed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13048, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                doStop(mDuration, mAudioFile);
            }

            @Override
            public void onNoAudioPermission() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13049, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onNoAudioPermission");
                // Leads to the permission dialog in MyHandler.
                mUIHandler.sendEmptyMessage(ACTION_NO_PERMISSION);
            }
        });
        mMp3Recorder.start();
    }

    /**
     * 停止录音
     *
     * @param needSend true：录音结束时触发回调发送；false：录音结束时触发回调放弃发送
     */
    public void stopRecord(boolean needSend) {
        if (PatchProxy.proxy(new Object[]{new Byte(needSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13035, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logg.d(TAG, "stopRecord = " + needSend);
        // Stored before stopping, so the stop or flush callback that calls doStop sees this value.
        mNeedSend = needSend;
        // Each recorder that is present is stopped and its reference dropped; the callbacks hold
        // their own file and duration, so dropping these references does not change doStop's
        // inputs.
        if (mMp3Recorder != null) {
            mMp3Recorder.stop(3);
            mMp3Recorder = null;
        }
        if (mBKRecorder != null) {
            mBKRecorder.stop();
            mBKRecorder = null;
        }
    }
}
