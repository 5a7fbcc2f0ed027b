/*
 * Shows and edits the auto-reply setting, which has three parts: an on/off switch, a wait time in
 * minutes, and a reply text checked against a 70-character limit. onCreate binds the views, then
 * getAutoReplySetting reads the values held by MsgOptionsConfigSP and starts a server query, and
 * initView draws those first values. When the query succeeds, its callback overwrites the three
 * fields, redraws through initReplyData and writes the server values back to MsgOptionsConfigSP.
 * The title's finish button checks the text first; only if the text passes are the fields stored
 * and sent to the server, and the screen closes on success. The fields mIsAutoReply,
 * mAutoReplyTime and mAutoReplyContent are shared by every handler and hold the values that get
 * saved.
 */
package com.cydetec.sdk.chatui.component.option;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.AutoReplyBean;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AutoReplyActivity extends ChatUiBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Maximum reply length. It is used both for the "n/70" counter and for the check in
     * saveAutoReplyContent. The box itself is not limited here, so longer text can be typed and
     * only saving refuses it.
     */
    private static final int TOTAL_NUM = 70;
    private LinearLayout ll_auto_reply;
    private CheckBox cb_reply;
    private TextView tv_auto_reply_min;
    private ImageView btn_add_min;
    private ImageView btn_sub_min;
    private TextView btn_edit;
    private TextView tv_num;
    private EditText et_reply_content;

    private boolean mIsAutoReply; //是否开启自动回复
    private int mAutoReplyTime; //自动回复间隔时间
    private String mAutoReplyContent;    //自动回复内容
    /**
     * Whether the reply box is in edit mode; btn_edit toggles it. initView does not call
     * updateEditBtn, so the box starts with whatever enabled state the layout gives it.
     */
    private boolean mIsCanEdit = false;

    /**
     * At most one modal loading view exists at a time; null means none is showing.
     */
    private ModalLoadingView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent theme with no title bar, a transparent background and no window animation
        // let the screen appear over the previous one without a transition.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.chatui_activity_setting_auto_reply);

        // bindView must run before getAutoReplySetting, because the query's success callback calls
        // initReplyData on these views.
        bindView();
        getAutoReplySetting();
        initView();
    }

    private void bindView() {
        ll_auto_reply = findViewById(R.id.ll_auto_reply);
        cb_reply = findViewById(R.id.cb_reply);
        btn_add_min = findViewById(R.id.btn_add_min);
        btn_sub_min = findViewById(R.id.btn_sub_min);
        tv_auto_reply_min = findViewById(R.id.tv_auto_reply_min);
        btn_edit = findViewById(R.id.btn_edit);
        tv_num = findViewById(R.id.tv_num);
        et_reply_content = findViewById(R.id.et_reply_content);
    }

    private void initView() {
        ((TextView) findView(R.id.base_title_center_title)).setText(getString(R.string.chatui_title_set_auto_reply));
        btn_edit.setOnClickListener(this);
        btn_sub_min.setOnClickListener(this);
        btn_add_min.setOnClickListener(this);

        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView top_submmit_btn = (TextView) findView(R.id.base_title_right_text_btn);
        top_submmit_btn.setVisibility(View.VISIBLE);
        top_submmit_btn.setText(getString(R.string.chatui_finish));
        top_submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored or sent unless the text passes: over-long text shows a toast
                // and stops here, and blank text is replaced by the default reply.
                if (saveAutoReplyContent()) {
                    saveAutoReplySetting();
                }
            }
        });

        cb_reply.setOnCheckedChangeListener(this);
        et_reply_content.addTextChangedListener(mReplyContentWatcher);

        // Draws the values read from MsgOptionsConfigSP; the server values replace them later if
        // the query succeeds.
        initReplyData(mAutoReplyTime, mAutoReplyContent);
    }

    /**
     * The switch state comes from the mIsAutoReply field, while time and content come from the
     * arguments. setText fires the watcher, so the counter also updates there, e.g. "Busy now"
     * gives "8/70".
     */
    private void initReplyData(int time, String content) {
        ll_auto_reply.setVisibility(mIsAutoReply ? View.VISIBLE : View.GONE);
        cb_reply.setChecked(mIsAutoReply);

        updateReplyMin(time);
        updateReplyContent(content);
        tv_num.setText(et_reply_content.getText().toString().length() + "/" + TOTAL_NUM);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();

        } else if (i == R.id.btn_add_min) {
            // The buttons keep the time within 1 to 10 minutes: at 10, plus does nothing. Values
            // loaded from storage or the server are not clamped, so a stored 15 stays 15 until
            // minus lowers it to 14.
            if (mAutoReplyTime < 10) {
                mAutoReplyTime += 1;
                updateReplyMin(mAutoReplyTime);
            }
        } else if (i == R.id.btn_sub_min) {
            if (mAutoReplyTime > 1) {
                mAutoReplyTime -= 1;
                updateReplyMin(mAutoReplyTime);
            }
        } else if (i == R.id.btn_edit) {
            setReplyContent();

        }
    }

    private void setReplyContent() {
        // Entering edit mode always works; leaving it only happens when saveAutoReplyContent
        // accepts the text. With 75 characters a toast appears and the box stays editable.
        if (!mIsCanEdit || saveAutoReplyContent()) {
            mIsCanEdit = !mIsCanEdit;
            updateEditBtn(mIsCanEdit);
        }
    }

    private void updateEditBtn(boolean editing) {
        et_reply_content.setEnabled(editing);
        btn_edit.setText(getString(editing ? R.string.chatui_save : R.string.chatui_edit_item));
    }

    /**
     * @return true if save ok
     */
    private boolean saveAutoReplyContent() {
        //如果自动回复内容为空串则用系统默认内容
        if (TextUtils.isEmpty(StringUtil.trim(et_reply_content.getText().toString()))) {
            // Blank or all-space text is replaced by the default reply, which is also put back
            // into the box, so saving never sends an empty reply.
            mAutoReplyContent = getString(R.string.chatui_chat_reply_content_default);
            updateReplyContent(mAutoReplyContent);
            return true;
        }
        //当前字数超过限定字数
        if (et_reply_content.getText().toString().length() > TOTAL_NUM) {
            // The limit is checked on the untrimmed text: 68 characters plus 5 trailing spaces
            // makes 73 and is refused, even though 68 would be stored.
            ToastUtil.toast(this, R.string.chatui_text_beyond_limit);
            return false;
        }
        // Only the trimmed text is kept in the field; the box still shows what was typed.
        mAutoReplyContent = StringUtil.trim(et_reply_content.getText().toString());
        return true;
    }

    private void updateReplyContent(String text) {
        et_reply_content.setText(text);
    }

    private void updateReplyMin(int time) {
        tv_auto_reply_min.setText(getString(R.string.chatui_minute_unit, time));
    }

    /**
     * Keeps the counter current on every change, including text set from code.
     */
    TextWatcher mReplyContentWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tv_num.setText(s.toString().length() + "/" + TOTAL_NUM);
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_reply) {
            // Only hides or shows the settings panel; the new switch value is not stored until the
            // finish button saves.
            mIsAutoReply = isChecked;
            ll_auto_reply.setVisibility(mIsAutoReply ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The values are written to MsgOptionsConfigSP before the server answers, so they stay stored
     * locally even if the request then fails.
     */
    private void saveAutoReplySetting() {
        //本地持久化数据
        MsgOptionsConfigSP.getInstance().setAutoReplySwitcher(mIsAutoReply);
        MsgOptionsConfigSP.getInstance().setAutoReplyTime(mAutoReplyTime);
        MsgOptionsConfigSP.getInstance().setAutoReplyContent(mAutoReplyContent);
        showLoadingView();
        Observable<BaseResponseInfo> autoReplyObservable = IMNetManager.getInstance().createApi(MsgOptionAPI.class)
                .setAutoReply(mIsAutoReply ? 1 : 0, mAutoReplyTime, mAutoReplyContent);
        autoReplyObservable.subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo result) {
                        dismissLoadingView();
                        // A null result or non-zero errno is only logged: no toast is shown and
                        // the screen stays open, with the loading view already gone.
                        if (result == null || result.errno != 0) {
                            Logg.e(TAG, "saveAutoReplySetting error, result null");
                            return;
                        }
                        //设置成功！
                        ToastUtil.toast(AutoReplyActivity.this, R.string.chatui_save_success);
                        // The screen closes only after the server confirms the save.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingView();
                        Logg.e(TAG, "saveAutoReplySetting exception : ", throwable);
                    }
                });
    }

    private void getAutoReplySetting() {
        // The stored values are read first, so the screen still has values to show if the query
        // below fails.
        mAutoReplyTime = MsgOptionsConfigSP.getInstance().getAutoReplyTime();
        mAutoReplyContent = MsgOptionsConfigSP.getInstance().getAutoReplyContent(this);
        mIsAutoReply = MsgOptionsConfigSP.getInstance().getAutoReplySwitcher();
        showLoadingView();
        Observable<BaseResponse<AutoReplyBean>> autoReplyObservable = IMNetManager.getInstance().createApi(MsgOptionAPI.class)
                .queryAutoReply();
        autoReplyObservable.subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<AutoReplyBean>>() {
                    @Override
                    public void call(BaseResponse<AutoReplyBean> result) {
                        dismissLoadingView();
                        // On any failure the stored values already drawn stay in place.
                        if (result == null || result.errno != 0 || result.data == null) {
                            Logg.e(TAG, "getAutoReplySetting error, result null");
                            return;
                        }
                        // Only enable == 1 turns the switch on; any other value means off.
                        mIsAutoReply = (result.data.enable == 1);
                        mAutoReplyTime = result.data.wait;
                        mAutoReplyContent = result.data.content;
                        //加载数据
                        initReplyData(mAutoReplyTime, mAutoReplyContent);
                        // The server values are written back so the next opening starts from them.
                        MsgOptionsConfigSP.getInstance().setAutoReplySwitcher(mIsAutoReply);
                        MsgOptionsConfigSP.getInstance().setAutoReplyTime(mAutoReplyTime);
                        MsgOptionsConfigSP.getInstance().setAutoReplyContent(mAutoReplyContent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingView();
                        Logg.e(TAG, "getAutoReplySetting exception : ", throwable);
                    }
                });
    }


    private void showLoadingView() {
        // A call made while a view is already showing does nothing, and no dialog is created for a
        // screen that is closing.
        if (mLoadingView == null && !isFinishing()) {
            mLoadingView = new ModalLoadingView(this);
            mLoadingView.show();
        }
    }

    private void dismissLoadingView() {
        // This dismisses the view and clears mLoadingView, so the next request can show one.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
        mLoadingView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
