/*
 * Records a voice note as an MP3 in a full-screen dialog, plays back either that local take or an
 * existing remote clip, and uploads the local take when the user confirms. A single state field
 * (idle, recording or playing) drives every widget through updateState. Recorder and media-player
 * callbacks only change state or playPosition and post a message to the handler, which then
 * redraws. The duration and playPosition fields are read as milliseconds; they feed both the
 * number on screen and the progress ring. A discard or a successful upload changes audioPath and
 * notifies the Callback2 listener, and taps outside or the back key close the dialog only while
 * idle.
 */
package com.ke.libcore.support.audiorecord;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.homelink.ljpermission.PermissionHelper;
import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.upload.UploadVoiceBean;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.net.update.api.AppService;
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

public class AudioRecordDialogFragment extends DialogFragment {
    /**
     * Robust hot-patch hook. Every method below first calls PatchProxy.proxy with this field and
     * its own id. When the result reports isSupported, the patch's result is returned and the
     * original body is skipped; otherwise the body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView durationText;
    private ImageView playOrStopButton;
    private TextView statusText;
    private ImageView deleteButton;
    private ImageView doneButton;
    private AudioRecordPlayCircleView circleView;
    private LottieAnimationView lottieView;

    /**
     * Set once by prepareOutputFile and kept for later calls.
     */
    private File soundDir;
    /**
     * One fixed file name is reused for every take, so a new recording replaces the last one, and
     * deleting it removes the only local copy.
     */
    private File recordFile;

    /**
     * Set by newInstance, or taken from getActivity in setupRecording when null. It is used for
     * the recorder SDK context, the loading dialog and the permission prompts.
     */
    private Activity activity;
    private LoadingDialog progressDialog;
    private MP3Recorder mRecorder;
    /**
     * Read as milliseconds by showDuration and updateState. newInstance converts the seconds it is
     * given (12.5 becomes 12500), and onRecording overwrites it during a take. hasRecordedFile
     * requires it to be above zero.
     */
    private double duration = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Playback offset in milliseconds. The 100 ms poll in the handler refreshes it, and
     * onPrepared, onCompletion and stopPlay reset it to zero.
     */
    private double playPosition = 0;
    /**
     * stopRecord raises this and startRecord clears it. While it is raised, late onRecording
     * events still update duration but cannot switch the state back to recording.
     */
    private boolean recordStopping = false;
    /**
     * Only the permission callback sets this. A tap that comes before the user answers the prompt
     * therefore takes the permission branch again instead of starting a recording.
     */
    private boolean hasAudioPermission = false;

    /**
     * These are final and have constant initializers, so they are compile-time constants and can
     * be used as switch case labels in updateState and onPlayOrStopClick.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_RECORDING = 1;
    private final int STATE_PLAYING = 2;
    private int state = STATE_IDLE;
    /**
     * A non-empty value means a remote clip can be played. discardRecording sets it to an empty
     * string, and a successful upload replaces it with the URL the server returns.
     */
    private String audioPath;

    /**
     * Called with no arguments after a discard or a successful upload. It may stay null, and every
     * call site checks for that.
     */
    private AudioRecordDialogFragment.Callback2 listener;

