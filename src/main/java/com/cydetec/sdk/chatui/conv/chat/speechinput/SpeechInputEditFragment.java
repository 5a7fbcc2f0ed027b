/*
 * Shows a screen where the user builds a message by holding a button to dictate, edits the result
 * with the keyboard or emoticons, and then sends it or closes the screen. Each press builds a
 * fresh recognizer and starts its recorder. Recognition callbacks are reposted to mHandler and
 * merged by sentence id into mAsrResultContents, and that live text is shown after
 * mContentIntegritySb, the text fixed before the press. dealFinal restores the send and clear
 * buttons only once isActionUp and isLastResult are both true. Send and close hand the text and
 * session data back through SpeechInputEditInteractions, and send also reports the edited text to
 * the recognizer as a correction.
 */
package com.cydetec.sdk.chatui.conv.chat.speechinput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.ChatEmoticonInteractions;
import com.cydetec.sdk.chatui.conv.chat.emoticon.ChatNewEmoticonFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.BackHandlerHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.SmoothInputLayout;
import com.cydetec.sdk.chatui.view.SpeechInputCoutDownView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.ljasr.AsrResult;
import com.cydetec.sdk.ljasr.LjAsrRecoderListener;
import com.cydetec.sdk.ljasr.LjAsrRecognitionListener;
import com.cydetec.sdk.ljasr.LjSpeechRecognition;
import com.cydetec.sdk.ljasr.http.AsrRespError;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 语音输入编辑页面
 */
public class SpeechInputEditFragment extends ChatUiBaseFragment implements BackHandlerHelper.FragmentBackHandler {

    private TextView mClose;
    private TextView mClear;
    private TextView mSend;
    private TextView mSendRightTop;
    private ImageView mPressInputIcon;
    private ImageView mPressInputIconBg;
    private SpeechInputCoutDownView mSpeechInputCoutDownView;
    private EditText mResultTv;
    private ImageView mEmotIcon;
    private ImageView mKeyboardIcon;
    private ImageView mSpeechInputIcon;

    private SmoothInputLayout mSmoothInputLayout;
    private ViewGroup mEmoticonLayout;
    private ViewGroup mSpeechInputLayout;

    /**
     * Text that reSetState writes into the edit box. It is set only through setText.
     */
    private String mTextContent;
    private String mEditBeforeTextContent;//编辑输入框最原始内容，用于埋点，只在setText时赋值
    private ChatNewEmoticonFragment mEmoticonFragment;

    private ConvBean mConvBean;


    private SpeechInputEditInteractions mCallback;
    private LjSpeechRecognition mSpeechRecognition;
    private LjAsrRecognitionListener mAsrRecognitionListener;
    private LjAsrRecoderListener mAsrRecoderListener;
    /**
     * Holds the recognized text of the current press, keyed by sentence id. Insertion order keeps
     * sentences in the order they first arrived, and a later result with the same id replaces its
     * text in place. The map is cleared on each press and on each final result.
     */
    private LinkedHashMap<Integer, String> mAsrResultContents = new LinkedHashMap<>();
    /**
     * Text kept ahead of the live recognition. Each recognition response replaces the whole box
     * with this prefix plus the live text. It is rebuilt from the box in reSetState and when the
     * speech panel is opened, and it grows by each final result.
     */
    private StringBuffer mContentIntegritySb = new StringBuffer();
    /**
     * Built without a looper argument, so it uses the looper of the thread that created the
     * fragment. Every ASR callback reposts to it before touching views or fields. A new press
     * calls removeCallbacksAndMessages(null), which drops the pending 2-second timeout.
     */
    private Handler mHandler = new Handler();

    /**
     * Passed to the recorder and to the correction call, and handed back on close. lastSessionId
     * and lastAudioName are overwritten from recognition responses.
     */
    private String businesId;
    private String lastSessionId;
    private String lastAudioName;
    /**
     * Collects final recognized text across presses. It is sent as the recognizer's own output
     * next to the edited text in the correction call, and the bottom send button replaces it with
     * an empty buffer.
     */
    private StringBuffer mLastContentIntegritySb = new StringBuffer();

    //这样来判断是不是最后一句
    boolean isActionUp;
    boolean isLastResult;
    //这样可以来判断上次识别是否完成
    private boolean isIdleState = true;


