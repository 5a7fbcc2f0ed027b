/*
 * Lets the user rename a group conversation. The launcher passes only the conversation id.
 * onCreate checks that id and fetches the conversation detail, which fills the title field. The
 * finish button then sends the trimmed text through the IM singleton. The loaded ConvBean is the
 * shared state that gates submission, and the detail fetch is held in a subscription that
 * onDestroy unsubscribes. Each method first asks PatchProxy whether a replacement is supported
 * and, if so, returns before any of its own logic runs.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ByteLengthInputFilter;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupConvModifyTitleActivity extends ChatUiBaseActivity {
    /**
     * Passed to every PatchProxy.proxy call in this class, including those inside the anonymous
     * listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = GroupConvModifyTitleActivity.class.getSimpleName();

    /**
     * Handed to ByteLengthInputFilter as its limit, so the cap is in that filter's measure rather
     * than a plain character count.
     */
    private static final int TITLE_LENGTH_LIMIT_BYTES = 60;

    private EditText mGroupConvTitleEdit;
    private ImageView mClearEditBtn;
    private TextView mFinishModifyBtn;
    private ModalLoadingView mLoadingView;
    /**
     * Holds the detail-fetch subscription from onCreate so onDestroy can unsubscribe it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * Stays null until fetchConvDetail answers with a non-null bean, and submitNewTitle does
     * nothing while it is null.
     */
    private ConvBean mConvBean;
    /**
     * Read from the launch intent, where 0 means the id was absent.
     */
    private long mConvId;

    public static void startActivity(final Fragment fragment, final ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{fragment, convBean}, null,
                changeQuickRedirect, true, 11642, new Class[]{Fragment.class,
                        ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the id travels in the intent, so this screen loads the detail itself. The extra key
        // must match the one read in onCreate.
        Intent intent = new Intent(fragment.getActivity(), GroupConvModifyTitleActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        fragment.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11643, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_conv_modify_title);
        initViews();
        final Bundle args = getIntent().getExtras();
        // getLong returns 0 for a missing key, so a missing id and an id of 0 are both rejected
        // just below.
        mConvId = args != null ? args.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;
        if (args == null || mConvId == 0) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The fetch is added to the composite so it can be unsubscribed when the activity is
        // destroyed.
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(final ConvBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11647, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response is handled like an error: it shows the same wrong-argument toast
                // and closes the screen.
                if (response != null) {
                    mConvBean = response;
                    // A blank stored name leaves the field empty rather than filling it with
                    // whitespace.
                    if (!StringUtil.isBlanks(mConvBean.name)) {
                        mGroupConvTitleEdit.setText(mConvBean.name);
                        // Puts the caret after the last character so typing appends to the current
                        // name.
                        mGroupConvTitleEdit.setSelection(mGroupConvTitleEdit.getText().length());
                    }
                } else {
                    String errorMessage = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(GroupConvModifyTitleActivity.this, errorMessage);
                    finish();
                }
            }

            @Override
            public void onError(final IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11648, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any fetch failure closes the screen, because without a loaded bean the title can
                // never be submitted.
                String errorMessage = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(GroupConvModifyTitleActivity.this, errorMessage);
                Logg.w(TAG, errorMessage, e);
                finish();
            }
        }));
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final TextView titleCenterText = findView(R.id.base_title_center_title);
        titleCenterText.setText(R.string.chatui_chat_group_detail_group_name);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When the analytics bridge returns 1 it has consumed the click, and the handler
                // stops there. The same check guards the other click listeners.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11649, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });


        mFinishModifyBtn = findView(R.id.base_title_right_text_btn);
        mFinishModifyBtn.setVisibility(View.VISIBLE);
        mFinishModifyBtn.setText(R.string.chatui_finish);
        mFinishModifyBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(),
                R.color.chatui_title_bar_btn_text_selector, getTheme()));
        mFinishModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11650, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                submitNewTitle();
            }
        });

        mGroupConvTitleEdit = findView(R.id.et_group_conv_title);
        mClearEditBtn = findView(R.id.iv_clear_edit);
        // Replaces any existing filters on the field with this single length filter.
        InputFilter[] arrayOfInputFilter = {new ByteLengthInputFilter(TITLE_LENGTH_LIMIT_BYTES)};
        mGroupConvTitleEdit.setFilters(arrayOfInputFilter);
        mGroupConvTitleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 11651, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Checks the whole field, not just the change. For example, "   " counts as blank,
                // so the finish button is disabled and the clear icon is hidden.
                if (StringUtil.isBlanks(mGroupConvTitleEdit.getText().toString())) {
                    mFinishModifyBtn.setEnabled(false);
                    mClearEditBtn.setVisibility(View.GONE);
                } else {
                    mFinishModifyBtn.setEnabled(true);
                    mClearEditBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        mClearEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11652, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing the text fires afterTextChanged, which disables finish and hides this
                // button again.
                mGroupConvTitleEdit.setText("");
            }
        });

    }

    private void submitNewTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // conversation detail not loaded yet
        if (mConvBean == null) {
            return;
        }
        // The title is trimmed before comparing and sending, so surrounding spaces are never
        // submitted.
        String newTitle = StringUtil.trim(mGroupConvTitleEdit.getText().toString());
        // An unchanged title closes the screen without a network call. For example, a field of "
        // Team " with a stored name of "Team" trims to "Team", and the screen finishes.
        if (!TextUtils.isEmpty(newTitle) && newTitle.equals(mConvBean.name)) {
            finish();
            return;
        }

        // The loading view is created on first submit and reused on later ones.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
        // The id comes from the loaded bean, not from mConvId.
        IM.getInstance().setConvTitle(mConvBean.convId, newTitle, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(final BaseResponseInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11653, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loading view is dismissed before the outcome is judged, so it closes on
                // every reply.
                mLoadingView.dismiss();
                if (response != null) {
                    // The server's error text is shown whether or not the call succeeded.
                    ToastUtil.toast(GroupConvModifyTitleActivity.this, StringUtil.trim(response.error));
                    // Only errno 0 closes the screen. Any other code leaves the edited text in
                    // place for another try.
                    if (response.errno == 0) {
                        finish();
                    }
                } else {
                    ToastUtil.toast(GroupConvModifyTitleActivity.this, R.string.chatui_group_conv_modify_title_fail);
                }
            }

            @Override
            public void onError(final IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11654, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The user stays on the screen with the text intact and can tap finish again.
                mLoadingView.dismiss();
                Logg.e(TAG, "setConvTitle error", e);
                ToastUtil.toast(GroupConvModifyTitleActivity.this, R.string.chatui_group_conv_modify_title_fail);
            }
        });
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribes the detail fetch added in onCreate before the base class tears down.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