    /**
     * Builds, configures and shows the dialog in one call. audioLength arrives in seconds and is
     * stored in duration as milliseconds. The returned instance is already shown, and callers
     * attach a listener to it through setListener.
     */
    public static AudioRecordDialogFragment newInstance(FragmentManager fragmentManager,
                                                        Activity activity,
                                                        String audioPath,
                                                        double audioLength) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragmentManager, activity, audioPath, new Double(audioLength)}, (Object)null, changeQuickRedirect, true, 2541, new Class[]{FragmentManager.class, Activity.class, String.class, Double.TYPE}, AudioRecordDialogFragment.class);
        if (!proxyResult.isSupported) {
            AudioRecordDialogFragment audioRecordDialogFragment = new AudioRecordDialogFragment();
            audioRecordDialogFragment.activity = activity;
            audioRecordDialogFragment.audioPath = audioPath;
            audioRecordDialogFragment.duration = audioLength * 1000.0;
            audioRecordDialogFragment.show(fragmentManager, "AudioRecordDialogFragme");
            return audioRecordDialogFragment;
        } else {
            return (AudioRecordDialogFragment) proxyResult.result;
        }
    }

    public AudioRecordDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2542, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // Style 0 is DialogFragment.STYLE_NORMAL, and the given theme makes the dialog full
            // screen.
            this.setStyle(0, R.style.Dialog_FullScreen);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2543, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (!proxyResult.isSupported) {
            View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.lib_audio_record_dialog, container);
            View layout = view.findViewById(R.id.layout);
            // Tapping the root layout closes the dialog only while idle. During recording or
            // playback the tap is ignored, so the recorder and player keep running.
            layout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click is not handled. The same guard
                    // wraps every click listener in this class.
                    if (AnalyticsEventsBridge.onViewClick(v, this) != 1) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2574, new Class[]{View.class}, Void.TYPE).isSupported) {
                            if (state != STATE_PLAYING && state != STATE_RECORDING) {
                                dismiss();
                            }

                        }
                    }
                }
            });
            // The views must be looked up before setupRecording runs, because it ends with
            // updateState, which writes to them.
            this.initViews(view);
            this.setupRecording();
            // The loading dialog is only used while an upload is in flight.
            this.progressDialog = new LoadingDialog(this.activity);
            if (this.getDialog() != null) {
                this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        PatchProxyResult keyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2575, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                        if (keyResult.isSupported) {
                            return (Boolean) keyResult.result;
                        }
                        // Key code 4 is KeyEvent.KEYCODE_BACK. The event is always consumed, so
                        // the default back behaviour never runs. The dialog is dismissed only
                        // while idle.
                        if (keyCode == 4) {
                            if (state != STATE_PLAYING && state != STATE_RECORDING) {
                                dismiss();
                            }

                            return true;
                        }
                        return false;
                    }
                });
            }

            // Deletes any file left at the shared path from an earlier session before the first
            // draw. The idle view then offers play if an audioPath was passed in, and the
            // microphone otherwise.
            this.reset();
            return view;
        } else {
            return (View) proxyResult.result;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2544, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onActivityCreated(savedInstanceState);
            if (this.getDialog() != null) {
                Window window = this.getDialog().getWindow();
                if (window != null) {
                    // A translucent dark background whose alpha byte is 0x30. It is set here
                    // because the dialog's window exists by this point in the lifecycle.
                    window.setBackgroundDrawable(new ColorDrawable(0x30383A41));
                }

            }
        }
    }

    /**
     * The circle view starts GONE. updateState makes it visible only while recording or playing,
     * and INVISIBLE while idle.
     */
    private void initViews(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2545, new Class[]{View.class}, Void.TYPE).isSupported) {
            lottieView = (LottieAnimationView) view.findViewById(R.id.audio_record_lottie_playing);
            durationText = (TextView) view.findViewById(R.id.audio_view_textview_duration);
            statusText = (TextView) view.findViewById(R.id.audio_view_textview_statustips);
            circleView = (AudioRecordPlayCircleView) view.findViewById(R.id.audio_record_circleview);
            circleView.setVisibility(View.GONE);
            playOrStopButton = (ImageView) view.findViewById(R.id.audio_record_playorstop);
            playOrStopButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) != 1) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2576, new Class[]{View.class}, Void.TYPE).isSupported) {
                            onPlayOrStopClick();
                        }
                    }
                }
            });
            deleteButton = (ImageView) view.findViewById(R.id.audio_record_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) != 1) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2577, new Class[]{View.class}, Void.TYPE).isSupported) {
                            discardRecording();
                        }
                    }
                }
            });
            doneButton = (ImageView) view.findViewById(R.id.audio_record_done);
            doneButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) != 1) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2578, new Class[]{View.class}, Void.TYPE).isSupported) {
                            onDoneClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs in this order: ask for the microphone permission, initialise the recorder SDK, pick the
     * output file, build the recorder, then draw the idle view. The permission request does not
     * wait for an answer; hasAudioPermission is set later in its callback.
     */
    private void setupRecording() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2546, new Class[0], Void.TYPE).isSupported) {
            if (this.activity == null) {
                this.activity = this.getActivity();
            }
            requestPermission();
            MP3RecorderSDK.init(this.activity.getApplicationContext(), true);
            this.prepareOutputFile();
            this.createRecorder();
            this.updateState(STATE_IDLE);
        }
    }

    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2547, new Class[0], Void.TYPE).isSupported) {
            this.deleteRecordFile();
            this.updateState(STATE_IDLE);
        }
    }

    /**
     * True for a usable local take or for a remote clip. For example, a dialog opened with an
     * audioPath and no local file still shows the play, delete and done buttons.
     */
    private boolean hasRecording() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2548, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return this.hasRecordedFile() || this.hasAudioPath();
    }

    private boolean hasRecordedFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2549, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A positive duration is also required. A file lying at the path while duration is zero,
        // for example after a discard whose delete did not remove it, is not treated as a
        // recording.
        return this.recordFile != null && this.recordFile.exists() && this.recordFile.isFile() && this.duration > 0.0D;
    }

    private boolean hasAudioPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The empty string that discardRecording stores counts as having no remote audio.
        return this.audioPath != null && this.audioPath.length() > 0;
    }

    /**
     * Takes milliseconds and shows whole seconds, truncated rather than rounded. For example,
     * 12999 is shown as "12" and 999 as "0".
     */
    private void showDuration(double totalSeconds) {
        if (!PatchProxy.proxy(new Object[]{new Double(totalSeconds)}, this, changeQuickRedirect, false, 2551, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            durationText.setText("" + (int) (totalSeconds / 1000.0D));
        }
    }

    private void createRecorder() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], Void.TYPE).isSupported) {
            this.mRecorder = new MP3Recorder();
            // The ring in updateState treats 60 seconds as a full circle, which matches the limit
            // passed here. Each callback below only stores a field and posts message 1002, so all
            // widget changes happen inside the handler.
            this.mRecorder.setMaxDuration(60).setCallback(new MP3Recorder.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRecording(double totalSeconds, double amplitudeDb) {
                    if (!PatchProxy.proxy(new Object[]{new Double(totalSeconds), new Double(amplitudeDb)}, this, changeQuickRedirect, false, 2579, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
                        // The reported value is stored as is, and updateState reads duration as
                        // milliseconds.
                        duration = totalSeconds;
                        // Skipped after stopRecord, so an event still in flight cannot switch the
                        // view back to recording.
                        if (!recordStopping) {
                            state = STATE_RECORDING;
                            handler.sendEmptyMessage(1002);
                        }

                    }
                }

                @Override
                public void onNoAudioPermission() {
                }

                @Override
                public void onStart() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2580, new Class[0], Void.TYPE).isSupported) {
                        // A new take starts with an empty counter and ring.
                        duration = 0.0D;
                        state = STATE_RECORDING;
                        handler.sendEmptyMessage(1002);
                    }
                }

                @Override
                public void onResume() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2581, new Class[0], Void.TYPE).isSupported) {
                        state = STATE_RECORDING;
                        handler.sendEmptyMessage(1002);
                    }
                }

                @Override
                public void onPause() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2582, new Class[0], Void.TYPE).isSupported) {
                        // Pause, stop, reset, reaching the limit and flushing all return to idle.
                        // The idle view then shows play if a file with a positive duration exists,
                        // and the microphone otherwise.
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }
                }

                @Override
                public void onStop(int stopReason) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(stopReason)}, this, changeQuickRedirect, false, 2583, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }
                }

                @Override
                public void onReset() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2584, new Class[0], Void.TYPE).isSupported) {
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }
                }

                @Override
                public void onMaxDurationReached() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2585, new Class[0], Void.TYPE).isSupported) {
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }
                }

                @Override
                public void onFlushed() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Void.TYPE).isSupported) {
                        state = STATE_IDLE;
                        handler.sendEmptyMessage(1002);
                    }
                }
            });
        }
    }

    /**
     * mkdirs simply returns false when the directory already exists. recordFile is rebuilt on
     * every call, but it always points at the same name.
     */
    private void prepareOutputFile() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2553, new Class[0], Void.TYPE).isSupported) {
            if (this.soundDir == null) {
                this.soundDir = new File("/sdcard/jinggong/sound");
            }

            this.soundDir.mkdirs();
            this.recordFile = new File(this.soundDir, "jg_record_voice.mp3");
        }
    }

    private void deleteRecordFile() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], Void.TYPE).isSupported) {
            // Does nothing when recordFile is null, missing or not a regular file.
            if (this.recordFile != null && this.recordFile.exists() && this.recordFile.isFile()) {
                this.recordFile.delete();
            }

        }
    }

    /**
     * The only place where state is turned into widget changes. While recording, the ring shows
     * duration/1000/60: 30000 ms gives 0.5 and 60000 ms a full circle. While playing, it shows
     * playPosition/duration: 15000 of 30000 gives 0.5. While idle, the ring is cleared and hidden,
     * and the play or microphone icon depends on hasRecording.
     */
    private void updateState(int newState) {
        if (!PatchProxy.proxy(new Object[]{new Integer(newState)}, this, changeQuickRedirect, false, 2555, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.state = newState;
            switch (this.state) {
                case STATE_RECORDING:
                    this.showDuration(this.duration);
                    this.playOrStopButton.setImageResource(R.drawable.audio_record_stop);
                    this.statusText.setText("点击结束");
                    this.circleView.setProgress(this.duration / 1000.0D / 60.0D, true);
                    this.circleView.setVisibility(View.VISIBLE);
                    this.lottieView.setVisibility(View.VISIBLE);
                    this.deleteButton.setVisibility(View.GONE);
                    this.doneButton.setVisibility(View.GONE);
                    break;
                case STATE_PLAYING:
                    // Shows the elapsed playback time, not the total length.
                    this.showDuration(this.playPosition);
                    this.playOrStopButton.setImageResource(R.drawable.audio_record_stop);
                    this.statusText.setText("停止播放");
                    // When duration is zero, for example when a remote clip was opened with a
                    // length of 0, the ring stays at 0 instead of taking the result of dividing by
                    // zero.
                    this.circleView.setProgress(this.duration > 0.0D ? this.playPosition / this.duration : 0.0D, false);
                    this.circleView.setVisibility(View.VISIBLE);
                    this.lottieView.setVisibility(View.VISIBLE);
                    this.deleteButton.setVisibility(View.VISIBLE);
                    this.doneButton.setVisibility(View.VISIBLE);
                    break;
                case STATE_IDLE:
                default:
                    // When hasRecording is false, the delete and done buttons are hidden, because
                    // there is nothing to discard or upload.
                    if (this.hasRecording()) {
                        this.playOrStopButton.setImageResource(R.drawable.audio_record_play);
                        this.statusText.setText("点击播放");
                        this.showDuration(this.duration);
                        this.deleteButton.setVisibility(View.VISIBLE);
                        this.doneButton.setVisibility(View.VISIBLE);
                    } else {
                        this.playOrStopButton.setImageResource(R.drawable.audio_record_mic);
                        this.statusText.setText("点击录音");
                        this.showDuration(0.0D);
                        this.deleteButton.setVisibility(View.GONE);
                        this.doneButton.setVisibility(View.GONE);
                    }

                    this.circleView.setProgress(0.0D, false);
                    this.circleView.setVisibility(View.INVISIBLE);
                    this.lottieView.setVisibility(View.INVISIBLE);
            }

        }
    }

    private void onPlayOrStopClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2556, new Class[0], Void.TYPE).isSupported) {
            // The single button stops whatever is running; while idle it picks the first option
            // that applies.
            switch (this.state) {
                case STATE_RECORDING:
                    this.stopRecord();
                    this.updateState(STATE_IDLE);
                    break;
                case STATE_PLAYING:
                    this.stopPlay();
                    this.updateState(STATE_IDLE);
                    break;
                case STATE_IDLE:
                default:
                    // Order of choice: local take, then remote clip, then the permission prompt,
                    // then a new recording. While any clip exists, tapping plays it; recording
                    // again requires a delete first, which clears both.
                    if (this.hasRecordedFile()) {
                        if (this.playLocalFile()) {
                            // The view switches to playing right away, before the player is
                            // prepared. The progress poll only starts in onSeekComplete.
                            this.updateState(STATE_PLAYING);
                        } else {
                            ToastUtils.toast("播放失败");
                        }
                    } else if (this.hasAudioPath()) {
                        if (this.playRemoteUrl()) {
                            this.updateState(STATE_PLAYING);
                        } else {
                            ToastUtils.toast("播放失败");
                        }
                    } else if (!this.hasAudioPermission) {
                        this.requestPermission();
                    } else if (this.startRecord()) {
                        this.updateState(STATE_RECORDING);
                    } else {
                        ToastUtils.toast("录音失败");
                    }
            }

        }
    }

    private boolean startRecord() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2557, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Returns false only when no recorder was created. Otherwise it returns true as soon as
        // start has been called.
        if (this.mRecorder == null) {
            return false;
        }
        this.prepareOutputFile();
        // The previous take is removed before the recorder is pointed at the same path.
        this.deleteRecordFile();
        this.mRecorder.setOutputFile(this.recordFile.getAbsolutePath());
        // Cleared before start so that onRecording events can drive the view again.
        this.recordStopping = false;
        this.mRecorder.start();
        return true;
    }

    private void stopRecord() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2558, new Class[0], Void.TYPE).isSupported) {
            if (this.mRecorder != null) {
                // Raised before stop so that onRecording events still arriving cannot reset the
                // state to recording. Does nothing when no recorder exists; discardRecording calls
                // it even while idle.
                this.recordStopping = true;
                this.mRecorder.stop(3);
                this.mRecorder.reset();
            }

        }
    }

    private boolean playLocalFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2559, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The result only says whether the file exists. preparePlayer catches its own IOException
        // and does not report it here.
        if (this.recordFile == null) {
            return false;
        }
        if (this.recordFile.exists() && this.recordFile.isFile()) {
            this.preparePlayer(true, this.recordFile.getAbsolutePath());
            return true;
        }
        // Redraws idle because the file has disappeared.
        this.updateState(STATE_IDLE);
        return false;
    }

    private void discardRecording() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2560, new Class[0], Void.TYPE).isSupported) {
            // duration, playPosition and audioPath are cleared first, so hasRecording is false by
            // the final updateState and the view shows the microphone. Recording and playback are
            // then stopped, and the listener is told the audio is gone.
            this.duration = 0.0D;
            this.playPosition = 0.0D;
            this.audioPath = "";
            this.deleteRecordFile();
            this.stopRecord();
            this.stopPlay();
            if (this.listener != null) {
                this.listener.onAudioChanged();
            }

            this.updateState(STATE_IDLE);
        }
    }

    private void onDoneClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2561, new Class[0], Void.TYPE).isSupported) {
            // Playback is stopped before either branch. Only a local take is uploaded; with only a
            // remote clip, or no audio, the dialog just closes.
            this.stopPlay();
            if (this.hasRecordedFile()) {
                this.uploadRecording();
            } else {
                this.dismiss();
            }

        }
    }

    private void uploadRecording() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2562, new Class[0], Void.TYPE).isSupported) {
            // Sends a multipart request with a "file" part holding the MP3 and a text part with
            // the value "voice". On success audioPath becomes the returned URL, the local file is
            // deleted, the listener is notified and the dialog closes. On failure the dialog stays
            // open with the file in place, so Done can be tapped again.
            this.progressDialog.show("提交中...");
            RequestBody requestFile = RequestBody.create(MediaType.parse("audio/mp3"), this.recordFile);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", this.recordFile.getName(), requestFile);
            RequestBody typeP = RequestBody.create(MediaType.parse("multipart/form-data"), "voice");
            ServiceFactory.createService(AppService.class).uploadVoice(typeP, filePart).enqueue(new BaseResultCallback<BaseResultDataInfo<UploadVoiceBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(BaseResultDataInfo<UploadVoiceBean> jsonObject, Throwable t, LinkCall call) {
                    if (!PatchProxy.proxy(new Object[]{jsonObject, t, call}, this, changeQuickRedirect, false, 2587, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                        if (progressDialog != null) {
                            // The loader is hidden on every response, whether it succeeded or
                            // failed.
                            progressDialog.dismiss();
                        }

                        super.onResponse(jsonObject, t, call);
                        if (jsonObject != null && jsonObject.isSuccess()) {
                            UploadVoiceBean data = jsonObject.data;
                            audioPath = data.url;
                            ToastUtil2.show("录音已上传");
                            // After this delete, hasRecordedFile is false, so only the new remote
                            // URL remains.
                            deleteRecordFile();
                            if (listener != null) {
                                listener.onAudioChanged();
                            }

                            dismiss();
                        } else if (jsonObject != null) {
                            // Shows the server's own message when a response body exists but
                            // reports failure; a missing body falls back to a generic string
                            // resource.
                            ToastUtil2.show(jsonObject.message);
                        } else {
                            ToastUtil2.show(R.string.something_wrong);
                        }

                    }
                }
            });
        }
    }

    public void setListener(AudioRecordDialogFragment.Callback2 listener) {
        this.listener = listener;
    }

    private boolean playRemoteUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Uses the same check as hasAudioPath. The clip is prepared with prepareAsync, so loading
        // it does not block this thread.
        if (this.audioPath != null && this.audioPath.length() > 0) {
            this.preparePlayer(false, this.audioPath);
            return true;
        }
        return false;
    }

    private void preparePlayer(final boolean isLocalFile, String playUrlOrDataSource) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isLocalFile ? (byte) 1 : (byte) 0), playUrlOrDataSource}, this, changeQuickRedirect, false, 2565, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            // Any previous player is stopped and released before it is replaced, so only one
            // MediaPlayer exists at a time.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            }

            this.mediaPlayer = new MediaPlayer();

            // Playback then runs as a chain: prepare, then onPrepared seeks to 0, then
            // onSeekComplete starts playback and begins polling, then onCompletion returns to
            // idle. An IOException from setDataSource or prepare is only printed, and the player
            // stays unprepared.
            try {
                this.mediaPlayer.setDataSource(playUrlOrDataSource);
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (!PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2588, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            playPosition = 0.0D;
                            // Playback does not start here; it starts in onSeekComplete once this
                            // seek finishes.
                            mediaPlayer.seekTo((int) playPosition);
                        }
                    }
                });
                this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        if (!PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2569, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            mediaPlayer.start();
                            playPosition = mediaPlayer.getCurrentPosition();
                            // Starts the 100 ms progress poll in the handler.
                            handler.sendEmptyMessage(1001);
                        }
                    }
                });
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 2570, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            // The player is not released here. The next preparePlayer or stopPlay
                            // releases it.
                            playPosition = 0.0D;
                            state = STATE_IDLE;
                            handler.sendEmptyMessage(1002);
                        }
                    }
                });
                if (isLocalFile) {
                    // prepare blocks until a local file is ready; a remote source uses
                    // prepareAsync, and onPrepared fires once it is ready.
                    this.mediaPlayer.prepare();
                } else {
                    this.mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void stopPlay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2566, new Class[0], Void.TYPE).isSupported) {
            // Clearing the field stops the handler's poll, because the poll requires a non-null
            // player, and it makes repeated calls do nothing. state is left unchanged; callers
            // call updateState themselves.
            this.playPosition = 0.0D;
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }

        }
    }

    /**
     * Created without a Looper, so it handles messages on the thread that constructs the fragment.
     * Message 1001 polls playback progress and 1002 redraws the current state.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2568, new Class[]{Message.class}, Void.TYPE).isSupported) {
                switch (msg.what) {
                    case 1001:
                        // refresh playback progress every 100 ms while playing
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // Reschedules itself only while the player exists and is playing, so
                            // the loop ends on its own after stopPlay or completion.
                            playPosition = (double) mediaPlayer.getCurrentPosition();
                            updateState(STATE_PLAYING);
                            this.sendEmptyMessageDelayed(1001, 100L);
                        }
                        break;
                    case 1002:
                        // Applies whatever state a recorder or player callback stored; updateState
                        // assigns the same value again.
                        updateState(state);
                }

            }
        }
    };

    private void requestPermission() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2567, new Class[0], Void.TYPE).isSupported) {
            // Asks for RECORD_AUDIO and returns right away; the answer arrives later in
            // onPermissionResult. It is called from setupRecording, and again on a tap while
            // permission is not granted.
            PermissionHelper.with(this.activity).requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}).onCallback(new PermissionHelper.PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(List<String> permissionsResultGranted, List<String> permissionsResultDenied) {
                    if (!PatchProxy.proxy(new Object[]{permissionsResultGranted, permissionsResultDenied}, this, changeQuickRedirect, false, 2571, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                        // Any denial sets the flag to false and shows a two-button prompt. A null
                        // or empty denied list counts as granted.
                        if (permissionsResultDenied != null && permissionsResultDenied.size() > 0) {
                            hasAudioPermission = false;
                            DialogHelper.showDialog(activity, "请到设置中开启麦克风权限", "取消", new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) != 1) {
                                        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2572, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }, "去设置", new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) != 1) {
                                        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2573, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            dialog.dismiss();
                                            // Opens the app's settings screen with request code
                                            // 101 after closing the prompt.
                                            PermissionHelper.openSettings(activity, 101);
                                        }
                                    }
                                }
                            }).show();
                        } else {
                            hasAudioPermission = true;
                        }

                    }
                }
            }).begin();
        }
    }

    /**
     * Fired after a discard and after a successful upload; it carries no data.
     */
    public interface Callback2 {
        void onAudioChanged();
    }
}