    /**
     * Fills the fragment through its setters before any view exists. onViewCreated then calls
     * reSetState, which puts the text into the box.
     */
    public static SpeechInputEditFragment newInstance(String text, StringBuffer lastContentBuffer, String businesId, String lastSessionId,
                                                      String lastAudioName,
                                                      ConvBean convBean,
                                                      SpeechInputEditInteractions callback) {
        SpeechInputEditFragment fragment = new SpeechInputEditFragment();
        fragment.setText(text);
        fragment.setLastContentIntegritySb(lastContentBuffer);
        fragment.setBusinesId(businesId);
        fragment.setLastSessionId(lastSessionId);
        fragment.setLastAudioName(lastAudioName);
        fragment.setSpeechInputEditInteractions(callback);
        fragment.setConvBean(convBean);
        return fragment;
    }

    /**
     * Returns the host activity, which is null once the fragment is detached. Used to show toasts
     * and to build the recognizer.
     */
    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    public void setSpeechInputEditInteractions(SpeechInputEditInteractions callback) {
        this.mCallback = callback;
    }

    public void setConvBean(ConvBean convBean) {
        this.mConvBean = convBean;
    }

    /**
     * Both fields start with the same text. mEditBeforeTextContent is used only as the starting
     * text in the send statistics event.
     */
    public void setText(String text) {
        this.mTextContent = text;
        this.mEditBeforeTextContent = text;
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
     * Stores the caller's buffer itself, not a copy, so later appends show in the caller's object.
     * A null is replaced by an empty buffer, so later append and toString calls need no null
     * check.
     */
    public void setLastContentIntegritySb(StringBuffer mLastContentIntegritySb) {
        this.mLastContentIntegritySb = mLastContentIntegritySb;
        if (this.mLastContentIntegritySb == null) {
            this.mLastContentIntegritySb = new StringBuffer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_chat_speech_input_edit, container, false);
    }

    /**
     * Binds the views and wires every listener, then reSetState shows the initial text with the
     * keyboard and the speech panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmoothInputLayout = findView(view, R.id.fragment_chat_main);
        mSpeechInputLayout = findView(view, R.id.panel_speechinput);
        mEmoticonLayout = findView(view, R.id.panel_speechinput_emoticon);

        mClose = findView(view, R.id.speechinput_edit_titile_close);
        mClear = findView(view, R.id.speechinput_clear);
        mSend = findView(view, R.id.speechinput_send);
        mResultTv = findView(view, R.id.speechinput_content);
        mPressInputIcon = findView(view, R.id.speechinput_press_icon);
        mPressInputIconBg = findView(view, R.id.speechinput_press_icon_bg);

        mSpeechInputCoutDownView = findView(view, R.id.speechinput_coutdown_view);

        mEmotIcon = findView(view, R.id.speechinput_emot_icon);
        mKeyboardIcon = findView(view, R.id.speechinput_keyboard_icon);
        mSpeechInputIcon = findView(view, R.id.speechinput_icon);
        mSendRightTop = findView(view, R.id.speechinput_send_right_top);


        mClear.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          mResultTv.setText("");
                      }
                  }
        );
        mClose.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          if (mCallback != null) {
                              // Only hands the current text and session data to the callback. The
                              // fragment does not remove itself here.
                              mCallback.onClose(mResultTv.getText().toString(), mLastContentIntegritySb, businesId, lastSessionId, lastAudioName);
                          }
                      }
                  }
        );
        mSend.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // An empty box sends nothing, reports no correction and logs no
                         // statistics.
                         if (TextUtils.isEmpty(mResultTv.getText().toString())) {
                             return;
                         }

                         if (mCallback != null) {
                             mCallback.send(mResultTv.getText().toString());
                         }

                         // A send can come before any press has built a recognizer, and the
                         // correction call below needs one.
                         if (mSpeechRecognition == null) {
                             initAsr();
                         }
                         // Reports the accumulated recognized text against the final edited text
                         // under the last session and audio name. The accumulator is then emptied,
                         // so the next message starts with no recognized text.
                         mSpeechRecognition.correctionRecognitionResult(lastSessionId, businesId, lastAudioName, mLastContentIntegritySb.toString(), mResultTv.getText().toString());
                         mLastContentIntegritySb = new StringBuffer();
                         // The statistics event pairs the text the screen opened with against the
                         // text actually sent.
                         ChatUiSdk.getChatStatisticalAnalysisDependency().onSpeachinputSendClickEvent(null, mConvBean, mEditBeforeTextContent,
                                 mResultTv.getText().toString());
                     }
                 }
        );
        // Follows the same steps as the bottom send button, except that mLastContentIntegritySb is
        // kept.
        mSendRightTop.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         if (TextUtils.isEmpty(mResultTv.getText().toString())) {
                             return;
                         }
                         if (mCallback != null) {
                             mCallback.send(mResultTv.getText().toString());
                         }
                         if (mSpeechRecognition == null) {
                             initAsr();
                         }
                         mSpeechRecognition.correctionRecognitionResult(lastSessionId, businesId, lastAudioName, mLastContentIntegritySb.toString(), mResultTv.getText().toString());
                         ChatUiSdk.getChatStatisticalAnalysisDependency().onSpeachinputSendClickEvent(null, mConvBean, mEditBeforeTextContent,
                                 mResultTv.getText().toString());

                     }
                 }
        );
        // Closes the keyboard and opens the input pane on the emoticon panel. A new emoticon
        // fragment is built and swapped in on every tap.
        mEmotIcon.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         mKeyboardIcon.setVisibility(View.VISIBLE);
                         mEmotIcon.setVisibility(View.GONE);
                         mSpeechInputIcon.setVisibility(View.VISIBLE);
                         mSendRightTop.setVisibility(View.VISIBLE);

                         mSmoothInputLayout.closeKeyboard(false);
                         mSmoothInputLayout.showInputPane(true);
                         mSpeechInputLayout.setVisibility(View.GONE);
                         mEmoticonLayout.setVisibility(View.VISIBLE);
                         initChatNewEmoticonFragment();
                     }
                 }
        );
        // Only brings up the keyboard. The visibility of the panels is left as it was.
        mKeyboardIcon.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         mKeyboardIcon.setVisibility(View.GONE);
                         mEmotIcon.setVisibility(View.VISIBLE);
                         mSpeechInputIcon.setVisibility(View.VISIBLE);
                         mSendRightTop.setVisibility(View.VISIBLE);

                         mSmoothInputLayout.showKeyboard();
                     }
                 }
        );
        // Shows the speech panel and hides the top send button. It snapshots the box into
        // mContentIntegritySb, so text typed or inserted as emoticons becomes the prefix for the
        // next dictation.
        mSpeechInputIcon.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         mKeyboardIcon.setVisibility(View.VISIBLE);
                         mEmotIcon.setVisibility(View.GONE);
                         mSpeechInputIcon.setVisibility(View.GONE);
                         mSendRightTop.setVisibility(View.GONE);

                         mSmoothInputLayout.showInputPane(true);
                         mSpeechInputLayout.setVisibility(View.VISIBLE);
                         mEmoticonLayout.setVisibility(View.GONE);
                         mContentIntegritySb = new StringBuffer(mResultTv.getText().toString());
                     }
                 }
        );
        // mDownTime, lastToastTime and downUnable live in this listener object, so they carry over
        // from one touch to the next.
        mPressInputIcon.setOnTouchListener(new View.OnTouchListener() {
            long mDownTime = 0;
            long lastToastTime = 0;
            boolean downUnable;

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logg.d(TAG, "mPressInputIcon   ACTION_DOWN");
                    // The recorder has not reported stop yet, so this press is consumed without
                    // starting a new recording.
                    if (!isIdleState) {
                        Logg.i(TAG, "cannot speechRecognition because has not finished task");
                        return true;
                    }
                    downUnable = false;
                    // With no network, downUnable makes the matching release do nothing. The toast
                    // shows at most once every 1500 ms.
                    if (!NetworkUtil.isConnected(v.getContext())) {
                        downUnable = true;
                        if (System.currentTimeMillis() - lastToastTime > 1500) {
                            ToastUtil.toast(v.getContext(), R.string.chatui_speechinput_not_net);
                            lastToastTime = System.currentTimeMillis();
                        }
                        return true;
                    }
                    mDownTime = System.currentTimeMillis();
                    // Stops any earlier recorder and drops pending posts, including the 2-second
                    // timeout. It also clears the sentence map before initAsr builds a new
                    // recognizer for this press.
                    if (null != mSpeechRecognition) {
                        mSpeechRecognition.stopRecorder();
                    }
                    mHandler.removeCallbacksAndMessages(null);
                    mAsrResultContents.clear();
                    isActionUp = false;
                    initAsr();

                    mPressInputIcon.setImageResource(R.drawable.chatui_speechinput_pressed);
                    // 1.7 is the same base scale that the volume callback grows from while
                    // recording.
                    mPressInputIconBg.setScaleX(1.7f);
                    mPressInputIconBg.setScaleY(1.7f);

                    // Send and clear stay hidden until dealFinal decides whether there is text.
                    mSend.setVisibility(View.GONE);
                    mClear.setVisibility(View.GONE);
                    mSpeechInputCoutDownView.cancel();
                    mSpeechInputCoutDownView.setVisibility(View.GONE);

                    if (null != mSpeechRecognition) {
                        mSpeechRecognition.startRecorder(null, businesId);
                    }
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onSpeachinputPressToSpeakClickEvent(null, mConvBean);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Logg.d(TAG, "mPressInputIcon   ACTION_UP");
                    if (downUnable) {
                        return true;
                    }
                    // Set before the dealFinal calls below so that a final result already received
                    // can finish the press.
                    isActionUp = true;

                    // A press under 500 ms is treated as finished at once. For a 300 ms press,
                    // dealFinal runs and resets isLastResult to false. The lines below then start
                    // and show the countdown again, and the 2-second timeout hides it.
                    if (System.currentTimeMillis() - mDownTime < 500) {
                        Logg.i(TAG, "mPressInputIcon   ToastUtil chatui_speechinput_time_short");
                        if (System.currentTimeMillis() - lastToastTime > 1500) {
                            ToastUtil.toast(getPluginContext(), R.string.chatui_speechinput_time_short);
                        }
                        isLastResult = true;
                        dealFinal();
                    }

                    mPressInputIcon.setImageResource(R.drawable.chatui_speechinput_defaut);
                    mPressInputIconBg.setScaleX(1.0f);
                    mPressInputIconBg.setScaleY(1.0f);

                    if (null != mSpeechRecognition) {
                        mSpeechRecognition.stopRecorder();
                    }
                    mSpeechInputCoutDownView.start();
                    mSpeechInputCoutDownView.setVisibility(View.VISIBLE);
                    // Finishes only when the final result came in while the button was still held.
                    // In that case the response set isLastResult but could not finish because
                    // isActionUp was false.
                    dealFinal();
                    // If no final result arrives within 2 seconds of release, the press is
                    // finished anyway. The next press removes this callback if it is still
                    // pending.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLastResult = true;
                            dealFinal();
                        }
                    }, 2000);
                }
                return true;
            }
        });
        reSetState();
    }

    /**
     * Both the final result and the timeout may call this method. Each run only sets visibility
     * and scale from the current box, so a repeated run leaves the views the same. It resets
     * isLastResult so a later non-final state cannot finish the press.
     */
    public void dealFinal() {
        if (isActionUp && isLastResult) {
            isLastResult = false;
            if (!TextUtils.isEmpty(mResultTv.getText().toString())) {
                mSend.setVisibility(View.VISIBLE);
                mClear.setVisibility(View.VISIBLE);
            } else {
                mSend.setVisibility(View.GONE);
                mClear.setVisibility(View.GONE);
            }
            mSpeechInputCoutDownView.cancel();
            mSpeechInputCoutDownView.setVisibility(View.GONE);
            mPressInputIconBg.setScaleX(1.0f);
            mPressInputIconBg.setScaleY(1.0f);
        }
    }

    public void reSetState() {
        // Returns early before onViewCreated has bound the views. Otherwise it restores the
        // opening layout: the box holds mTextContent, the keyboard is shown and the speech panel
        // is visible.
        if (mSpeechInputIcon == null) {
            return;
        }

        mSendRightTop.setVisibility(View.VISIBLE);
        mEmotIcon.setVisibility(View.VISIBLE);
        mKeyboardIcon.setVisibility(View.GONE);
        mSpeechInputIcon.setVisibility(View.VISIBLE);
        mResultTv.setText(mTextContent);
        mContentIntegritySb = new StringBuffer(mResultTv.getText().toString());
        mSmoothInputLayout.showKeyboard();
        mSpeechInputLayout.setVisibility(View.VISIBLE);
        mEmoticonLayout.setVisibility(View.GONE);
        mPressInputIconBg.setScaleX(1.0f);
        mPressInputIconBg.setScaleY(1.0f);

    }

    /**
     * Builds a new emoticon fragment on each call and replaces whatever is in the emoticon
     * container.
     */
    private void initChatNewEmoticonFragment() {

        mEmoticonFragment = ChatNewEmoticonFragment.newInstance(null, true, new ChatEmoticonInteractions() {
            @Override
            public void sendEmoji(GifEmoticonManageBean bean) {
                // An emoji is inserted into the box as the text of its pngPath. An empty path
                // inserts nothing.
                String pngPath = bean.pngPath;
                if (TextUtils.isEmpty(pngPath)) {
                    return;
                }

                int startPos = mResultTv.getSelectionStart();
                Editable content = mResultTv.getText();
                if (pngPath != null) {
                    content.insert(startPos, pngPath);
                }
                // Moves the cursor to just after the inserted text. For example, a cursor at 3 and
                // a path of length 10 gives a cursor at 13.
                mResultTv.setSelection(startPos + pngPath.length());
            }

            @Override
            public void sendGifEmoticon(GifEmoticonMsgBean msgBean) {
                //不支持
            }

            @Override
            public void delete() {
                // Sends one DEL key-down to the box, which removes the character before the cursor
                // the same way the keyboard backspace does.
                mResultTv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }


        });
        replaceFragment(mEmoticonFragment, R.id.panel_speechinput_emoticon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown once the view is gone.
        mSpeechInputCoutDownView.cancel();
        mSpeechInputCoutDownView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        // Drops the callback, so a later close or back press no longer calls it. Both of those
        // paths check for null.
        mCallback = null;
        super.onDetach();
    }

    /**
     * Builds both listeners and a new recognizer on every call. Each callback reposts its work to
     * mHandler, so views and fields are touched only on that handler's thread.
     */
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
                        // When there is a reply, the sentence is stored in a question and answer
                        // form with "Q: " and " A: " labels.
                        if (!TextUtils.isEmpty(reply)) {//有回复时按问答格式拼接
                            mAsrResultContents.put(response.sentenceId, "Q: " + response.sentenceText + " A: " + reply);
                        } else {
                            mAsrResultContents.put(response.sentenceId, response.sentenceText);
                        }
                        StringBuilder sbr = new StringBuilder();
                        // Joins the sentences in insertion order and skips empty ones. For
                        // example, {1:"hello ", 2:"world"} gives "hello world", which is shown
                        // after the prefix.
                        for (Map.Entry<Integer, String> entry : mAsrResultContents.entrySet()){
                            if (!TextUtils.isEmpty(entry.getValue())) {
                                sbr.append(entry.getValue());
                            }
                        }

                        Logg.d(TAG, "onAsrRecognitionResponse: sbr=" + sbr);
                        mResultTv.setVisibility(View.VISIBLE);
                        mResultTv.setText(mContentIntegritySb.toString() + sbr.toString());
                        mResultTv.setSelection(mResultTv.getText().toString().length());
                        lastSessionId = response.sessionId;
                        Logg.i(TAG, "onAsrRecognitionResponse: response.isLastResult=" + response.isLastResult);
                        // Each non-final response clears the flag, so only the final response or
                        // the timeout can set it again.
                        isLastResult = false;
                        // On the final result, the live text moves into the prefix and into the
                        // accumulator, and the map is cleared so the next sentences start fresh.
                        // The audio key is recorded before the press is finished.
                        if (response.isLastResult) {
                            mAsrResultContents.clear();
                            mContentIntegritySb.append(sbr);
                            mLastContentIntegritySb.append(sbr);
                            isLastResult = true;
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
                        Logg.e(TAG, "====onAsrRecognitionError  e=" + e);
                        if (e == null) {
                            Logg.e(TAG, "onAsrRecognitionError error is null !!! ");
                            return;
                        }
                        String errMsg = "";
                        if (e.getError() != null) {
                            errMsg = e.getError().getMessage();
                        }
                        Logg.i(TAG, "onAsrRecognitionError: errMsg=" + errMsg);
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
                        Logg.i(TAG, "=====onAsrRecoderStart");
                        // Blocks new presses until the recorder reports that it has stopped.
                        isIdleState = false;
                    }
                });
            }

            @Override
            public void onAsrRecoderStop(int reason, String detail) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logg.i(TAG, "====onAsrRecoderStop");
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
                        // scale = 1.7 + max(0, volume - 60) / 100. For example, a volume of 80
                        // gives 1.9, and a volume of 50 stays at 1.7.
                        double v = volume - 60;
                        if (v < 0) {
                            v = 0;
                        }
                        float scale = 1.7f + (float) v / 100;
                        mPressInputIconBg.setScaleX(scale);
                        mPressInputIconBg.setScaleY(scale);
                    }
                });
            }
        };

        mSpeechRecognition = SpeechInputHelper.buildSpeechRecognition(getPluginContext(), mAsrRecognitionListener, mAsrRecoderListener);
    }

    @Override
    public boolean onBackPressed() {
        if(mCallback != null){
            mCallback.onClose(mResultTv.getText().toString(),mLastContentIntegritySb, businesId, lastSessionId, lastAudioName);
        }

        return true;
    }
}
