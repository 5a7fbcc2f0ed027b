/*
 * Shows a full-screen popup in which the user records a voice note as MP3, plays it back from the
 * local file or from an already uploaded URL, deletes it, or uploads it. One state field (idle,
 * recording, playing) drives updateState, which redraws the buttons, status text, duration and
 * progress circle. Recorder and player callbacks write that field and post a message to the
 * handler, so the redraw runs on the handler's thread. The play/stop, delete and done buttons lead
 * to togglePlayback, clearRecord and confirmRecord. Construction inflates the views, asks for
 * microphone permission and builds the recorder before show is called.
 */
package com.ke.libcore.support.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.homelink.ljpermission.PermissionHelper;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.upload.UploadVoiceBean;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.net.upload.api.UploadService;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.soundlib.MP3Recorder;
import com.cydetec.soundlib.MP3RecorderSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AudioRecordDialog {
    /**
     * Passed to every PatchProxy.proxy guard in this class; each anonymous class below declares
     * its own field of the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private RecordListener listener;
    private PopupWindow mPopupWindow;
    private String voiceUrl;
    private MP3Recorder mRecorder;
    private MediaPlayer player;
    private File soundDir;
    private File voiceFile;
    /**
     * Set from the recorder's onRecording callback, from setVoiceData as seconds times 1000, and
     * zeroed by clearRecord and the recorder's onStart.
     */
    private double recordDuration = 0; // 录音时长，毫秒
    /**
     * Refreshed every 100 ms from the player while playback runs, and reset to 0 by stopPlay,
     * onPrepared and onCompletion.
     */
    private double playPosition = 0; // 0 ~ recordDuration
    /**
     * Set by stopRecord so that onRecording callbacks arriving after the stop do not switch the
     * state back to recording; cleared again by startRecording.
     */
    private boolean recordStopped = false;
    /**
     * Written only by the permission callback; while false, togglePlayback asks for permission
     * again instead of recording.
     */
    private boolean hasRecordPermission = false;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog; recorder and player callbacks post to it instead of touching views
     * directly.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2530, new Class[]{Message.class}, Void.TYPE).isSupported) return;
            int i = message.what;
            // Message 1001 is a polling loop: while the player is playing it copies the position,
            // redraws the playing state and re-posts itself after 100 ms. Once the player is null
            // or has stopped, the loop ends by not re-posting, so it needs no explicit cancel.
            if (i == 1001) {
                if (AudioRecordDialog.this.player != null && AudioRecordDialog.this.player.isPlaying()) {
                    AudioRecordDialog audioRecordDialog = AudioRecordDialog.this;
                    audioRecordDialog.playPosition = audioRecordDialog.player.getCurrentPosition();
                    AudioRecordDialog.this.updateState(2);
                    sendEmptyMessageDelayed(1001, 100L);
                }
            } else if (i == 1002) {
                AudioRecordDialog audioRecordDialog2 = AudioRecordDialog.this;
                audioRecordDialog2.updateState(audioRecordDialog2.state);
            }
        }
    };

    private LottieAnimationView playingAnimView;
    private TextView durationText;
    private TextView statusText;
    private AudioRecordPlayCircleView circleView;
    private ImageView playOrStopView;
    private ImageView deleteView;
    private ImageView doneView;
    private final int STATE_IDLE = 0;//空闲
    private final int STATE_RECORDING = 1;//录音中
    private final int STATE_PLAYING = 2;//播放中
    /**
     * Holds one of the three constants above; updateState treats any value other than playing or
     * recording like idle.
     */
    private int state = 0;//0空闲，1录音中，2播放中

    /**
     * Setup is eager: the constructor already requests microphone permission and prepares the
     * recorder and output file, so the user may be prompted before show is called.
     */
    public AudioRecordDialog(Activity activity) {
        this.activity = activity;
        init();
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    /**
     * Rounds the millisecond duration up to whole seconds, e.g. 12001 ms gives 13 and 0 ms gives
     * 0.
     */
    public int getDurationSeconds() {
        // When PatchProxy reports the call as supported, its result is returned instead of this
        // method's own computation; the same guard opens the other methods and callbacks in this
        // class.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2495, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return (int) Math.ceil(recordDuration / 1000.0);
    }

    /* 语音视图监听 */
    public interface RecordListener {
        void onRecordChanged();
    }

    /* 语音视图监听 */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Places the full-screen popup at the top of the anchor's window; any exception from showing
     * it is printed and swallowed, so callers get no failure signal.
     */
    public void show(View anchorView) {
        if (PatchProxy.proxy(new Object[]{anchorView}, this, changeQuickRedirect, false, 2496, new Class[]{View.class}, Void.TYPE).isSupported) return;
        try {
            mPopupWindow.showAtLocation(anchorView, Gravity.TOP,
                    0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog and popup, stops the recorder and player, then redraws idle so the
     * next show starts from a clean view. The recorded file and voiceUrl are kept, so reopening
     * still offers playback.
     */
    public void dismissPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2497, new Class[0], Void.TYPE).isSupported) return;
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            mPopupWindow.dismiss();
            stopRecord();
            stopPlay();
            updateState(STATE_IDLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an existing remote note, e.g. 15 seconds becomes 15000 ms. Deleting the local file
     * makes hasRecordedFile false, so a later tap plays the URL instead of an old recording.
     */
    public void setVoiceData(String url, int durationSeconds) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(durationSeconds)}, this, changeQuickRedirect, false, 2498, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) return;
        this.voiceUrl = url;
        this.recordDuration = durationSeconds * 1000;
        deleteRecordFile();
        updateState(STATE_IDLE);
    }

    /**
     * Order matters: bindViews must run before setup, because setup ends with updateState, which
     * writes to the bound views.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2499, new Class[0], Void.TYPE).isSupported) return;
        View popView = View.inflate(EngineApplication.getInstance(), R.layout.lib_audio_record_dialog, null);
        // A tap on the root view, outside the controls that handle their own clicks, closes the
        // popup.
        popView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is not handled any further here.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2521, new Class[]{View.class}, Void.TYPE).isSupported) return;
                dismissPopWindow();
            }
        });
        bindViews(popView);
        setup();
        progressDialog = new LoadingDialog(activity);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background is set, so only the inflated layout's own colours are
        // visible behind the controls.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
    }

    /**
     * Binds the views updateState draws into and wires the three buttons; the progress circle
     * starts hidden until a playing or recording state shows it.
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2500, new Class[]{View.class}, Void.TYPE).isSupported) return;
        playingAnimView = view.findViewById(R.id.audio_record_lottie_playing);
        durationText = view.findViewById(R.id.audio_view_textview_duration);
        statusText = view.findViewById(R.id.audio_view_textview_statustips);
        circleView = view.findViewById(R.id.audio_record_circleview);
        circleView.setVisibility(View.GONE);
        playOrStopView = view.findViewById(R.id.audio_record_playorstop);
        playOrStopView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2526, new Class[]{View.class}, Void.TYPE).isSupported) return;
                togglePlayback();
            }
        });
        deleteView = view.findViewById(R.id.audio_record_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2527, new Class[]{View.class}, Void.TYPE).isSupported) return;
                clearRecord();
            }
        });
        doneView = view.findViewById(R.id.audio_record_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2528, new Class[]{View.class}, Void.TYPE).isSupported) return;
                confirmRecord();
            }
        });

    }

    /**
     * The permission request answers asynchronously, so hasRecordPermission can still be false on
     * the first tap. The recorder SDK is initialised before the recorder instance is created.
     */
    private void setup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2501, new Class[0], Void.TYPE).isSupported) return;
        requestRecordPermission();
        MP3RecorderSDK.init(activity.getApplicationContext(), true);
        prepareOutputFile();
        initRecorder();
        updateState(STATE_IDLE);
    }

    /**
     * Decides by state: a tap while recording stops recording, a tap while playing stops playback,
     * and a tap while idle plays the local file if one exists, else the URL, else starts a new
     * recording. While any audio exists a tap only plays it, so a new recording needs a delete
     * first.
     */
    private void togglePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2502, new Class[0], Void.TYPE).isSupported) return;
        if (state == STATE_RECORDING) {
            stopRecord();
            updateState(STATE_IDLE);
        } else if (state == STATE_PLAYING) {
            stopPlay();
            updateState(STATE_IDLE);
        } else {
            if (hasRecordedFile()) { // 已经存在录音文件
                if (playLocalFile()) {
                    updateState(STATE_PLAYING);
                } else {
                    ToastUtils.toast("播放失败");
                }
            } else if (hasVoiceUrl()) { // 已有录音url
                if (playRemoteUrl()) {
                    updateState(STATE_PLAYING);
                } else {
                    ToastUtils.toast("播放失败");
                }
            } else { // 开始新的录音
                // Without permission the tap only asks again; the user has to tap once more after
                // granting it.
                if (!hasRecordPermission) {
                    requestRecordPermission();
                } else {
                    if (startRecording()) {
                        updateState(STATE_RECORDING);
                    } else {
                        ToastUtils.toast("录音失败");
                    }
                }
            }
        }
    }

    /**
     * Wipes the duration, position, URL and local file and stops both recorder and player. The
     * listener is notified so the host can read the emptied URL and zero duration.
     */
    private void clearRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2503, new Class[0], Void.TYPE).isSupported) return;
        this.recordDuration = 0;
        this.playPosition = 0;
        this.voiceUrl = "";
        deleteRecordFile();
        stopRecord();
        stopPlay();
        if (listener != null) {
            listener.onRecordChanged();
        }
        updateState(STATE_IDLE);
    }

    /**
     * Only a local recording is uploaded; with just a URL or no audio, done simply closes the
     * popup.
     */
    private void confirmRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2504, new Class[0], Void.TYPE).isSupported) return;
        stopPlay();
        if (hasRecordedFile()) {
            uploadVoice2();
        } else {
            dismissPopWindow();
        }
    }

    private LoadingDialog progressDialog;

    /**
     * Sends the file as a multipart request with an MP3 part named "file" and a text part holding
     * "voice". The loading dialog stays up until the response callback dismisses it.
     */
    private void uploadVoice2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2505, new Class[0], Void.TYPE).isSupported) return;
        progressDialog.show("提交中...");
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/mp3"), voiceFile);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part file = null;
        try {
            file = MultipartBody.Part.createFormData("file", voiceFile.getName(), requestFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the file part threw, no request is sent.
        if (file == null) {
            return ;
        }
        // add another part within the multipart request
        String descriptionString = "voice";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        // finally, execute the request
        ServiceFactory.createService(UploadService.class).uploadVoice(description, file).enqueue(new BaseResultCallback<BaseResultDataInfo<UploadVoiceBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultDataInfo<UploadVoiceBean> response, Throwable e, LinkCall exception) {
                if (PatchProxy.proxy(new Object[]{response, e, exception}, this, changeQuickRedirect, false, 2529, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) return;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response!=null&& response.isSuccess()) {
                    UploadVoiceBean bean = response.data;
                    voiceUrl = bean.url;
                    ToastUtil2.show("录音已上传");
                    deleteRecordFile();
                    if (listener != null) {
                        listener.onRecordChanged();
                    }
                    dismissPopWindow();
                } else {
                    if (response != null) {
                        ToastUtil2.show(response.message);
                    }else {
                        ToastUtil2.show(R.string.something_wrong);
                    }
                }
            }
        });
    }

    /**
     * Stores the state and redraws all controls to match it. Playing and recording show the stop
     * icon and the animation. Idle shows the play icon when audio exists, otherwise the microphone
     * icon, and hides delete and done.
     */
    private void updateState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 2506, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        this.state = state;
        if (state == STATE_PLAYING) {
            updateDurationText(playPosition);
            playOrStopView.setImageResource(R.drawable.audio_record_stop);
            statusText.setText("停止播放");
            // Playback progress is the fraction of the recorded length played, e.g. 3000 of 12000
            // ms gives 0.25; a zero duration gives 0, which avoids a division by zero.
            circleView.setProgress(recordDuration > 0 ? playPosition / recordDuration : 0, false);
            circleView.setVisibility(View.VISIBLE);
            playingAnimView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            doneView.setVisibility(View.VISIBLE);
        } else if (state == STATE_RECORDING) {
            updateDurationText(recordDuration);
            playOrStopView.setImageResource(R.drawable.audio_record_stop);
            statusText.setText("点击结束");
            // Recording progress is the fraction of 60 seconds, e.g. 30000 ms gives 30000 / 1000 /
            // 60 = 0.5.
            circleView.setProgress(recordDuration / 1000d / 60, true);
            circleView.setVisibility(View.VISIBLE);
            playingAnimView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            doneView.setVisibility(View.GONE);
        } else {
            // When idle with audio, the full recorded length is shown rather than the playback
            // position.
            if (hasAudio()) {
                playOrStopView.setImageResource(R.drawable.audio_record_play);
                statusText.setText("点击播放");
                updateDurationText(this.recordDuration);
                deleteView.setVisibility(View.VISIBLE);
                doneView.setVisibility(View.VISIBLE);
            } else {
                playOrStopView.setImageResource(R.drawable.audio_record_mic);
                statusText.setText("点击录音");
                updateDurationText(0);
                deleteView.setVisibility(View.GONE);
                doneView.setVisibility(View.GONE);
            }
            circleView.setProgress(0, false);
            circleView.setVisibility(View.INVISIBLE);
            playingAnimView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True when either a usable local recording or a non-empty URL exists; it chooses the idle
     * look between play and microphone.
     */
    private boolean hasAudio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2507, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return hasRecordedFile() || hasVoiceUrl();
    }

    private boolean hasRecordedFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A positive duration is also required, so an existing file without a recorded length is
        // not treated as playable.
        return voiceFile != null && voiceFile.exists() && voiceFile.isFile() && recordDuration > 0;
    }

    private boolean hasVoiceUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2509, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return voiceUrl != null && voiceUrl.length() > 0;
    }

    private void updateDurationText(double duration) {
        if (PatchProxy.proxy(new Object[]{new Double(duration)}, this, changeQuickRedirect, false, 2510, new Class[]{Double.TYPE}, Void.TYPE).isSupported) return;
        // Truncates to whole seconds, e.g. 2999 ms shows "2". getDurationSeconds rounds up
        // instead, so 2500 ms shows 2 here but returns 3 there.
        durationText.setText("" + (int) (duration / 1e3));
    }

    /**
     * Every recorder callback writes the state field and posts message 1002 rather than calling
     * updateState, so the views are redrawn through the handler.
     */
    private void initRecorder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE).isSupported) return;
        mRecorder = new MP3Recorder();
        mRecorder.setMaxDuration(60)
                .setCallback(new MP3Recorder.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2532, new Class[0], Void.TYPE).isSupported) return;
                        // Starting a recording zeroes the duration, so the circle and counter
                        // begin empty.
                        recordDuration = 0f;
                        state = STATE_RECORDING;
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onRecording(double duration, double amplitude) {
                        if (PatchProxy.proxy(new Object[]{new Double(duration), new Double(amplitude)}, this, changeQuickRedirect, false, 2531, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) return;
                        // The duration is always stored, but the state is forced to recording only
                        // until stopRecord has set recordStopped, so a late callback cannot undo a
                        // stop.
                        recordDuration = duration;
                        if (!recordStopped) {
                            state = STATE_RECORDING;
                            handler.sendEmptyMessage(1002);
                        }
                    }

                    @Override
                    public void onResume() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2533, new Class[0], Void.TYPE).isSupported) return;
                        state = STATE_RECORDING;
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onPause() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2534, new Class[0], Void.TYPE).isSupported) return;
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onStop(int reason) {
                        if (PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 2535, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onNoAudioPermission() {
                    }

                    @Override
                    public void onReset() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE).isSupported) return;
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onMaxDurationReached() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2537, new Class[0], Void.TYPE).isSupported) return;
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onFlushed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2538, new Class[0], Void.TYPE).isSupported) return;
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }
                });
    }

    /**
     * Reuses one fixed file under external storage for every recording, so each new recording
     * replaces the previous one.
     */
    private void prepareOutputFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2512, new Class[0], Void.TYPE).isSupported) return;
        if (soundDir == null) soundDir = new File(Environment.getExternalStorageDirectory(), "jinggong/sound");
        soundDir.mkdirs();
        voiceFile = new File(soundDir, "jg_record_voice.mp3");
    }

    /**
     * Removes the file only if it exists and is a regular file.
     */
    private void deleteRecordFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2513, new Class[0], Void.TYPE).isSupported) return;
        if (voiceFile != null && voiceFile.exists() && voiceFile.isFile()) voiceFile.delete();
    }

    /**
     * Returns true as soon as start is called; later recording outcomes arrive through the
     * recorder callbacks, not through this result. The old file is deleted first so no earlier
     * recording remains at that path.
     */
    private boolean startRecording() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2514, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (mRecorder == null) {
            return false;
        }
        prepareOutputFile();
        deleteRecordFile();
        mRecorder.setOutputFile(voiceFile.getAbsolutePath());
        recordStopped = false;
        mRecorder.start();
        return true;
    }

    /**
     * Sets recordStopped before stopping, so any onRecording callback that follows leaves the
     * state alone; the recorder is then reset for the next start.
     */
    private void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2515, new Class[0], Void.TYPE).isSupported) return;
        if (mRecorder != null) {
            recordStopped = true;
            mRecorder.stop(3);
            mRecorder.reset();
        }
    }

    /**
     * Returns false without a file object; if the file is gone it also redraws idle. Otherwise it
     * starts the player and returns true even though preparation may still fail inside
     * startPlayer.
     */
    private boolean playLocalFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2516, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (voiceFile == null) return false;
        if (!voiceFile.exists() || !voiceFile.isFile()) {
            updateState(STATE_IDLE);
            return false;
        }
        startPlayer(true, voiceFile.getAbsolutePath());
        return true;
    }

    /**
     * Returns true once a non-empty URL is handed to the player; loading happens asynchronously
     * afterwards.
     */
    private boolean playRemoteUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (voiceUrl != null && voiceUrl.length() > 0) {
            startPlayer(false, voiceUrl);
            return true;
        }
        return false;
    }

    /**
     * Releases any earlier player, then chains listeners: prepared seeks to 0, seek complete
     * starts playback and the 1001 polling loop, completion posts an idle redraw. A local file is
     * prepared synchronously; a URL is prepared asynchronously so the network load does not block
     * the caller.
     */
    private void startPlayer(boolean isRecordedFile, String audioUrl) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRecordedFile ? (byte) 1 : (byte) 0), audioUrl}, this, changeQuickRedirect, false, 2518, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) return;
        if (player != null) {
            player.stop();
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(audioUrl);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2539, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) return;
                    // Playback starts from the beginning; starting happens only after this seek
                    // completes.
                    playPosition = 0;
                    mediaPlayer.seekTo((int) playPosition);
                }
            });
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2540, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) return;
                    mediaPlayer.start();
                    // The start position is recorded before the polling loop takes over updating
                    // it.
                    playPosition = mediaPlayer.getCurrentPosition();
                    handler.sendEmptyMessage(1001);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2522, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) return;
                    // At the end of playback the position returns to 0 and the view is redrawn as
                    // idle through the handler.
                    playPosition = 0;
                    state = STATE_IDLE;
                    handler.sendEmptyMessage(1002);
                }
            });
            if (isRecordedFile) {
                player.prepare();
            } else {
                player.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the player also ends the 1001 polling loop at its next tick, since that loop checks
     * for a non-null player.
     */
    private void stopPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2519, new Class[0], Void.TYPE).isSupported) return;
        playPosition = 0;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Asks for the microphone permission and stores the answer asynchronously. On denial the flag
     * is cleared and a dialog offers to open the app settings; on grant the flag is set.
     */
    private void requestRecordPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2520, new Class[0], Void.TYPE).isSupported) return;
        PermissionHelper.with(activity).requestPermissions(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionHelper.PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionResult(List<String> permissionGranted, List<String> permissionDenied) {
                        if (PatchProxy.proxy(new Object[]{permissionGranted, permissionDenied}, this, changeQuickRedirect, false, 2523, new Class[]{List.class, List.class}, Void.TYPE).isSupported) return;
                        // Any entry in the denied list counts as a denial; only the microphone
                        // permission is requested, so at most that one can be listed.
                        if (permissionDenied != null && permissionDenied.size() > 0) {
                            hasRecordPermission = false;
                            DialogHelper
                                    .showDialog(activity, "请到设置中开启麦克风权限", "取消", new DialogInterface.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                                            if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2524, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                                            dialogInterface.dismiss();
                                        }
                                    }, "去设置", new DialogInterface.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                                            if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2525, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                                            dialogInterface.dismiss();
                                            PermissionHelper.openSettings(activity, 101);
                                        }
                                    }).show();
                        } else {
                            hasRecordPermission = true;
                        }
                    }
                }).begin();
    }
}
