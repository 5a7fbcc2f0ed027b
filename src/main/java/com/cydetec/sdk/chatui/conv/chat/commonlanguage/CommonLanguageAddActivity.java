/*
 * Lets the user type a new common phrase and save it to the server. The save path trims the input
 * and checks that its length is between 1 and TOTAL_NUM. It then shows a modal loading view and
 * sends the text through ChatCommonLanguageInfoApi.addUsefulExpression, with network work on the
 * IM scheduler and results on the main thread. On a zero errno it posts
 * RefreshChatCommonLanguageEvent so open phrase lists reload, then closes the screen. A
 * TextWatcher keeps the character counter and the save button's enabled state in step with the
 * text, and the pending request is held in a composite subscription that onDestroy cancels.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.RefreshChatCommonLanguageEvent;
import com.cydetec.sdk.chatui.conv.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageAddActivity extends ChatUiBaseActivity implements TextWatcher, View.OnClickListener {

    private TextView mTitleTextView;
    private TextView mSaveTextView;
    private EditText et_content;
    private TextView mNumTextView;
    /**
     * Upper bound on the trimmed phrase length. For example, 201 characters left after trimming
     * produce the limit toast and send nothing.
     */
    private static final int TOTAL_NUM = 200;
    private ModalLoadingView progressBar;

    /**
     * Holds the add request so that leaving the screen cancels it instead of letting callbacks
     * touch a finished activity.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views inflated
        // next pick it up.
        setTheme(R.style.chatui_tv_green_normal);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_useful_expression_edit);
        init();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes only when a save was actually started; otherwise the composite is empty.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void init() {
        //*** 顶部工具条初始化
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = (TextView) findView(R.id.base_title_center_title);
        mTitleTextView.setText(R.string.chatui_add_useful_expressions);
        findView(R.id.base_title_right_text_btn).setOnClickListener(this);
        findView(R.id.base_title_right_text_btn).setVisibility(View.VISIBLE);
        mSaveTextView = (TextView) findViewById(R.id.base_title_right_text_btn);
        mSaveTextView.setOnClickListener(this);
        mSaveTextView.setText(R.string.chatui_save);
        mNumTextView = (TextView) findViewById(R.id.tv_num);

        et_content = (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(this);

        // Puts the cursor at the length of the trimmed text, which is 0 for the empty field shown
        // at start.
        et_content.setSelection(StringUtil.trim(et_content.getText().toString()).length());

    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.base_title_right_text_btn) {
            editUsefulExpression();
        }
    }

    /**
     * Validation runs on the trimmed text, so "  hi  " is sent as "hi" (length 2), while an
     * all-space input is trimmed to length 0 and gets the too-short toast.
     */
    private void editUsefulExpression() {
        String contentStr = StringUtil.trim(et_content.getText().toString());
        if (contentStr.length() > TOTAL_NUM) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_input_limit);
            return;
        }
        if (contentStr.length() == 0) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_inout_limit_less);
            return;

        }
        // A new loading view is created for each save; both callbacks of addUsefulExpression
        // dismiss it.
        progressBar = new ModalLoadingView(this);
        progressBar.show();
        mCompositeSubscription.add(addUsefulExpression(contentStr));
    }

    /**
     * The request runs on the IM scheduler and its callbacks run on the main thread, so they can
     * touch views, toasts and finish().
     */
    private Subscription addUsefulExpression(String content) {
        return IMNetManager.getInstance()
                .createApi(ChatCommonLanguageInfoApi.class)
                .addUsefulExpression(content)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo response) {
                        // The dialog is dismissed for every response. With a non-zero errno
                        // nothing else happens and the screen stays open, so the user can retry.
                        progressBar.dismiss();
                        if (response != null && response.errno == 0) {
                            // The refresh event makes subscribers such as CommonLanguageFragment
                            // fetch the list again, so the new phrase appears there.
                            EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
                            ToastUtil.toast(CommonLanguageAddActivity.this, R.string.chatui_add_useful_expressions_succeed);
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the dialog is closed and the text stays in
                        // place.
                        progressBar.dismiss();
                        Logg.e(TAG, "editUsefulExpression error ", throwable);
                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled only while the trimmed text is non-empty. The counter uses the untrimmed
        // length, so "ab " shows 3/200 even though 2 characters would be sent.
        String content = StringUtil.trim(et_content.getText().toString());
        mSaveTextView.setEnabled(!StringUtil.isEmpty(content));
        mNumTextView.setText(et_content.getText().toString().length() + "/" + "200");

    }

    /**
     * Only afterTextChanged does work; these two bodies exist to satisfy TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
