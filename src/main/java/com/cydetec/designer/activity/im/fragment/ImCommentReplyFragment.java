/*
 * Full-screen dialog in which the user writes a reply to a comment and sends it through the shared
 * ImReplyManager. createAndShow puts the reply target into the arguments, onCreate copies them
 * into fields, and onCreateView wires the edit box, send button and a dismiss view. Typing updates
 * the trimmed text and the send button's state. Sending by button or keyboard closes the dialog
 * before the request runs, and the outcome is reported by toast and, on success, to the optional
 * listener.
 */
package com.cydetec.designer.activity.im.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ke.libcore.base.support.net.bean.im.ImReplyCommentBean;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.presenter.ImReplyManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * im 评论回复fragment
 */
public class ImCommentReplyFragment extends DialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ImCommentReplyFragment";
    private EditText mEditText;
    private TextView mSendBtn;
    /**
     * Used only in the hint, as 回复 followed by the name. If the argument is missing, the hint
     * reads 回复null.
     */
    private String mUserName;
    /**
     * The trimmed text kept by the text watcher, used only to toggle the send button. sendReply
     * reads the edit box again itself.
     */
    private String mContent;
    /**
     * These four come from the arguments and are passed unchanged to ImReplyManager.sendReply.
     * None of them is checked for null here.
     */
    private String entityType;
    private String entityId;
    private String parentId;
    private String replyId;


    /**
     * Called once per successful send, with the trimmed text that was sent, and never on failure.
     */
    public interface OnReplyResultListener {
        void onReplyResult(String msg);
    }

    private OnReplyResultListener replyResultListener;

    /**
     * The listener lives only in a field, not in the arguments. After the system recreates the
     * fragment, it is null until set again.
     */
    public void setOnReplyResultListener(OnReplyResultListener replyResultListener) {
        this.replyResultListener = replyResultListener;
    }


    /**
     * The fields are passed through arguments, so they are restored in onCreate if the system
     * recreates the fragment.
     */
    public static ImCommentReplyFragment createAndShow(FragmentManager fm, String userName, String entityType, String entityId, String parentId, String replyId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fm, userName, entityType, entityId, parentId, replyId}, null, changeQuickRedirect, true, 6108, new Class[]{FragmentManager.class, String.class, String.class, String.class, String.class, String.class}, ImCommentReplyFragment.class);
        if (result.isSupported) {
            return (ImCommentReplyFragment) result.result;
        }
        ImCommentReplyFragment frg = new ImCommentReplyFragment();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putString("entityType", entityType);
        args.putString("entityId", entityId);
        args.putString("parentId", parentId);
        args.putString("replyId", replyId);
        frg.setArguments(args);
        // show commits its transaction asynchronously, so the returned fragment has no views yet.
        // A result listener can still be set on it straight away.
        frg.show(fm, "ImCommentReplyFragment");
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6109, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, as when the fragment is constructed directly, all five fields stay
        // null.
        if (args != null) {
            mUserName = args.getString("userName");
            entityType = args.getString("entityType");
            entityId = args.getString("entityId");
            parentId = args.getString("parentId");
            replyId = args.getString("replyId");
        }
        // Called in onCreate because the style has to be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6110, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.im_comment_reply_fragment, container);
        mSendBtn = rootView.findViewById(R.id.im_reply_btn);
        mSendBtn.setOnClickListener(this);
        // Starts unclickable, and checkSendBtnEnable turns it on once the trimmed text is
        // non-empty. The keyboard send action ignores this state.
        mSendBtn.setClickable(false);
        rootView.findViewById(R.id.im_empty_view).setOnClickListener(this);
        mEditText = rootView.findViewById(R.id.im_reply_edit);
        mEditText.requestFocus();
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.setCursorVisible(true);
        mEditText.setHorizontallyScrolling(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6116, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Trimming makes whitespace-only input, for example three spaces, count as empty,
                // so the button stays disabled.
                mContent = s.toString().trim();
                checkSendBtnEnable();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, 6117, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Keyboard send goes through the same sendReply, which rejects empty text itself.
                // Returning false leaves the action unconsumed, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendReply();
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        setHintText();
    }

    private void setHintText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String showType = "回复" + mUserName;
        mEditText.setHint(showType);
    }

    private void checkSendBtnEnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clickability is always updated. The color_222222 and color_cccccc text colors are
        // applied only while the fragment has a context with resources.
        if (!TextUtils.isEmpty(mContent)) {
            mSendBtn.setClickable(true);
            if (getContext() != null && getContext().getResources() != null) {
                mSendBtn.setTextColor(getContext().getResources().getColor(R.color.color_222222));
            }
        } else {
            mSendBtn.setClickable(false);
            if (getContext() != null && getContext().getResources() != null) {
                mSendBtn.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped before the patch hook or any
        // handling runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6114, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            // Dismisses without sending. Typed text goes with the fragment, because createAndShow
            // always builds a new instance.
            case R.id.im_empty_view:
                dismiss();
                break;
            case R.id.im_reply_btn:
                //send
                sendReply();
                break;

        }
    }

    private void sendReply() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads the edit box instead of mContent, so the keyboard path checks the current text
        // too.
        String msg = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            // Empty input keeps the dialog open and only shows a toast.
            ToastUtils.toast(R.string.im_reply_cannot_null);
            return;
        }
        // Dismissed before the request, so the callback below runs after the dialog is gone and
        // touches no views, only toasts, the manager and the listener.
        dismiss();
        //send
        ImReplyManager.getInstance().showProgress();
        // The progress shown just above is hidden first thing in the callback, so every response
        // path, including a null response, clears it.
        ImReplyManager.getInstance().sendReply(entityType, entityId, msg, parentId, replyId, new ImReplyManager.OnImReplyCommentListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultDataInfo<ImReplyCommentBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6118, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ImReplyManager.getInstance().hideProgress();
                if (response != null) {
                    // Success needs both a non-null data payload and isSuccess. A response that
                    // fails either check shows the server's message instead.
                    if (response.data != null && response.isSuccess()) {
                        ToastUtils.toast(R.string.im_reply_suc);
                        if (replyResultListener != null) {
                            // replyResultListener is read when the response arrives, so a listener
                            // set after sending still gets called.
                            replyResultListener.onReplyResult(msg);
                        }
                    } else {
                        ToastUtils.toast(response.getMessage());
                    }
                } else {
                    ToastUtils.showErrorCodeToast(-11111);
                }
            }
        });
    }
}
