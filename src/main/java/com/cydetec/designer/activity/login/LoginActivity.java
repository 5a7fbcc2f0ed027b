/*
 * Drives the login screen, which offers two modes: phone number with an SMS code, or account with
 * a password. The field mLoginByPhone decides which input pair, clear icons and layout are in use,
 * and every listener reads it. Text, focus and click listeners update the clear icons and call
 * checkLoginIsEnable, which hands the current values to LoginPresenterImpl. The presenter answers
 * through the ILoginView callbacks (loginIsEnable, upTimeData, timeEnd, loginError, loginSuccess,
 * closeLoginPage, dismissProgress). onCreate builds views before listeners, and onDestroy removes
 * the layout and config listeners that were registered during setup.
 */
package com.cydetec.designer.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.base.support.config.AppConfigManager;
import com.ke.libcore.base.support.net.bean.login.IndexConfigBean;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.core.widget.PhoneEditText;
import com.ke.libcore.support.route.RouteUrls;
import com.ke.libcore.support.route.SchemeRouter;
import com.ke.libcore.support.update.UpdateChecker;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Acts as both the view for LoginPresenterImpl and the single click handler for most buttons,
 * telling them apart by comparing the clicked View with its fields.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView {
    /**
     * Read by every PatchProxy.proxy call; when the proxy reports a call as supported, the method
     * returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private PhoneEditText etPhone;
    private ImageView ivClear;
    private EditText etCode;
    private EditText security;
    private TextView tvGetCode;
    private TextView tvLogin;
    private LinearLayout llTopTip;
    /**
     * Last text reported by the phone-change listener. It is only read when sending an SMS code.
     */
    private String mPhoneNum;
    private TextView mProtocol;
    /**
     * Given in dp and turned into pixels in setListenerToRootView, then used as the keyboard
     * threshold.
     */
    private static final int SOFT_KEYBOARD_HEIGHT = 100;
    private LoginPresenterImpl mLoginPresenterImpl;
    private LoadingDialog mProgressDialog;
    private TextView mTvError;

    //账号登录相关
    private TextView mTvChangeLogin;  //手机号/账号登录切换
    private View mLlAccount;          //账号登录布局
    private PhoneEditText mEtAccount; //账号
    private View mLLPhone;            //手机号登录布局
    private ImageView mIvAccountClear;//账号
    private ImageView mIvPasswordClear;//密码
    private ImageView ivCodeClear;
    private EditText mEtPassword;     //密码
    /**
     * true for phone/SMS mode, false for account/password mode; toggled only by mTvChangeLogin in
     * onClick.
     */
    private boolean mLoginByPhone = true;//是否使用手机号登录，否则用账号登录

    private TextView mApplyJoinBewo;//申请加入入口

    //协议勾选相关
    private View mProtocolCheckBoxWrap;
    private CheckBox mProtocolCheckBox;

    private static final String TAG = "LoginActivity";

    /**
     * Holds the isOnlyNumber flag from the last PhoneEditText change. Both etPhone and mEtAccount
     * report through the same listener, so whichever field changed last sets it. It starts false,
     * so the login button stays disabled until a field reports true.
     */
    private boolean mEleven;
    /**
     * Created with the activity; onCreate asks it to check for an app update once.
     */
    private UpdateChecker mUpdateAppClient = new UpdateChecker();

    /**
     * Starts this activity and copies any extras from bundle into the Intent; a null bundle starts
     * it with no extras.
     */
    public static void actionStart(Context context, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, bundle}, null, changeQuickRedirect, true, 6190,
                new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6191,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        mContext = this;
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.login_activity);
        mLoginPresenterImpl = new LoginPresenterImpl(this);
        mProgressDialog = new LoadingDialog(mContext);

        // initView must run before initListener and the other setup steps, since they attach
        // listeners to the views it finds; checkLoginIsEnable comes last to set the button's
        // starting state.
        initView();
        initListener();
        initProtocolClickEvent();
        setListenerToRootView();
        checkLoginIsEnable();

        mUpdateAppClient.checkUpdate(this);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTvError = findViewById(R.id.tv_error);
        mIvAccountClear = findViewById(R.id.im_account_clear);
        mIvPasswordClear = findViewById(R.id.im_account_password_clear);
        mEtPassword = findViewById(R.id.et_password);
        // Wraps the whole hint in a 16 dip AbsoluteSizeSpan, so the hint is drawn at that size
        // whatever text size the password field uses.
        SpannableString ss = new SpannableString(UiUtils.getString(R.string.please_input_password));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtPassword.setHint(ss);
        mEtAccount = findViewById(R.id.et_account);
        mLlAccount = findViewById(R.id.ll_account);
        mLLPhone = findViewById(R.id.ll_phone);
        mTvChangeLogin = findViewById(R.id.tv_change_login);
        llTopTip = findViewById(R.id.ll_top_tip);
        security = findViewById(R.id.security);
        mProtocol = findViewById(R.id.privacy_info);
        etPhone = findViewById(R.id.et_phone);
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // Focus is requested 500 ms after creation rather than right away.
        etPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6209, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
            }
        }, 500);

        ivClear = findViewById(R.id.phone_clear);
        tvGetCode = findViewById(R.id.send_code);
        etCode = findViewById(R.id.et_smscode);
        tvLogin = findViewById(R.id.iv_login);
        ivCodeClear = findViewById(R.id.code_clear);

        mProtocolCheckBoxWrap = findViewById(R.id.checkbox_user_protocol_wrap);
        mProtocolCheckBox = findViewById(R.id.checkbox_user_protocol);

        // initApplyJoinBewo needs mApplyJoinBewo, so it is called only after that view is found.
        mApplyJoinBewo = findViewById(R.id.tv_apply_join_bewo);
        initApplyJoinBewo();
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6193, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mTvChangeLogin.setOnClickListener(this);

        mProtocolCheckBoxWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6214, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A tap anywhere on the wrapper flips the checkbox, so the login check at onClick
                // sees the new state.
                if (mProtocolCheckBox.isChecked()) {
                    mProtocolCheckBox.setChecked(false);
                } else {
                    mProtocolCheckBox.setChecked(true);
                }
            }
        });

        llTopTip.setOnClickListener(this);

        // This field is hidden until the title-tip tap sequence in onClick shows it. Typing a
        // fixed string opens the debug route and hides the field again.
        security.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6215, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }

                String passWord = s.toString();
                if (passWord.equals("jinggong")) {
                    Router.create(RouteUrls.DEBUG_VIEW).navigate(mContext);
                    security.setVisibility(View.GONE);
                }
            }
        });

        // One listener serves both the phone and the account field, so mPhoneNum and mEleven
        // follow whichever of the two was edited last.
        etPhone.setOnPhoneEditTextChangeListener(onPhoneEditTextChangeListener);
        mEtAccount.setOnPhoneEditTextChangeListener(onPhoneEditTextChangeListener);
        etPhone.setOnFocusChangeListener(mFocusChangeListener);
        mEtAccount.setOnFocusChangeListener(mFocusChangeListener);
        ivClear.setOnClickListener(this);
        mIvAccountClear.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivCodeClear.setOnClickListener(this);
        mIvPasswordClear.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // mTextWatcher is shared by the code and password fields; it updates the second clear icon
        // and rechecks the button on every change.
        etCode.addTextChangedListener(mTextWatcher);
        mEtPassword.addTextChangedListener(mTextWatcher);
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6216, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // On focus the icon follows the current text; on blur it is always hidden, so at
                // most the focused field shows its clear icon.
                if (hasFocus) {
                    setIvCodeClearVisibility(mEtPassword.getText().toString());
                } else {
                    mIvPasswordClear.setVisibility(View.GONE);
                }
            }
        });
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6217, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (hasFocus) {
                    setIvCodeClearVisibility(etCode.getText().toString());
                } else {
                    ivCodeClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化申请加入入口
     */
    private void initApplyJoinBewo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6194, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A null config means the index config has not arrived yet, so the entry stays hidden and
        // a listener waits for it.
        IndexConfigBean config = SessionStore.getIndexConfig();

        if (config == null) {
            // 没有首页配置说明还没接受到首页配置，监听配置的更新
            AppConfigManager.getInstance().addListener(LoginActivity.class.getCanonicalName(), new AppConfigManager.ConfigListener() {
                @Override
                public void onConfigUpdate(IndexConfigBean indexConfig) {

                    if (PatchProxy.proxy(new Object[]{indexConfig}, this, changeQuickRedirect, false, 6218, new Class[]{IndexConfigBean.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    initApplyJoinBewo();
                }
            });
        } else {
            mApplyJoinBewo.setVisibility(View.VISIBLE);
            mApplyJoinBewo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6219, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The config is read again at click time rather than captured, and a null
                    // config makes the click do nothing.
                    if (SessionStore.getIndexConfig() != null) {
                        SchemeRouter.openScheme(LoginActivity.this, SessionStore.getIndexConfig().designerEnterSchema);
                    }
                }
            });
        }
    }

    /**
     * Reads all four inputs whatever the mode, turning a null Editable into an empty string and
     * trimming spaces, and lets the presenter decide. The presenter replies through loginIsEnable.
     */
    private void checkLoginIsEnable() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6195, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String phone = etPhone.getText() == null ? "" : etPhone.getText().toString().trim();
        String code = etCode.getText() == null ? "" : etCode.getText().toString().trim();

        String account = mEtAccount.getText() == null ? "" : mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText() == null ? "" : mEtPassword.getText().toString().trim();

        mLoginPresenterImpl.checkLoginIsEnable(phone, code, mLoginByPhone, account, password);
    }

    /**
     * 控制登录按钮是否可用
     */
    @Override
    public void loginIsEnable(boolean enable) {

        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6196, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // The button works only when the presenter allows it and mEleven is true. For example,
        // enable=true with mEleven=false gives not clickable, not enabled and the disabled
        // background; the ternary on the next line reduces to enable && mEleven.
        tvLogin.setClickable(enable && mEleven);
        tvLogin.setEnabled(enable ? mEleven : enable);
        tvLogin.setBackgroundResource(enable && mEleven ? R.drawable.login_button : R.drawable.login_unable_button);
    }

    /**
     * 登录失败
     */
    @Override
    public void loginError(String msg) {

        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6197, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty message leaves the error view as it is. The view is hidden again only
        // when the login mode is switched.
        if (!TextUtils.isEmpty(msg)) {
            mTvError.setVisibility(View.VISIBLE);
            mTvError.setText(msg);
        }
    }

    /**
     * 关闭登录页面
     */
    @Override
    public void closeLoginPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6198, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The dialog is dismissed and dropped before finish so it is not left attached to a
        // closing window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        finish();
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6199, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Opens the main screen and then finishes, so Back from there does not return to login.
        MainActivity.actionStart(mContext);
        finish();
    }

    /***
     * 发送验证码倒计时
     */
    @Override
    public void upTimeData(Spanned string) {
        if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 6200, new Class[]{Spanned.class}, Void.TYPE).isSupported) {
            return;
        }

        // During the countdown the button is disabled and shows the text supplied by the
        // presenter; timeEnd turns it back on.
        tvGetCode.setEnabled(false);
        tvGetCode.setText(string);
        tvGetCode.setTextColor(getResources().getColor(R.color.color_222222));
    }

    /**
     * 倒计时结束，可以重新获取验证码
     */
    @Override
    public void timeEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6201, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Re-enables the code button and restores its label once the presenter reports the
        // countdown is over.
        tvGetCode.setEnabled(true);
        tvGetCode.setTextColor(getResources().getColor(R.color.color_222222));
        tvGetCode.setClickable(true);
        tvGetCode.setText(UiUtils.getString(R.string.get_sms_code));
    }

    /**
     * Shared by etPhone and mEtAccount. On focus it always reads etPhone's text, but
     * setIvClearVisibility picks the icon by mode; on blur it hides the current mode's first clear
     * icon.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (PatchProxy.proxy(new Object[]{v, hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6212, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            if (hasFocus) {
                setIvClearVisibility(etPhone.getPhoneText().toString().trim());
            } else {
                ImageView clear = mLoginByPhone ? ivClear : mIvAccountClear;
                clear.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 6213, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // A null sequence skips the icon update, but the login check still runs on every
            // change.
            if (s != null) {
                setIvCodeClearVisibility(s.toString());
            }
            checkLoginIsEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Called by PhoneEditText with the text and whether it is numbers only. It updates the clear
     * icon, remembers the values and rechecks the login button.
     */
    private PhoneEditText.OnPhoneTextChangeListener onPhoneEditTextChangeListener = new PhoneEditText.OnPhoneTextChangeListener() {
        @Override
        public void onTextChange(String text, boolean isOnlyNumber) {
            if (PatchProxy.proxy(new Object[]{text, new Byte(isOnlyNumber ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6211, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            setIvClearVisibility(text);
            mPhoneNum = text;
            mEleven = isOnlyNumber;
            checkLoginIsEnable();
        }
    };

    /**
     * Mode picks the icon: ivClear in phone mode, mIvAccountClear in account mode. It is hidden
     * for null or empty text and shown otherwise.
     */
    private void setIvClearVisibility(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 6202, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        ImageView clear = mLoginByPhone ? ivClear : mIvAccountClear;
        clear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Same rule as setIvClearVisibility for the second field: ivCodeClear in phone mode,
     * mIvPasswordClear in account mode.
     */
    private void setIvCodeClearVisibility(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 6203, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView clear = mLoginByPhone ? ivCodeClear : mIvPasswordClear;
        clear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化协议点击事件
     */
    private void initProtocolClickEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the protocol view there is nothing to make clickable, so setup stops.
        if (mProtocol == null) {
            return;
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // The spans are placed on a copy of the text the layout already holds, found by bracket
        // strings from resources.
        String string = mProtocol.getText().toString();
        spannableBuilder.append(string);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 6221, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                //显示下划线
                textPaint.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 6220, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the privacy page through SchemeRouter.
                SchemeRouter.openScheme(mContext, "https://m.portal.example/subject/designprivacy.h5");
            }
        };
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 6223, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                //显示下划线
                textPaint.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 6222, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the user agreement page through SchemeRouter.
                SchemeRouter.openScheme(mContext, "https://m.portal.example/subject/designprotocol.h5");
            }
        };

        String left_brackets = UiUtils.getString(R.string.left_brackets);
        String right_brackets = UiUtils.getString(R.string.right_brackets);
        //中括号的位置
        int startSpannable = string.indexOf(left_brackets);
        // Each right bracket is searched from its left bracket, and the second pair from the first
        // right bracket. Each span starts at the left bracket and ends before the right bracket,
        // since setSpan's end is exclusive.
        int endSpannable = string.indexOf(right_brackets, startSpannable);

        int startSpannable2 = string.indexOf(left_brackets, endSpannable);
        int endSpannable2 = string.indexOf(right_brackets, startSpannable2);

        //设置指定位置文字的点击事件
        spannableBuilder.setSpan(privacySpan, startSpannable, endSpannable, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The two spans use different flags, but the builder is not edited after this, so both
        // spans keep the ranges set here.
        spannableBuilder.setSpan(protocolSpan, startSpannable2, endSpannable2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mProtocol.setText(spannableBuilder);
        //开始响应点击事件
        mProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocol.setText(spannableBuilder);
        // A transparent highlight keeps the tapped span from showing a colored background.
        mProtocol.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Tap counter and window start time for the title-tip tap sequence in onClick.
     */
    private int count = 0;
    private long start = 0;

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6205, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();

        // Removes the same listener from the same content view it was added to in
        // setListenerToRootView.
        if (mOnGlobalLayoutListener != null) {
            getWindow().getDecorView().findViewById(android.R.id.content)
                    .getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        // The presenter is told about destruction after the layout listener is gone, so
        // onGlobalLayout cannot call it afterwards.
        mLoginPresenterImpl.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Drops the config listener under the key used in initApplyJoinBewo; this runs even if no
        // listener was ever added.
        AppConfigManager.getInstance().removeListener(LoginActivity.class.getCanonicalName());
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private void setListenerToRootView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6206, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Turns the dp constant into pixels: at density 3.0, 100 becomes a 300 px threshold.
        final int keyboardHeight = (int) (SOFT_KEYBOARD_HEIGHT * getResources().getDisplayMetrics().density);

        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6210, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Every layout pass asks the presenter whether the keyboard is up; the top tip is
                // hidden while it is shown and shown again when it closes.
                if (mLoginPresenterImpl.isKeyboardShown(rootView, keyboardHeight)) {
                    llTopTip.setVisibility(View.GONE);
                } else {
                    llTopTip.setVisibility(View.VISIBLE);
                }
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void dismissProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6208, new Class[]{View.class}, Void.TYPE)
                .isSupported) {
            return;
        }

        // Either clear icon clears the field for the current mode, and then refreshes the icon
        // with the now empty text, which hides it.
        if (v == ivClear || v == mIvAccountClear) {
            PhoneEditText phoneEditText = mLoginByPhone ? etPhone : mEtAccount;
            phoneEditText.setText("");
            if (phoneEditText.getText() != null) {
                setIvClearVisibility(phoneEditText.getText().toString().trim());
            }
        } else if (v == tvGetCode) {
            // An empty number does nothing and gives no message.
            if (TextUtils.isEmpty(mPhoneNum)) {
                return;
            }
            // The number must start with "1" and have been reported as numbers only; otherwise a
            // toast asks for a correct phone number and no code is requested.
            if (!mPhoneNum.startsWith("1") || !mEleven) {
                ToastUtils.toast(UiUtils.getString(R.string.input_correct_phone));
                return;
            }
            // The loading dialog is shown before the presenter sends the code.
            mProgressDialog.show();
            LogUtils.e(TAG, "当前手机号 = " + mPhoneNum);
            mLoginPresenterImpl.sendCode(mPhoneNum);
        } else if (v == mTvChangeLogin) {
            // Flips the mode, lets the presenter swap the two layouts and fields, rechecks the
            // button, hides any old error and sets the label to name the other mode.
            mLoginByPhone = !mLoginByPhone;
            mLoginPresenterImpl.changeLoginType(mLLPhone, mLlAccount, mLoginByPhone, etPhone, mEtAccount);
            checkLoginIsEnable();
            mTvError.setVisibility(View.INVISIBLE);
            mTvChangeLogin.setText(UiUtils.getString(mLoginByPhone ? R.string.password_login : R.string.phone_login));
        } else if (v == llTopTip) {
            // 3 秒内连续点击 10 次显示调试入口输入框
            if (count == 0 || System.currentTimeMillis() - start >= 3000) {
                // The window restarts on the first tap or when 3000 ms have passed since it began.
                // For example, taps every 300 ms from 0 ms make the tenth tap land at 2700 ms,
                // which shows the hidden field and resets the count.
                start = System.currentTimeMillis();
                count = 0;
            }
            count = count + 1;
            if (System.currentTimeMillis() - start < 3000 && count >= 10) {
                count = 0;
                security.setVisibility(View.VISIBLE);
            }
        } else if (v == ivCodeClear || mIvPasswordClear == v) {
            // Clears the code field in phone mode or the password field in account mode, then
            // hides its clear icon.
            EditText text = mLoginByPhone ? etCode : mEtPassword;
            text.setText("");
            if (text.getText() != null) {
                setIvCodeClearVisibility(text.getText().toString().trim());
            }
        } else if (v == tvLogin) {
            // Login is refused with a toast until the protocol box is checked.
            if (!mProtocolCheckBox.isChecked()) {
                ToastUtils.toast("为保障您的个人隐私利益，请阅读并勾选上方协议");
                return;
            }

            mProgressDialog.show();
            // All four values and the mode flag go to the presenter, which picks the pair to use.
            // The phone and account fields pass getPhoneText, while the code and password fields
            // pass their raw text.
            mLoginPresenterImpl.login(etPhone.getPhoneText().toString(), etCode.getText().toString(), mLoginByPhone, mEtAccount.getPhoneText().toString(), mEtPassword.getText().toString());
        }
    }
}
