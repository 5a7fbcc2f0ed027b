/*
 * Screen where the user writes a new saved phrase or edits an existing one for a conversation,
 * then sends it to the server. Callers launch it with the Intent from buildAddPhrasIntent or
 * buildEditPhrasIntent. onCreate copies those extras into fields, and init wires the title bar,
 * text box and character counter. Save calls savePhrase, which checks the trimmed length, shows
 * the loading view and then calls addUsefulExpression or setUsefulExpression. When the server
 * returns errno 0, the activity sets RESULT_OK and finishes. Requests run on the IM scheduler,
 * deliver on the main thread, and are kept in mCompositeSubscription so that onDestroy can cancel
 * them.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 常用语设置修改
 */
public class CommonLanguageModifyActivity extends ChatUiBaseActivity implements TextWatcher,
        View.OnClickListener {
    /**
     * Longest trimmed phrase that savePhrase accepts; afterTextChanged also shows it as the
     * counter's denominator.
     */
    private static final int TOTAL_NUM = 200;
    /**
     * Intent extra keys, written by the two builder methods and read back in onCreate.
     */
    public static final String IS_ADD = "phrase_is_add";
    public static final String PHRASE_ID = "phrase_id";
    public static final String PHRASE_CONTENT = "phrase_content";
    public static final String CONV_ID = "conv_id";
    public static final String CONV_PORT = "conv_port";
    public static final String CONV_TYPE = "convType";
    public static final String CONV_ATTR = "convAttr";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Id of the phrase being edited; the add builder sets no PHRASE_ID, so it is null in add mode,
     * and only setUsefulExpression sends it.
     */
    public String mId;
    /**
     * Original phrase text; onBackClick compares it with the edit box to decide whether there are
     * unsaved changes.
     */
    public String mPhrase;
    public String mConvId;
    public String mPort;
    private int mConvType;
    private String mConvAttr;
    /**
     * Chooses the title text and which request savePhrase sends.
     */
    private boolean mIsAdd;

    private EditText mContentEditText;
    private TextView mTitleTextView;
    private ModalLoadingView progressBar;

    /**
     * Holds in-flight requests so onDestroy can unsubscribe them, which stops their callbacks from
     * acting on a finished screen.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new
            TrimOnAddCompositeSubscription();
    private TextView mSaveTextView;
    private TextView mNumTextView;
    private ImeHelper mImeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9732, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.chatui_tv_green_normal);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_useful_expression_edit);
        mId = getIntent().getStringExtra(PHRASE_ID);
        mPhrase = getIntent().getStringExtra(PHRASE_CONTENT);
        mConvId = getIntent().getStringExtra(CONV_ID);
        // Conversation type falls back to 1 when the extra is absent.
        mConvType = getIntent().getIntExtra(CONV_TYPE, 1);
        mConvAttr = getIntent().getStringExtra(CONV_ATTR);
        mPort = getIntent().getStringExtra(CONV_PORT);
        mIsAdd = getIntent().getBooleanExtra(IS_ADD, false);

        // init reads mIsAdd and mPhrase, so the extras must be loaded before it runs.
        init();
    }

    /**
     * Add-mode launch Intent: it carries conversation data but no phrase id or content.
     */
    public static Intent buildAddPhrasIntent(Context context,String convId,String convAttr, int convType, String convPort){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, convId, convAttr, new Integer(convType), convPort}, null, changeQuickRedirect, true, 9733, new Class[]{Context.class, String.class, String.class, int.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, CommonLanguageModifyActivity.class);
        intent.putExtra(IS_ADD, true);
        intent.putExtra(CONV_ID,convId);
        intent.putExtra(CONV_ATTR,convAttr);
        intent.putExtra(CONV_TYPE,convType);
        intent.putExtra(CONV_PORT,convPort);
        return intent;
    }

    /**
     * Edit-mode launch Intent: it also carries the phrase id and its current text, which the
     * screen preloads and sends back with the update.
     */
    public static Intent buildEditPhrasIntent(Context context,String phraseId, String phraseContent,String convId,String convAttr, int convType, String convPort){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, phraseId, phraseContent, convId, convAttr, new Integer(convType), convPort}, null, changeQuickRedirect, true, 9734, new Class[]{Context.class, String.class, String.class, String.class, String.class, int.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, CommonLanguageModifyActivity.class);
        intent.putExtra(PHRASE_ID,phraseId);
        intent.putExtra(PHRASE_CONTENT,phraseContent);
        intent.putExtra(IS_ADD, false);
        intent.putExtra(CONV_ATTR,convAttr);
        intent.putExtra(CONV_TYPE,convType);
        intent.putExtra(CONV_ID,convId);
        intent.putExtra(CONV_PORT,convPort);
        return intent;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels any pending add or update so its result no longer reaches this activity.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9736, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The system back key goes through the same unsaved-changes check as the title back
        // button.
        onBackClick();
    }


    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 返回按钮
        TextView backView = findView(R.id.base_title_action_back);
        backView.setOnClickListener(this);
        backView.setText(R.string.chatui_action_back);
        mTitleTextView = findView(R.id.base_title_center_title);
        if (mIsAdd) {
            mTitleTextView.setText(R.string.chatui_add_useful_expressions);
        } else {
            mTitleTextView.setText(R.string.chatui_modify_useful_expressions);
        }

        findView(R.id.base_title_right_text_btn).setOnClickListener(this);
        findView(R.id.base_title_right_text_btn).setVisibility(View.VISIBLE);
        findView(R.id.chatui_base_title_ll_search).setVisibility(View.GONE);
        mSaveTextView = findViewById(R.id.base_title_right_text_btn);
        mSaveTextView.setText(R.string.chatui_save);

        mNumTextView = findViewById(R.id.tv_num);

        mContentEditText = (EditText) findViewById(R.id.et_content);
        // The listener is added before setText, so afterTextChanged runs for the preloaded text
        // and sets the counter and the Save button state straight away.
        mContentEditText.addTextChangedListener(this);
        mContentEditText.setText(StringUtil.trim(mPhrase));
        // 将光标置于文本最后
        mContentEditText.setSelection(StringUtil.trim(mContentEditText.getText().toString()).length());
        progressBar = new ModalLoadingView(this);
        mImeHelper = new ImeHelper(this);

        // 延迟100ms后自动弹出键盘
        mContentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9744, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mImeHelper.showIme(mContentEditText);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // If the analytics bridge returns 1, the click is treated as consumed and neither back nor
        // save runs.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this) ){
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9738, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            onBackClick();
        } else if (id == R.id.base_title_right_text_btn) {
            savePhrase();
        }
    }

    private void onBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the keyboard first, so it is closed whether the dialog appears or the screen
        // finishes.
        mImeHelper.hideIme();
        // The trimmed original is compared with the untrimmed box text; for an original "hi",
        // typing "hi " counts as a change and brings up the prompt.
        if (!TextUtils.equals(StringUtil.trim(mPhrase), mContentEditText.getText().toString())) {
            // The positive button ("continue writing") only dismisses the dialog so the user stays
            // on the screen; the negative button finishes without saving.
            new MyAlertDialog(this).setMessage(R.string.chatui_user_card_back_tip)
                    .setPositiveButton(R.string.chatui_write_continue, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which) ){
                                return;
                            }
                        }
                    })
                    .setNegativeButton(R.string.chatui_action_back, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which) ){
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9745, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            finish();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    // 保存设置的常用语
    private void savePhrase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Limits are checked on trimmed text: 201 characters after trimming gets the too-long
        // toast, and text of only spaces trims to 0 and gets the too-short toast.
        String content = StringUtil.trim(mContentEditText.getText().toString());
        if (content.length() > TOTAL_NUM) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_input_limit);
            return;
        }
        if (content.length() == 0) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_inout_limit_less);
            return;
        }
        progressBar.show();
        // The request sends the untrimmed text, so leading and trailing spaces reach the server
        // even though the length checks ignored them.
        String content_origin = mContentEditText.getText().toString();
        if (mIsAdd) {
            // The save-click analytics event fires before the request, whether or not the save
            // later succeeds.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onAddPhraseSaveClick( mConvId, mConvAttr, mConvType);
            addUsefulExpression(mConvId, mPort, content_origin);
        } else {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onEditPhraseSaveClick( mConvId, mConvAttr, mConvType);
            setUsefulExpression(content_origin);
        }
    }

    /**
     * 设置修改常用语
     */
    private void setUsefulExpression(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 9741, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Update request carrying the conversation id, port, new text and mId to identify which
        // phrase to change.
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .setUsefulExpression(mConvId, mPort, content, mId)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9746, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The loading view is dismissed for every response; a null response then
                        // leaves the screen open with no message.
                        progressBar.dismiss();
                        if (info == null) {
                            return;
                        }

                        // errno 0 means success; any other value shows the server's error text and
                        // keeps the screen open so the user can retry.
                        if (info.errno == 0) {
                            ToastUtil.toast(CommonLanguageModifyActivity.this, R.string
                                    .chatui_modify_useful_expressions_succeed);
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onEditPhraseSaveSuccess( mConvId, mConvAttr, mConvType);
                            // RESULT_OK lets a caller that started this screen for a result know
                            // the phrase was saved.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toast(CommonLanguageModifyActivity.this, info.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 9747, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On a failed request the loading view is dismissed and the error is
                        // logged, but the user sees no toast.
                        progressBar.dismiss();
                        Logg.e(TAG, "setUsefulExpression error ", throwable);
                    }
                }));
    }

    /**
     * 添加常用语
     */
    private void addUsefulExpression(String convId,String port, String content) {
        if (PatchProxy.proxy(new Object[]{convId, port, content}, this, changeQuickRedirect, false, 9742, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Add request: it sends the conversation id, port and text but no phrase id, and it reads
        // mConvId and mPort rather than the convId and port parameters.
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .addUsefulExpression(mConvId, mPort, content)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9748, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Same handling as the update callback: dismiss the loading view, do
                        // nothing more on a null response, and finish with RESULT_OK only on errno
                        // 0.
                        progressBar.dismiss();
                        if (info == null) {
                            return;
                        }
                        if (info.errno == 0) {
                            ToastUtil.toast(CommonLanguageModifyActivity.this, R.string
                                    .chatui_add_useful_expressions_succeed);
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onAddPhraseSaveSuccess( mConvId, mConvAttr, mConvType);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toast(CommonLanguageModifyActivity.this, info.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 9749, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        progressBar.dismiss();
                        Logg.e(TAG, "addUsefulExpression error ", throwable);
                    }
                }));
    }

    /**
     * Left empty because TextWatcher requires it; all the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9743, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Save is enabled only when the trimmed text is non-empty. The counter shows the untrimmed
        // length, so "  ab" shows 4/200 while savePhrase would measure 2.
        String content = StringUtil.trim(mContentEditText.getText().toString());
        mSaveTextView.setEnabled(!StringUtil.isEmpty(content));
        mNumTextView.setText(mContentEditText.getText().toString().length() + "/" + TOTAL_NUM);
    }
}
