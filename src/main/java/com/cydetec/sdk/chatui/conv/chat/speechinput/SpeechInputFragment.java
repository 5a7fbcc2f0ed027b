/*
 * Push-to-talk speech input panel: holding the microphone icon records audio, streamed recognition
 * results fill a text area, and the user can then send, clear or edit that text. Each press builds
 * a fresh recognizer through initAsr, whose listener callbacks are posted to mHandler so that UI
 * and shared fields are only changed on the handler's thread. Partial sentences live in
 * mAsrResultContents until a final result commits them into mContentIntegritySb (the prefix shown
 * before new text) and mlastContentIntegritySb (the recognized text later reported with a send).
 * dealFinal moves the panel to its send state only once both the finger is lifted and a final
 * result has arrived, or 2 seconds after release.
 */
package com.cydetec.sdk.chatui.conv.chat.speechinput;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.BackHandlerHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.SpeechInputCoutDownView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.ljasr.AsrResult;
import com.cydetec.sdk.ljasr.LjAsrRecoderListener;
import com.cydetec.sdk.ljasr.LjAsrRecognitionListener;
import com.cydetec.sdk.ljasr.LjSpeechRecognition;
import com.cydetec.sdk.ljasr.http.AsrRespError;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechInputFragment extends ChatUiBaseFragment implements BackHandlerHelper.FragmentBackHandler {

    /**
     * Host callbacks for close, send and edit. Cleared in onDetach, so each use is null-checked.
     */
    private SpeechInputInteractions mCallback;
    private int recordBtnState = 0;
    /**
     * Recognition text keyed by sentence id. put replaces an earlier partial for the same id,
     * while insertion order keeps sentences in first-seen order. For example, 1→"hello", then
     * 1→"hello world", then 2→"ok" displays "hello worldok".
     */
    private LinkedHashMap<Integer, String> mAsrResultContents = new LinkedHashMap<>();
    /**
     * Text already committed in this session; live results are appended after it on screen.
     */
    private StringBuffer mContentIntegritySb = new StringBuffer();

    private LjAsrRecognitionListener mAsrRecognitionListener;
    private LjAsrRecoderListener mAsrRecoderListener;

    private TextView mClear;
    private TextView mSend;
    private TextView mLanguageTip;
    private TextView mPressTip;
    private ImageView mClose;

    private ImageView mPressInputIcon;
    private ImageView mPressInputIconBg;

    private TextView mResultTv;
    private ScrollView mContentScrollView;
    private TextView mContentTip;

    /**
     * False from the start of a recording until the recorder reports it stopped; a new press is
     * ignored while false.
     */
    private boolean isIdleState = true;
    /**
     * Session id passed to the recorder and to the correction report, rebuilt on every reset.
     */
    private String businesId;
    private ConvBean mConvBean;

    private String lastSessionId;
    private String lastAudioName;
    /**
     * Only the text produced by recognition, kept apart from any edits so the send handler can
     * report recognized versus sent text.
     */
    private StringBuffer mlastContentIntegritySb = new StringBuffer();

    /**
     * Stores the callback and conversation directly on the instance instead of in arguments;
     * setConvBean also derives the first businesId.
     */
    public static SpeechInputFragment newInstance(ConvBean convBean, SpeechInputInteractions listener) {
        SpeechInputFragment speechInputFragment = new SpeechInputFragment();
        speechInputFragment.setSpeechInputInteractions(listener);
        speechInputFragment.setConvBean(convBean);
        return speechInputFragment;
    }

    @Override
    public Context getPluginContext() {
        // The host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    public void setSpeechInputInteractions(SpeechInputInteractions callback) {
        mCallback = callback;
    }

    public void setConvBean(ConvBean convBean) {
        this.mConvBean = convBean;
        if (mConvBean != null) {
            // For example, convId "42" created at 1000 ms gives "42_1000"; the timestamp makes
            // repeated sessions in one conversation distinct.
            this.businesId = mConvBean.convId + "_" + System.currentTimeMillis();
        } else {
            this.businesId = String.valueOf(System.currentTimeMillis());
        }
    }

    public void setBusinesId(String businesId) {
        this.businesId = businesId;
    }

    public void setLastSessionId(String lastSessionId) {
        this.lastSessionId = lastSessionId;
    }

    public void setLastAudioName(String lastAudioName) {
        this.lastAudioName = lastAudioName;
    }

    /**
     * Stores the caller's buffer itself, so later appends in onAsrRecognitionResponse also change
     * the caller's object; null becomes an empty buffer so toString and append never see null.
     */
    public void setLastContentIntegritySb(StringBuffer contentIntegritySb) {
        this.mlastContentIntegritySb = contentIntegritySb;
        if (mlastContentIntegritySb == null) {
            mlastContentIntegritySb = new StringBuffer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_chat_speech_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLanguageTip = findView(view, R.id.speechinput_language_tip);
        mPressTip = findView(view, R.id.speechinput_press_tip);
        mClear = findView(view, R.id.speechinput_clear);
        mSend = findView(view, R.id.speechinput_send);
        mResultTv = findView(view, R.id.speechinput_content);
        mContentScrollView = findView(view, R.id.content_scrollView);
        mContentTip = findView(view, R.id.speechinput_content_tip);
        mPressInputIcon = findView(view, R.id.speechinput_press_icon);
        mPressInputIconBg = findView(view, R.id.speechinput_press_icon_bg);
        mClose = findView(view, R.id.speechinput_close);
        mSpeechInputCoutDownView = findView(view, R.id.speechinput_coutdown_view);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClose();
                }
            }

        });

        // Sends the shown text, which may have been edited, then reports it against the recognized
        // text for the last session and audio before resetting. The report must run before
        // reSetState, because reset clears the buffers and replaces businesId.
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.send(mResultTv.getText().toString());
                }
                // ljasr 语音反馈事件接口
                if (mSpeechRecognition != null) {
                    mSpeechRecognition.correctionRecognitionResult(lastSessionId, businesId, lastAudioName, mlastContentIntegritySb.toString(), mResultTv.getText().toString());
                }

                ChatUiSdk.getChatStatisticalAnalysisDependency().onSpeachinputSendClickEvent(null, mConvBean,
                        mResultTv.getText().toString(), mResultTv.getText().toString());

                reSetState();
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetState();
            }
        });

        // Opens the host's editor only when there is text, handing over the live
        // mlastContentIntegritySb buffer along with the session details.
        mResultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mResultTv.getText().toString())) {
                    if (mCallback != null) {
                        mCallback.showSpeechInputEditView(mResultTv.getText().toString(), mlastContentIntegritySb, businesId, lastSessionId, lastAudioName);
                    }
                }
            }
        });

        mPressInputIcon.setOnTouchListener(new View.OnTouchListener() {
            // Set when a press was rejected for lack of network, so the matching release is
            // ignored as well.
            boolean downUnable;
            long mDownTime = 0;
            // Limits toasts to one per 1.5 seconds across repeated presses.
            long lastToastTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logg.d(TAG, "mPressInputIcon   ACTION_DOWN");
                    if (!isIdleState) {
                        Logg.i(TAG, "cannot speechRecognition because has not finished task");
                        return true;
                    }

                    downUnable = false;
                    boolean connected = NetworkUtil.isConnected(v.getContext());
                    if (!connected) {
                        downUnable = true;
                        if ((System.currentTimeMillis() - lastToastTime) > 1500L) {
                            ToastUtil.toast(v.getContext(), R.string.chatui_speechinput_not_net);
                            lastToastTime = System.currentTimeMillis();
                        }
                        return true;
                    }

                    mDownTime = System.currentTimeMillis();

                    // Stops any recorder from an earlier press before a new recognizer replaces
                    // it.
                    if (mSpeechRecognition != null) {
                        mSpeechRecognition.stopRecorder();
                    }

                    // Drops the pending 2-second finish timeout and any queued callbacks from a
                    // previous press, so they cannot end this new session.
                    mHandler.removeCallbacksAndMessages(null);
                    mAsrResultContents.clear();
                    isActionUp = false;

                    initAsr();

                    mPressInputIcon.setImageResource(R.drawable.chatui_speechinput_pressed);
                    mPressInputIconBg.setScaleX(1.7f);
                    mPressInputIconBg.setScaleY(1.7f);
                    setPressInitState();
                    mSpeechInputCoutDownView.cancel();
                    mSpeechInputCoutDownView.setVisibility(View.GONE);
                    if (mSpeechRecognition != null) {
                        // isIdleState is only cleared when a recognizer exists, so if initAsr
                        // produced none, the next press is still accepted.
                        mSpeechRecognition.startRecorder(null, businesId);
                        isIdleState = false;
                    }

                    ChatUiSdk.getChatStatisticalAnalysisDependency().onSpeachinputPressToSpeakClickEvent(null, mConvBean);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (downUnable) {
                        return true;
                    }
                    Logg.d(TAG, "mPressInputIcon   ACTION_UP");

                    // Marks the release before any dealFinal call, since dealFinal needs both
                    // isActionUp and isLastResult.
                    isActionUp = true;
                    long upTime = System.currentTimeMillis();
                    // 按下时间过短时提示，并立即结束本次识别状态
                    if (upTime - mDownTime < 500) {
                        if ((System.currentTimeMillis() - lastToastTime) > 1500L) {
                            ToastUtil.toast(getPluginContext(), R.string.chatui_speechinput_time_short);
                            lastToastTime = System.currentTimeMillis();
                        }
                        isLastResult = true;
                        dealFinal();
                    }

                    mPressInputIcon.setImageResource(R.drawable.chatui_speechinput_defaut);
                    mPressInputIconBg.setScaleX(1.0f);
                    mPressInputIconBg.setScaleY(1.0f);
                    if (mSpeechRecognition != null) {
                        mSpeechRecognition.stopRecorder();
                    }

                    mSpeechInputCoutDownView.start();
                    mSpeechInputCoutDownView.setVisibility(View.VISIBLE);
                    // Finishes now if a final result already arrived while the finger was still
                    // down; otherwise it waits for the final response.
                    dealFinal();

                    // Fallback: if no final result arrives within 2 seconds of release, it forces
                    // completion with whatever text is shown.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLastResult = true;
                            dealFinal();
                        }
                    }, 2000);
                }

                // Consuming every event keeps the release and cancel events coming to this
                // listener.
                return true;
            }
        });

        reSetState();
    }

    boolean isLastResult;
    boolean isActionUp;

    /**
     * Idempotent finish step: it clears isLastResult, so further calls do nothing until a new
     * final result or timeout sets it again. Shown text selects the send state; empty text resets
     * the panel.
     */
    public void dealFinal() {
        Logg.d(TAG, "dealFinal  isActionUp=" + isActionUp);
        Logg.d(TAG, "dealFinal  isLastResult=" + isLastResult);
        if (isActionUp && isLastResult) {
            isLastResult = false;
            if (!TextUtils.isEmpty(mResultTv.getText().toString())) {
                setCanSendState();
            } else {
                reSetState();
            }
            mSpeechInputCoutDownView.cancel();
            mSpeechInputCoutDownView.setVisibility(View.GONE);
            mPressInputIconBg.setScaleX(1.0f);
            mPressInputIconBg.setScaleY(1.0f);
        }
    }

    public void reSetState() {
        // Returns early when the views have not been created yet, so setters and callbacks may
        // call this before onViewCreated.
        if (mLanguageTip == null) {
            return;
        }
        mLanguageTip.setVisibility(View.VISIBLE);
        mPressTip.setVisibility(View.VISIBLE);
        mClose.setVisibility(View.VISIBLE);
        mClear.setVisibility(View.GONE);
        mSend.setVisibility(View.GONE);
        mResultTv.setText("");
        mResultTv.setVisibility(View.GONE);
        mContentTip.setVisibility(View.GONE);
        mPressInputIconBg.setScaleX(1.0f);
        mPressInputIconBg.setScaleY(1.0f);


        mAsrResultContents.clear();
        // Both buffers are replaced rather than emptied, so a buffer handed out earlier through
        // setLastContentIntegritySb or the edit callback keeps its contents.
        mContentIntegritySb = new StringBuffer();
        mlastContentIntegritySb = new StringBuffer();
        if (mConvBean != null) {
            this.businesId = mConvBean.convId + "_" + System.currentTimeMillis();
        } else {
            this.businesId = String.valueOf(System.currentTimeMillis());
        }
    }

    public void setCanSendState() {
        mLanguageTip.setVisibility(View.GONE);
        mPressTip.setVisibility(View.GONE);
        mClose.setVisibility(View.GONE);
        mClear.setVisibility(View.VISIBLE);
        mSend.setVisibility(View.VISIBLE);
        mResultTv.setVisibility(View.VISIBLE);
        mContentTip.setVisibility(View.GONE);
        mPressInputIconBg.setScaleX(1.0f);
        mPressInputIconBg.setScaleY(1.0f);
    }

    public void setPressInitState() {
        mLanguageTip.setVisibility(View.GONE);
        mPressTip.setVisibility(View.GONE);
        mClose.setVisibility(View.GONE);
        mClear.setVisibility(View.GONE);
        mSend.setVisibility(View.GONE);

        // During recording, the result area appears only when there is text; otherwise a
        // placeholder tip is shown.
        if (!TextUtils.isEmpty(mResultTv.getText().toString())) {
            mResultTv.setVisibility(View.VISIBLE);
            mContentTip.setVisibility(View.GONE);
        } else {
            mResultTv.setVisibility(View.GONE);
            mContentTip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the shown text, for example after editing, and makes it the committed prefix so
     * later recognition is appended after it.
     */
    public void setContent(String text) {
        if (mResultTv == null) {
            return;
        }
        mResultTv.setText(text);
        mContentIntegritySb = new StringBuffer(text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSpeechInputCoutDownView.cancel();
        mSpeechInputCoutDownView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Clears the callback so clicks or back presses after detach do not reach the old host.
        mCallback = null;
        super.onDetach();
    }

    private void initAsr() {

        mAsrRecognitionListener = new LjAsrRecognitionListener() {
            @Override
            public void onAsrRecognitionResponse(final AsrResult response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response == null) {
                            Logg.e(TAG, "onAsrRecognitionResponse response is null !!! ");
                            return;
                        }
                        Logg.d(TAG, "onAsrRecognitionResponse: sessionText=" + response.sessionText);

                        String reply = response.reply;
                        Logg.d(TAG, "onAsrRecognitionResponse: reply=" + reply);

                        Logg.d(TAG, "onAsrRecognitionResponse: response.sentenceId=" + response.sentenceId);
                        Logg.d(TAG, "onAsrRecognitionResponse: response.sentenceText=" + response.sentenceText);

                        // When a reply is present, the entry for this sentence becomes "Q:
                        // <sentence> A: <reply>" instead of the plain sentence text.
                        if (!TextUtils.isEmpty(reply))
                            mAsrResultContents.put(response.sentenceId, "Q: " + response.sentenceText + " A: " + reply);
                        else
                            mAsrResultContents.put(response.sentenceId, response.sentenceText);

                        StringBuilder sbr = new StringBuilder();
                        for (Map.Entry<Integer, String> entry : mAsrResultContents.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getValue())) {
                                sbr.append(entry.getValue());
                            }
                        }
                        Logg.d(TAG, "onAsrRecognitionResponse: sbr=" + sbr);

                        lastSessionId = response.sessionId;
                        mResultTv.setVisibility(View.VISIBLE);
                        // The display is the committed prefix plus every current sentence, rebuilt
                        // whole on each response.
                        mResultTv.setText(mContentIntegritySb.toString() + sbr.toString());
                        scrollToBottom(mContentScrollView, mResultTv);

                        if (!TextUtils.isEmpty(mResultTv.getText().toString())) {
                            mContentTip.setVisibility(View.GONE);
                        }

                        Logg.i(TAG, "onAsrRecognitionResponse: response.isLastResult=" + response.isLastResult);
                        // Any non-final response clears the flag, so a release after it waits for
                        // the final result or the timeout.
                        isLastResult = false;
                        if (response.isLastResult) {
                            // The final result moves the sentences from the map into both
                            // committed buffers, so the next press starts from an empty map but
                            // keeps the text.
                            mAsrResultContents.clear();
                            mContentIntegritySb.append(sbr);
                            mlastContentIntegritySb.append(sbr);
                            isLastResult = true;
                            // The audio key of the final result is the one that the send handler's
                            // correction report uses.
                            lastAudioName = response.audioKey;
                            dealFinal();
                        }
                    }
                });
            }

            @Override
            public void onAsrRecognitionError(final AsrRespError e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logg.e(TAG, "====onAsrRecognitionError  e=" + String.valueOf(e));
                        if (e == null) {
                            Logg.e(TAG, "onAsrRecognitionError error is null !!! ");
                            return;
                        }

                        String errMsg = "";
                        if (e.getError() != null) {
                            errMsg = e.getError().getMessage();
                        }
                        Logg.e(TAG, "onAsrRecognitionError: errMsg=" + errMsg);
                    }
                });
            }
        };

        mAsrRecoderListener = new LjAsrRecoderListener() {
            @Override
            public void onAsrRecoderStart() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logg.d(TAG, "=====onAsrRecoderStart");
                        // Set here as well as on press, so a recording that starts through the
                        // recorder still blocks a second press.
                        isIdleState = false;
                    }
                });
            }

            @Override
            public void onAsrRecoderStop(final int code, final String message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logg.d(TAG, "====onAsrRecoderStop");
                        // The only place that allows a new press after a recording starts.
                        isIdleState = true;
                    }
                });
            }

            @Override
            public void onAsrRecoderRecording(final double duration, final double volume) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logg.d(TAG, "onAsrRecoderRecording duration=" + duration);
                        Logg.d(TAG, "onAsrRecoderRecording volume=" + volume);

                        {
                            // 按钮背景缩放比例：缩放倍数 = (音量-60)/100 + 1.7，音量低于60时为1.7
                            double scale = volume - 60;
                            if (scale < 0) {
                                scale = 0;
                            }
                            double maxMinus = 100;
                            float v = (float) scale / (float) maxMinus + 1.7f;
                            mPressInputIconBg.setScaleX(v);
                            mPressInputIconBg.setScaleY(v);
                        }
                    }
                });
            }
        };
        // A new recognizer per press; the listeners built above are bound only to this instance.
        mSpeechRecognition = SpeechInputHelper.buildSpeechRecognition(getPluginContext(), mAsrRecognitionListener, mAsrRecoderListener);
    }

    private void scrollToBottom(final ScrollView scrollView, final View inner) {
        // Posted so it runs after the new text has been laid out and measured. For example, a 900
        // px text view in a 600 px scroll view scrolls to 300, and shorter text scrolls to 0.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scrollView == null || inner == null) {
                    return;
                }
                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scrollView.getMeasuredHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scrollView.scrollTo(0, offset);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (mCallback != null) {
            mCallback.onClose();
        }
        return true;
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the fragment.
     */
    private Handler mHandler = new Handler();

    private LjSpeechRecognition mSpeechRecognition;
    private SpeechInputCoutDownView mSpeechInputCoutDownView;
}
