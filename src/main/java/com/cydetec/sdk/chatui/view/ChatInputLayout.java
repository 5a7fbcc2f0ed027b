/*
 * Builds the chat screen's input bar as a FrameLayout. It holds a text box with @-mention and
 * byte-length limits, a hold-to-talk voice button, emoji, more and send buttons, and a horizontal
 * quick-function strip; for official accounts it adds a menu bar with pop-up sub-menus. User
 * actions are turned into ChatInputCallback calls, and each call is dropped when no callback is
 * set. The host calls onConvEnter before red points and quick functions can load,
 * refreshInputLayout to choose the plain or account layout, and updateAudioPolicy and
 * updateRecorderConfig to enable voice. Recording first passes a runtime RECORD_AUDIO check and
 * then runs in a VoiceStateView created on first use.
 */
package com.cydetec.sdk.chatui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.homelink.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnViewHolderItemClickListener;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionManager;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatQuickFunctionAdapter;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.redpoint.handler.FunctionMoreRedPoint;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ByteLengthInputFilter;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ChatInputLayout extends FrameLayout implements View.OnClickListener, OnViewHolderItemClickListener<ChatFunctionItem> {
    private static final String AT_REGEX = "@([^@]*?)\u2005";
    /**
     * Fed to ByteLengthInputFilter in initEditTextView, which installs it as the edit text's only
     * input filter.
     */
    private static final int MSG_LENGTH_LIMIT_BYTES = 2048;   // 消息长度最大2048 byte
    private final static String TAG = "ChatInputLayout";
    public static final String SYMBOL_AT_STRING = "@";
    public static final String SPACE_UNICODE_8197 = "\u2005";

    public static final int AUDIO_POLICY_INITED = 0;            // 未初始化
    public static final int AUDIO_POLICY_CLOSED = 1;            // 不支持语音
    public static final int AUDIO_POLICY_LIMITED = 2;           // 受限，不支持语音
    public static final int AUDIO_POLICY_LIMITED_GROUPD = 3;    // 在群中受限，不支持语音
    public static final int AUDIO_POLICY_LIMITED_NOLIMITED = 4; // 未被限制，可以语音

    /**
     * Source-only IntDef on updateAudioPolicy's parameter, so lint flags any int outside the five
     * policy constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            AUDIO_POLICY_INITED,
            AUDIO_POLICY_CLOSED,
            AUDIO_POLICY_LIMITED,
            AUDIO_POLICY_LIMITED_GROUPD,
            AUDIO_POLICY_LIMITED_NOLIMITED})
    public @interface AudioPolicy {
    }

    /**
     * Stays null until updateRecorderConfig runs, and is passed unchanged to
     * VoiceStateView.startRecord together with audioFormat.
     */
    private String arecVersion;
    private String audioFormat;

    /**
     * Cast from getContext() in innerInit, so this view must be inflated with an Activity context
     * or construction throws ClassCastException.
     */
    private Activity mActivity;
    private AtEditText mEditChatMsg;
    private VoiceStateView mVoiceStateView;
    private ImageButton mBtnChatEmoticon;
    private RelativeLayout mBtnChatMoreFunction;
    private ImageButton mBtnSwitchVoiceAndText;
    private Button mBtnChatSend;
    private Button mBtnPressToSendVoice;
    private RecyclerView mQuickFucntionList;
    private View mMoreFunctionRedPointView;
    private ChatQuickFunctionAdapter mQuickAdapter;
    // 当前是否是语音输入的状态展示
    private boolean isVoiceState = false;
    /**
     * Cleared when a press starts recording and set on release or on a cancelling move; the async
     * permission callback checks it, so a press already over when permission is granted does not
     * start recording.
     */
    private boolean isInterruptRecord;// 录音中断
    /**
     * Its contents are replaced with ChatFunctionManager's quick items for the current
     * conversation each time notifyQuickFunctionLayout runs.
     */
    private List<ChatFunctionItem> mQuickFuncDataList = new ArrayList<>();
    private ChatInputCallback mChatInputCallback;
    private ImeHelper mImeHelper;
    private View mInputView;
    private View mOfficialAccountInputView;
    private FunctionMoreRedPoint mFunctionMoreRedPoint;

    /**
     * While true, the text watcher drops mMsgAttr as soon as the input becomes blank.
     */
    private boolean mMsgAttrformComonLanguage = false;// msgAttr是否来自常用语
    /**
     * Extra top-level buttons past this count are not shown; refreshAccountMenu clamps its loop to
     * it.
     */
    public static final int MAX_ACCOUNT_MENU_ITEM_NUM = 3;// 一级菜单最多显示3个
    public static final int MAX_ACCOUNT_POP_MENU_ITEM_NUM = 5;// 最多显示5个子菜单

    /**
     * Receives every user action on the bar; the private helpers below forward to it only when it
     * is non-null.
     */
    public interface ChatInputCallback {
        //更多功能点击
        void onMoreButtonClicked();

        //发送按钮点击
        void onSendButtonClicked();

        //表情点击
        void onEmotionButtonClicked();

        //点击@
        void onAtCharacterInput();

        // 显示输入
        void onShowInputButtonClicked(boolean show);

        //输入框的触摸
        void onEditTextTouched();

        // 公众号菜单
        void onAccountMenuClicked(AccountMenuButtonInfo menuInfo);

        // 公众号菜单
        void onAccountSubMenuClicked(AccountMenuSubButtonInfo subMenuInfo);

        /**
         * Reached only through setQuickFuncClickListener, which also requires a conversation to be
         * set.
         */
        void onQuickFunctionItemClicked(ChatFunctionItem item);

    }

    /**
     * All four constructors call innerInit after super, so child views are found and listeners are
     * set as soon as construction ends.
     */
    public ChatInputLayout(Context context) {
        super(context);
        innerInit();
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerInit();
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerInit();
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        innerInit();
    }

    /**
     * Counts a hold-to-talk gesture as cancelled when the finger leaves the button horizontally or
     * rises more than 40 px above its top; moving below the button does not cancel. Example:
     * button at screen x 100 and width 200, finger at raw x 350, which is past 300, so the gesture
     * is cancelled.
     */
    private boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < (location[1] - 40)) {
            return true;
        }
        return false;
    }

    /**
     * Handles a quick-function item click. It reports the item to the callback first and then
     * sends the statistics event, and does neither when the item or the conversation is null.
     */
    private void setQuickFuncClickListener(ChatFunctionItem quickFuncItem) {
        if (quickFuncItem == null || mConvBean == null) {
            return;
        }
        //跳转
        onQuickFunctionItemClicked(quickFuncItem);
        //埋点
        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatQuickFuncItemClickEvent(mConvBean
                , quickFuncItem.funcType, quickFuncItem.url);
    }

    /**
     * A false showButtomMenu means refreshAccountMenu hid the whole bar; returning early keeps
     * this method from making the bar visible again.
     */
    public void closeQuickFunction() {
        if (!showButtomMenu){
            return;
        }
        mQuickFucntionList.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * notifyRedPointUpdate runs before notifyQuickFunctionLayout. The latter can hide the list
     * again at once through closeQuickFunction when the conversation has no quick items.
     */
    public void showQuickFunction() {
        if (!showButtomMenu){
            return;
        }
        mQuickFucntionList.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        notifyRedPointUpdate();
        notifyQuickFunctionLayout();
    }

    /**
     * Field initializers have already run here, so mAudioPolicy is AUDIO_POLICY_INITED and
     * mConvBean is null. The inflate call attaches the layout to this view, so findViewById works
     * right after it.
     */
    private void innerInit() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_view_chat_input_layout, this, true);
        mActivity = (Activity) getContext();
        mImeHelper = new ImeHelper(mActivity);
        mEditChatMsg = (AtEditText) findViewById(R.id.edit_input_message);
        mInputView = findViewById(R.id.input_text_layout);
        // The watcher installed here uses mBtnChatSend, which is assigned below; it is safe
        // because the watcher only fires on later text changes.
        initEditTextView();

        mBtnChatEmoticon = (ImageButton) findViewById(R.id.btn_chat_emoticon);
        mBtnChatEmoticon.setOnClickListener(this);

        mBtnChatMoreFunction = (RelativeLayout) findViewById(R.id.btn_chat_more_function);
        mBtnChatMoreFunction.setOnClickListener(this);
        mMoreFunctionRedPointView = findViewById(R.id.chat_more_function_red_point);
        // Does nothing during construction because no conversation is set yet; onConvEnter plus a
        // later showQuickFunction or direct call brings the red point up.
        notifyRedPointUpdate();

        mBtnChatSend = (Button) findViewById(R.id.btn_chat_send);
        mBtnChatSend.setOnClickListener(this);
        mBtnPressToSendVoice = findViewById(R.id.btn_press_to_send_voice);
        mBtnSwitchVoiceAndText = findViewById(R.id.btn_chat_switch_voice_and_text);
        // The listener returns false, so each event also reaches the Button's own touch handling.
        // mNeedSend keeps its value from the last press until the next allowed ACTION_DOWN resets
        // it.
        mBtnPressToSendVoice.setOnTouchListener(new View.OnTouchListener() {
            boolean mNeedSend = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The pressed label and selected state are set before the policy check, so
                        // a limited user also sees the pressed look until release.
                        mBtnPressToSendVoice.setText(getContext().getString(R.string.chatui_chat_press_send_msg_pressed));
                        mBtnPressToSendVoice.setSelected(true);
                        // Under either limited policy the press shows a toast and returns before
                        // recording starts; the matching ACTION_UP still restores the label.
                        if (mAudioPolicy == AUDIO_POLICY_LIMITED) {
                            ToastUtil.toast(getContext(), R.string.chatui_chat_audio_toast_limit);
                            return true;
                        } else if (mAudioPolicy == AUDIO_POLICY_LIMITED_GROUPD) {
                            ToastUtil.toast(getContext(), R.string.chatui_chat_audio_toast_limit_group);
                            return true;
                        }

                        mNeedSend = true;
                        onStartRecordVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBtnPressToSendVoice.setSelected(false);
                        mBtnPressToSendVoice.setText(getContext().getString(R.string.chatui_chat_press_send_msg));
                        // A release after a cancelling move passes false, so VoiceStateView stops
                        // without sending.
                        onStopRecordVoice(mNeedSend);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move outside the button calls this again; it only clears mNeedSend
                        // and sets the interrupt flag.
                        if (isCancelled(v, event)) {
                            mNeedSend = false;
                            onCancelRecordVoice();
                        }
                        break;
                }
                return false;
            }
        });

        mBtnSwitchVoiceAndText.setOnClickListener(this);
        // 麦克风隐藏，开启才显示
        mBtnPressToSendVoice.setVisibility(View.GONE);
        isVoiceState = false;
        mBtnSwitchVoiceAndText.setSelected(isVoiceState);
        // Because mAudioPolicy is still INITED here, the switch button always starts hidden;
        // updateAudioPolicy is what shows it.
        if (mAudioPolicy == AUDIO_POLICY_CLOSED || mAudioPolicy == AUDIO_POLICY_INITED) {
            mBtnSwitchVoiceAndText.setVisibility(View.GONE);  // 未初始化/不支持语音，不显示语音输入
        }
        mQuickFucntionList = findViewById(R.id.quick_function_layout);
    }

    /**
     * Creates the VoiceStateView once on the root view and reuses it. It then asks
     * LjPermissionUtil for RECORD_AUDIO. If permission is denied, a dialog offers the system
     * settings; if granted, recording starts unless the press already ended. Exceptions from the
     * request are logged and swallowed, so in that case nothing is recorded.
     */
    private void onStartRecordVoice() {
        if (mVoiceStateView == null) {
            mVoiceStateView = new VoiceStateView(getContext(), getRootView());
        }

        // 录音动画显示前先判断权限
        isInterruptRecord = false;
        try {
            LjPermissionUtil.with(mActivity)
                    .requestPermissions(Manifest.permission.RECORD_AUDIO)
                    .onCallBack(new LjPermissionUtil.PermissionListener() {

                        @Override
                        public void onPermissionResult(List<String> granted, List<String> denied) {
                            Logg.i(TAG, "onPermissionResult");
                            // Any denied entry counts as denied; a null or empty denied list falls
                            // through to the grant branch.
                            if (denied != null && denied.size() > 0) {
                                List<String> permissionNames = PermissionUtil.transformText(mActivity, Manifest.permission.RECORD_AUDIO);
                                String message = mActivity.getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", permissionNames));
                                new AlertDialog.Builder(mActivity)
                                        .setCancelable(false)
                                        .setTitle(R.string.chatui_permission_tips)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                LjPermissionUtil.goToSettings(mActivity);
                                            }
                                        })
                                        .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                // Guards against a release or cancel that arrived while the
                                // permission request was pending.
                                if (!isInterruptRecord) {
                                    mVoiceStateView.startRecord(arecVersion, audioFormat);
                                }
                            }
                        }
                    })
                    .begin();
        } catch (Exception e) {
            Logg.e(TAG, "onStartRecordVoice error : ", e);
        }
    }

    /**
     * Marks the press as over before stopping, so a permission result that arrives later is
     * ignored; needSend false discards the recording.
     */
    private void onStopRecordVoice(boolean needSend) {
        isInterruptRecord = true;
        if (mVoiceStateView != null) {
            mVoiceStateView.stopRecord(needSend);
        }
    }

    /**
     * Only flags the press as interrupted. A running recording continues until release, which
     * stops it with needSend false.
     */
    private void onCancelRecordVoice() {
        isInterruptRecord = true;
    }

    /**
     * 在Activity的onRequestPermissionsResult中调用
     */
    public void onRecordVoiceRequestPermissionsResult(int requestCode,
                                                      String[] permissions,
                                                      int[] grantResults) {
        // requestCode and permissions are ignored and only grantResults[0] is read. An empty array
        // and a grant both start recording when a VoiceStateView exists. A null array or a denial
        // shows the no-permission dialog.
        if (grantResults != null && grantResults.length == 0) { // 用户取消了
            if (mVoiceStateView != null) {
                mVoiceStateView.startRecord(arecVersion, audioFormat);
            }
        } else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {   // 用户同意了
            if (mVoiceStateView != null) {
                mVoiceStateView.startRecord(arecVersion, audioFormat);
            }
        } else {  // 用户拒绝了
            new MyAlertDialog(mActivity)
                    .setSubTitle(R.string.chatui_chat_no_audio_permission_dialog_title)
                    .setMessage(R.string.chatui_chat_no_audio_permission_dialog_message)
                    .setNegativeButton(R.string.chatui_sure, null)
                    .show();
        }
    }

    public AtEditText getEditText() {
        return mEditChatMsg;
    }

    /**
     * Wires the edit text: the @ pattern and @ callback, a touch hook on ACTION_DOWN, the
     * byte-length filter, and a watcher that swaps the send and more buttons.
     */
    private void initEditTextView() {
        mEditChatMsg.setPattern(AT_REGEX);
        mEditChatMsg.setOnAtInputListener(new AtEditText.OnAtInputListener() {

            @Override
            public void oAtCharacterInput() {
                onAtCharacterInput();
            }
        });
        // Returning false keeps the edit text's own focus and cursor handling after the callback
        // is notified.
        mEditChatMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onEditTextTouched();
                        break;
                }
                return false;
            }
        });

        InputFilter[] filters = {new ByteLengthInputFilter(MSG_LENGTH_LIMIT_BYTES)};
        mEditChatMsg.setFilters(filters);
        // Blank text, as StringUtil.isBlanks sees it, shows the more button unless the account
        // menu sets hidePlusMenu. Any other text shows send and hides more; for example, typing
        // "hi" brings up send.
        mEditChatMsg.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isBlanks(s.toString())) {
                    mBtnChatSend.setVisibility(View.GONE);

                    if (mAccountMenuResult != null && mAccountMenuResult.hidePlusMenu) {
                        mBtnChatMoreFunction.setVisibility(View.GONE);
                    } else {
                        mBtnChatMoreFunction.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBtnChatSend.setVisibility(View.VISIBLE);
                    mBtnChatMoreFunction.setVisibility(View.GONE);
                }
                if (StringUtil.isBlanks(s.toString()) && mMsgAttrformComonLanguage) {
                    //清空输入
                    clearMsgAttrFromCommonLanguage();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_chat_send) {
            onSendButtonClicked();

        } else if (i == R.id.btn_chat_emoticon) {
            mBtnPressToSendVoice.setVisibility(View.GONE);
            mEditChatMsg.setVisibility(View.VISIBLE);
            onEmotionButtonClicked();

        } else if (i == R.id.btn_chat_more_function) {
            mBtnPressToSendVoice.setVisibility(View.GONE);
            mEditChatMsg.setVisibility(View.VISIBLE);
            onMoreButtonClicked();

        } else if (i == R.id.btn_chat_switch_voice_and_text) {
            // switchInputMode flips the state first, so the callback gets true when the bar has
            // just switched to the text box.
            switchInputMode();
            onShowInputButtonClicked(!isVoiceState);

        }
    }


    /**
     * Toggles between text mode, where the edit text is visible, and voice mode, where the
     * hold-to-talk button is visible, and mirrors the mode in the switch button's selected state.
     */
    private void switchInputMode() {
        isVoiceState = !isVoiceState;
        mBtnSwitchVoiceAndText.setSelected(isVoiceState);
        if (isVoiceState) {
            mBtnPressToSendVoice.setVisibility(View.VISIBLE);
            mEditChatMsg.setVisibility(View.GONE);
        } else {
            mBtnPressToSendVoice.setVisibility(View.GONE);
            mEditChatMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing in text mode, so calling it repeatedly is harmless.
     */
    public void resetTextInputMode() {
        if (!isVoiceState) {
            return;
        }
        switchInputMode();
    }

    @Override
    public void onItemClick(View view, ChatFunctionItem data) {
        setQuickFuncClickListener(data);
    }

    /**
     * Like the forwarding helpers below, this returns quietly when no ChatInputCallback is set, so
     * events that happen before setChatInputCallback are lost.
     */
    private void onAccountMenuClicked(AccountMenuButtonInfo menuInfo) {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onAccountMenuClicked(menuInfo);
    }

    private void onAccountSubMenuClicked(AccountMenuSubButtonInfo subMenuInfo) {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onAccountSubMenuClicked(subMenuInfo);
    }

    private void onMoreButtonClicked() {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onMoreButtonClicked();
    }

    private void onSendButtonClicked() {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onSendButtonClicked();
    }

    private void onEmotionButtonClicked() {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onEmotionButtonClicked();
    }

    private void onAtCharacterInput() {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onAtCharacterInput();
    }

    private void onShowInputButtonClicked(boolean isShowInput) {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onShowInputButtonClicked(isShowInput);
    }

    private void onEditTextTouched() {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onEditTextTouched();
    }

    private void onQuickFunctionItemClicked(ChatFunctionItem item) {
        if (mChatInputCallback == null) {
            return;
        }
        mChatInputCallback.onQuickFunctionItemClicked(item);
    }


    public void setChatInputCallback(ChatInputCallback chatInputCallback) {
        this.mChatInputCallback = chatInputCallback;
    }

    public Editable getText() {
        return mEditChatMsg.getText();
    }

    /**
     * Null text is ignored. The input filter can shorten the text, so the cursor goes to the
     * length actually stored, not text.length(); "abc" puts the cursor at 3.
     */
    public void setText(CharSequence text) {
        if (text == null) {
            return;
        }
        mEditChatMsg.setText(text);
        if (text.length() > 0) {
            mEditChatMsg.setSelection(mEditChatMsg.getText().length());
        }
    }

    /**
     * Asks ImeHelper for the keyboard now and again 50 ms later through postDelayed on this view.
     */
    public void showIme() {
        mImeHelper.showIme(mEditChatMsg);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImeHelper.showIme(mEditChatMsg);
            }
        }, 50);
    }

    public void hideIme() {
        mImeHelper.hideIme();
    }

    public void append(CharSequence text) {
        mEditChatMsg.append(text);
    }

    public int getSelectionStart() {
        return mEditChatMsg.getSelectionStart();
    }

    /**
     * Sends only a key-down DEL to the edit text, which it handles as a single backspace at the
     * cursor.
     */
    public void deleteText() {
        mEditChatMsg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public void setSelection(int index) {
        mEditChatMsg.setSelection(index);
    }

    public int length() {
        return mEditChatMsg.length();
    }

    public List<String> getAtList(boolean removeSpace) {
        return mEditChatMsg.getAtList(removeSpace);
    }

    /**
     * 刷新公众号信息
     */
    public void refreshInputLayout(boolean isOfficialAccount, AccountMenuResult menuResult) {
        showButtomMenu = true;
        if (isOfficialAccount) {
            refreshAccountMenu(menuResult);
        } else {
            ImageButton btnShowMenu = (ImageButton) findViewById(R.id.btn_chat_show_menu);
            btnShowMenu.setVisibility(View.GONE);
            btnShowMenu.setOnClickListener(null);
            mInputView.setVisibility(View.VISIBLE);
            mAccountMenuResult = null;
            // Restores the more button to match the current text, the same rule the text watcher
            // applies.
            mBtnChatMoreFunction.setVisibility(StringUtil.isBlanks(mEditChatMsg.getText().toString()) ? View.VISIBLE : View.GONE);
            if (mOfficialAccountInputView != null) {
                mOfficialAccountInputView.setVisibility(View.GONE);
            }
        }
        showQuickFunction();
    }

    /**
     * Null for plain conversations; the text watcher reads its hidePlusMenu flag.
     */
    private AccountMenuResult mAccountMenuResult;

    /**
     * 刷新公众号菜单的展示效果
     * 目前展示规则：
     * 1、如果设置了输入框不展示，按钮的个数不为0，切换按钮、菜单按钮都不展示、only展示菜单按钮
     * 2、如果设置了输入框展示，按钮的个数不为0，切换按钮、菜单按钮都展示、点击菜单按钮可以切换到菜单按钮，点击切换按钮展示回输入框
     * 3、如果设置了输入框展示，按钮的个数为0，切换按钮、菜单按钮都不展示，只展示输入框
     * 4、如果设置了输入框不展示，按钮的个数为0，整个输入区域隐藏
     */
    private void refreshAccountMenu(AccountMenuResult menuResult) {
        // The ViewStub is inflated once; afterwards findViewById no longer finds the stub, and the
        // inflated view is reused.
        mAccountMenuResult = menuResult;
        if (mOfficialAccountInputView == null) {
            ViewStub vsOfficialAccount = (ViewStub) findViewById(R.id.official_account_viewstub);
            if (vsOfficialAccount != null) {
                mOfficialAccountInputView = vsOfficialAccount.inflate();
            }
        }
        boolean inputLayoutVisible = false;
        int menuCount = 0;
        boolean hasMenu = false;
        boolean buttonVisible = false;
        if (mAccountMenuResult != null) {
            inputLayoutVisible = mAccountMenuResult.chatSwitch;
            // A missing menu or button list counts as zero buttons, so hasMenu is false.
            menuCount = mAccountMenuResult.menu != null && mAccountMenuResult.menu.button != null ? mAccountMenuResult.menu.button.size() : 0;
            hasMenu = menuCount != 0;
            buttonVisible = inputLayoutVisible && hasMenu;
        }
        // Example: chatSwitch true with two buttons makes buttonVisible true. Both toggle buttons
        // appear; the input one slides the text box in, and the menu one tells the callback false
        // and slides the menu bar in.
        if (buttonVisible) {
            findViewById(R.id.btn_chat_show_menu).setVisibility(View.VISIBLE);
            ImageButton btnShowInput = (ImageButton) findViewById(R.id.btn_chat_show_input);
            btnShowInput.setVisibility(View.VISIBLE);
            btnShowInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputViewWithAnimation(mOfficialAccountInputView, mInputView);
                }
            });

            ImageButton btnShowMenu = (ImageButton) findViewById(R.id.btn_chat_show_menu);
            btnShowMenu.setVisibility(View.VISIBLE);
            btnShowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShowInputButtonClicked(false);
                    showInputViewWithAnimation(mInputView, mOfficialAccountInputView);
                }
            });
        } else {
            findViewById(R.id.btn_chat_show_menu).setVisibility(View.GONE);
            ImageButton btnShowInput = (ImageButton) findViewById(R.id.btn_chat_show_input);
            btnShowInput.setVisibility(View.GONE);
            btnShowInput.setOnClickListener(null);

            ImageButton btnShowMenu = (ImageButton) findViewById(R.id.btn_chat_show_menu);
            btnShowMenu.setVisibility(View.GONE);
            btnShowMenu.setOnClickListener(null);
        }
        // This runs before the hasMenu check below, so when both the input and a menu are allowed,
        // the menu bar is what shows first.
        if (inputLayoutVisible) {
            mEditChatMsg.setHint(R.string.chatui_chat_send_msg_to_account);
            mInputView.setVisibility(View.VISIBLE);
        } else {
            mInputView.setVisibility(View.GONE);
        }
        if (hasMenu) {
            mInputView.setVisibility(GONE);
            mOfficialAccountInputView.setVisibility(View.VISIBLE);
        } else {
            mOfficialAccountInputView.setVisibility(View.GONE);
        }
        if (mAccountMenuResult != null && mAccountMenuResult.hidePlusMenu) {
            mBtnChatMoreFunction.setVisibility(View.GONE);
        } else {
            mBtnChatMoreFunction.setVisibility(View.VISIBLE);
        }
        // Removes old menu items back to front so the indices stay valid; only LinearLayout
        // children, which are the ones this method adds, are removed.
        LinearLayout menuLl = (LinearLayout) mOfficialAccountInputView.findViewById(R.id.official_account_input_menu_ll);
        for (int i = menuLl.getChildCount() - 1; i >= 0; i--) {
            if (menuLl.getChildAt(i) instanceof LinearLayout) {
                menuLl.removeView(menuLl.getChildAt(i));
            }
        }
        // Example: five buttons from the server become three.
        menuCount = menuCount > MAX_ACCOUNT_MENU_ITEM_NUM ? MAX_ACCOUNT_MENU_ITEM_NUM : menuCount;
        for (int i = 0; i < menuCount; i++) {
            final AccountMenuButtonInfo buttonInfo = mAccountMenuResult.menu.button.get(i);
            // Each wrapper gets width 0 and weight 1, so the shown buttons split the bar's width
            // equally.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setGravity(Gravity.CENTER);
            final TextView btn = new TextView(getContext());
            btn.setGravity(Gravity.CENTER);
            btn.setText(buttonInfo.name);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btn.setTextColor(getResources().getColor(R.color.chatui_black_394043)); // #394043
            btn.setSingleLine(true);
            // A button with sub-buttons gets the arrow drawable in its left compound slot and
            // opens the pop-up; one without them reports the click and closes any open pop-up.
            if (CollectionUtil.isNotEmpty(buttonInfo.sub_button)) {
                Drawable rightArrowDrawable = getContext().getResources().getDrawable(
                        R.drawable.chatui_ic_account_more_menu);
                rightArrowDrawable.setBounds(0, 0, rightArrowDrawable.getMinimumWidth(),
                        rightArrowDrawable.getMinimumHeight());
                btn.setCompoundDrawables(rightArrowDrawable, null, null, null);
                btn.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 5));
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOfficialAccountPopMenu(v, buttonInfo);
                    }
                });
            } else {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAccountMenuClicked(buttonInfo);
                        if (mAccountMenuPopupWindow != null) {
                            mAccountMenuPopupWindow.dismiss();
                        }
                    }
                });
            }
            layout.addView(btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            menuLl.addView(layout, params);
        }

        // With neither input nor menu, the whole bar is hidden and showButtomMenu stops
        // showQuickFunction and closeQuickFunction from showing it again.
        if (!inputLayoutVisible && !hasMenu) {
            showButtomMenu = false;
            setVisibility(View.GONE);
        } else {
            showButtomMenu = true;
            setVisibility(View.VISIBLE);
        }
    }

    private PopupWindow mAccountMenuPopupWindow;
    private LinearLayout mAccountPopMenuLayout;

    /**
     * The layout and the PopupWindow are each created once; the items are rebuilt on every call.
     * At most five sub-buttons are shown, with a divider only between neighbours, so three items
     * get two dividers. Each click looks the sub-button up again by position in
     * buttonInfo.sub_button.
     */
    private void showOfficialAccountPopMenu(View v, AccountMenuButtonInfo buttonInfo) {
        if (mAccountPopMenuLayout == null) {
            mAccountPopMenuLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.chatui_chat_account_pop_menu, null);
            mAccountPopMenuLayout.setMinimumWidth(DensityUtil.dip2px(getContext(), 92));
        }
        int subMenuSize = buttonInfo.sub_button.size();
        subMenuSize = subMenuSize > MAX_ACCOUNT_POP_MENU_ITEM_NUM ? MAX_ACCOUNT_POP_MENU_ITEM_NUM : subMenuSize;
        mAccountPopMenuLayout.removeAllViews();
        for (int i = 0; i < subMenuSize; i++) {
            final AccountMenuSubButtonInfo subButtonInfo = buttonInfo.sub_button.get(i);
            TextView subBtn = new TextView(getContext());
            subBtn.setGravity(Gravity.CENTER);
            subBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            subBtn.setTextColor(getResources().getColor(R.color.chatui_black_394043)); // #394043
            subBtn.setSingleLine(true);
            subBtn.setText(subButtonInfo.name);
            final int position = i;
            subBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAccountSubMenuClicked(buttonInfo.sub_button.get(position));
                    if (mAccountMenuPopupWindow != null) {
                        mAccountMenuPopupWindow.dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams subBtnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil
                    .dip2px(getContext(), 40));
            subBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
            subBtnParams.leftMargin = DensityUtil.dip2px(getContext(), 16);
            subBtnParams.rightMargin = DensityUtil.dip2px(getContext(), 16);
            mAccountPopMenuLayout.addView(subBtn, subBtnParams);

            if (i < subMenuSize - 1) {
                View divider = new View(getContext());
                divider.setBackgroundResource(R.drawable.chatui_chat_account_menu_divider);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext()
                        , 62), DensityUtil.dip2px(getContext(), 0.5f));
                dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
                mAccountPopMenuLayout.addView(divider, dividerParams);
            }
        }

        if (mAccountMenuPopupWindow == null) {
            mAccountMenuPopupWindow = new PopupWindow(mAccountPopMenuLayout,
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Focusable together with a background drawable makes a touch outside the pop-up close
            // it.
            mAccountMenuPopupWindow.setFocusable(true);
            mAccountMenuPopupWindow.setOutsideTouchable(false);
            mAccountMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());  // 响应菜单外点击区域
        }
        // 在菜单按钮上方居中显示
        mAccountPopMenuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the width before the pop-up is laid out. With BOTTOM
        // and LEFT gravity, x is measured from the window's left edge and y from its bottom.
        // Example: v.getX() of 120, width 240 and pop-up width 180 give x = 120 + 120 - 90 = 150;
        // y is v's height plus 5 dp.
        mAccountMenuPopupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, (int) (v.getX() + v.getWidth() / 2
                - mAccountPopMenuLayout.getMeasuredWidth() / 2), v.getHeight() + DensityUtil.dip2px(getContext(), 5));
    }

    /**
     * After 100 ms, swaps visibility and slides toShow up from one measured height below its place
     * to its resting position.
     */
    private void showInputViewWithAnimation(final View toHide, final View toShow) {
        toShow.postDelayed(new Runnable() {
            @Override
            public void run() {
                toHide.setVisibility(View.GONE);
                toShow.setVisibility(View.VISIBLE);
                toHide.clearAnimation();
                toShow.setTranslationY(toShow.getMeasuredHeight());
                toShow.animate().translationY(0f).start();
            }
        }, 100);
    }

    /**
     * 快捷功能显示
     */
    private void notifyQuickFunctionLayout() {
        // The list is refilled from ChatFunctionManager for mConvBean; a null or empty result
        // hides the strip.
        if (mQuickFuncDataList != null) {
            mQuickFuncDataList.clear();
        }
        mQuickFuncDataList = ChatFunctionManager.getInstance().getQuickFunctionItems(mConvBean);
        if (mQuickFuncDataList == null || mQuickFuncDataList.size() == 0) {
            closeQuickFunction();
            Logg.i(TAG, "notifyQuickFunctionLayout QuickFun no item");
        } else {
            // The adapter is created once with the conversation current at that time; later calls
            // only hand it new data.
            if (mQuickAdapter == null) {
                mQuickAdapter = new ChatQuickFunctionAdapter(getContext(), mConvBean, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mQuickFucntionList.setLayoutManager(layoutManager);
                mQuickFucntionList.setAdapter(mQuickAdapter);
            }
            mQuickAdapter.setDatas(mQuickFuncDataList);
        }
    }

    /**
     * Only stored and returned here; onConvEnter clears it.
     */
    private SmartAssistantNoticeItemClickEvent mSmartAssistantNoticeItemClickEvent;

    public SmartAssistantNoticeItemClickEvent getSmartAssistantNoticeItemClickEvent() {
        return mSmartAssistantNoticeItemClickEvent;
    }

    public void setSmartAssistantNoticeItemClickEvent(SmartAssistantNoticeItemClickEvent smartAssistantNoticeItemClickEvent) {
        this.mSmartAssistantNoticeItemClickEvent = smartAssistantNoticeItemClickEvent;
    }

    private String mMsgAttr;

    public String getmMsgAttr() {
        return mMsgAttr;
    }

    /**
     * Unlike setMsgAttr, this leaves the common-language flag as it was.
     */
    public void setmMsgAttr(String mMsgAttr) {
        this.mMsgAttr = mMsgAttr;
    }

    public void setMsgAttr(String msgAttr,boolean formComonLanguage) {
        this.mMsgAttrformComonLanguage = formComonLanguage;
        this.mMsgAttr = msgAttr;
    }

    /**
     * Has no effect unless the current mMsgAttr was set as coming from common language.
     */
    public void clearMsgAttrFromCommonLanguage() {
        if (mMsgAttrformComonLanguage) {
            this.mMsgAttr = null;
            mMsgAttrformComonLanguage = false;
        }
    }

    private ConvBean mConvBean;

    /**
     * Resets the per-conversation fields but does not refresh the views; red point and quick
     * functions use the new conversation on their next refresh.
     */
    public void onConvEnter(ConvBean convBean, String cityId) {
        this.mConvBean = convBean;
        mSmartAssistantNoticeItemClickEvent = null;
        mMsgAttr = null;
    }

    private int mAudioPolicy = AUDIO_POLICY_INITED;

    /**
     * Resets the policy and forces text mode with the switch button hidden; with initAudioPolicy,
     * it is the only way to leave AUDIO_POLICY_CLOSED, because updateAudioPolicy keeps that value.
     */
    public void initAudioPolicyUI() {
        mAudioPolicy = AUDIO_POLICY_INITED;
        mBtnPressToSendVoice.setVisibility(View.GONE);
        isVoiceState = false;
        mBtnSwitchVoiceAndText.setSelected(isVoiceState);
        mBtnSwitchVoiceAndText.setVisibility(View.GONE);
        mEditChatMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Resets only the stored value and leaves the views unchanged.
     */
    public void initAudioPolicy() {
        mAudioPolicy = AUDIO_POLICY_INITED; // 初始化为0
    }

    // 设置录音
    public void updateRecorderConfig(String arecVersion, String audioFormat) {
        Logg.e(TAG, "updateRecorderConfig:version = " + arecVersion + ";format = " + audioFormat);
        this.arecVersion = arecVersion;
        this.audioFormat = audioFormat;
    }

    /**
     * CLOSED is kept until an init method resets it. A request for NOLIMITED while group-limited
     * is ignored; for example, LIMITED_GROUPD followed by NOLIMITED stays group-limited, while
     * LIMITED_GROUPD followed by LIMITED is applied. AUDIO_POLICY_INITED is stored but matches no
     * case, so no view changes.
     */
    public void updateAudioPolicy(@AudioPolicy int audioPolicy) {
        if (mAudioPolicy == AUDIO_POLICY_CLOSED) {  // 关闭不可再开启
            return;
        }

        if (mAudioPolicy == AUDIO_POLICY_LIMITED_GROUPD && audioPolicy == AUDIO_POLICY_LIMITED_NOLIMITED && audioPolicy != AUDIO_POLICY_INITED) {
            return;   // 在群被限制了，不可再改变。
        }

        mAudioPolicy = audioPolicy;
        //1.开启按钮是否显示。关闭的不显示
        switch (mAudioPolicy) {
            case AUDIO_POLICY_CLOSED:
                mBtnSwitchVoiceAndText.setVisibility(View.GONE);
                mBtnPressToSendVoice.setVisibility(View.GONE);
                isVoiceState = false;
                mBtnSwitchVoiceAndText.setSelected(isVoiceState);
                mEditChatMsg.setVisibility(View.VISIBLE);
                break;
            case AUDIO_POLICY_LIMITED:
            case AUDIO_POLICY_LIMITED_GROUPD:
            // The three non-closed values show the switch button and reset the mode flag to text,
            // leaving the edit text and the voice button's visibility as they are; the touch
            // listener applies the limits on press.
            case AUDIO_POLICY_LIMITED_NOLIMITED:
                mBtnSwitchVoiceAndText.setVisibility(View.VISIBLE);
                isVoiceState = false;
                mBtnSwitchVoiceAndText.setSelected(isVoiceState);
                break;
        }
    }

    /**
     * Set by refreshInputLayout and refreshAccountMenu; while false, showQuickFunction and
     * closeQuickFunction do nothing.
     */
    private boolean showButtomMenu = true;

    /**
     * Stops any recording without sending and removes the VoiceStateView's tip view; it does
     * nothing if no press ever created one.
     */
    public void release() {
        if (mVoiceStateView != null) {
            mVoiceStateView.stopRecord(false);
            mVoiceStateView.destroyTipView();
        }
    }
////////////////////////////////////红点////////////////////////////////////////////////////////////

    public void notifyRedPointUpdate() {
        // Returns until onConvEnter supplies a conversation. Otherwise it builds a
        // FunctionMoreRedPoint from the conversation's inner items, shows the dot unless they are
        // all read, and redraws the quick-function items.
        if (mConvBean == null) {
            return;
        }
        List<ChatFunctionItem> rightItems = ChatFunctionManager.getInstance().getInnerFunctionItems(mConvBean);
        mFunctionMoreRedPoint = new FunctionMoreRedPoint(rightItems);
        mMoreFunctionRedPointView.setVisibility(mFunctionMoreRedPoint.isRead() ? GONE : VISIBLE);
        if (mQuickAdapter != null) {
            mQuickAdapter.notifyDataSetChanged();
        }
    }
}
