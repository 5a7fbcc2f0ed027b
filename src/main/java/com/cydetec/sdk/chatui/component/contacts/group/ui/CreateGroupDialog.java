/*
 * Dialog that asks for a contact-group name and creates the group through ContactsManager. On
 * save, the text is trimmed, and an empty name or a name longer than 10 characters is rejected
 * with a toast. Otherwise a modal loading view is shown and the request starts, with its
 * subscription kept in mSubscriptions. A success response carrying a group_id posts a
 * ContactGroupEvent, opens EditGroupActivity for the new group and dismisses the dialog. Any other
 * outcome hides the loading view and leaves the dialog open for another try. Dismissing also
 * unsubscribes the request subscriptions.
 */
package com.cydetec.sdk.chatui.component.contacts.group.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.CreateContractGroupResult;
import com.cydetec.sdk.chatui.component.contacts.group.EditGroupActivity;
import com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.util.MaxTextLengthFilter;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Create contact group
 */
public class CreateGroupDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mConcelBtn;
    private TextView mSaveBtn;
    private EditText mNameEdit;
    /**
     * The trimmed name, saved by createGroup and read again by the success callback to build the
     * EditGroupActivity intent.
     */
    private String mGroupName;
    private Intent mIntent;
    private Context mContext;
    private final String TAG = "CreateGroupDialog";
    /**
     * Created lazily by showLoadingView and set back to null by dismissLoadingView, so at most one
     * loading view is held at a time.
     */
    private ModalLoadingView mLoadingView;
    /**
     * Collects request subscriptions so that dismiss can unsubscribe all of them together.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    /**
     * Takes an Activity and registers it as owner activity, which showLoadingView reads; mContext
     * is later used to start EditGroupActivity.
     */
    public CreateGroupDialog(Activity context) {
        super(context);
        setOwnerActivity(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8336, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Dialog requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chatui_dialog_create_group);
        // Taps outside the dialog leave it open; the cancel button and a successful save call
        // dismiss.
        setCanceledOnTouchOutside(false);
        mConcelBtn = (TextView) findViewById(R.id.tv_concel);
        mSaveBtn = (TextView) findViewById(R.id.tv_save);
        mNameEdit = (EditText) findViewById(R.id.edit_group_name);
        // A MaxTextLengthFilter with limit 10 is applied while typing; createGroup separately
        // checks the trimmed length against 10.
        mNameEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter(getContext(), 10)});
        mConcelBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8337, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_concel) {
            dismiss();
        } else if (id == R.id.tv_save) {
            createGroup();
        }
    }

    /**
     * Overridden so that every dismissal, including the one on the success path, also hides the
     * loading view and unsubscribes pending requests before the window closes.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissLoadingView();
        mSubscriptions.unsubscribe();
        super.dismiss();
    }

    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second call while a loading view is held does nothing. A new view is built only when
        // the owner activity exists and is not finishing, so no window is attached to an activity
        // that is going away.
        if (mLoadingView == null) {
            Activity activity = getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                mLoadingView = new ModalLoadingView(getOwnerActivity());
                mLoadingView.show();
            }
        }
    }

    private void dismissLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
        // Set to null even when the view was not showing, so the next showLoadingView builds a
        // fresh one.
        mLoadingView = null;
    }

    private void createGroup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Trimming happens before both checks, so a name made only of spaces counts as empty.
        mGroupName = StringUtil.trim(mNameEdit.getText().toString());
        if (TextUtils.isEmpty(mGroupName)) {
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_create_contact_group_empty));
            return;
        }

        // Length counts Java chars of the trimmed text. For example, "  abc  " becomes "abc",
        // which has length 3 and passes.
        if (mGroupName.length() > 10) {
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_text_too_long, 10));
            return;
        }

        showLoadingView();
        // The returned subscription is added so that dismiss can cancel it; the outcome arrives in
        // mCreateGroupCallBack.
        mSubscriptions.add(ContactsManager.getInstance().createContractGroup(mGroupName, mCreateGroupCallBack));
    }

    private CallBackListener<BaseResponse<CreateContractGroupResult>> mCreateGroupCallBack =
            new CallBackListener<BaseResponse<CreateContractGroupResult>>() {
                @Override
                public void onResponse(BaseResponse<CreateContractGroupResult> response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8342, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.i(TAG, "mCreateGroupCallBack success: " + response);
                    dismissLoadingView();
                    // Success needs all four conditions: a non-null response, errno 0, non-null
                    // data and a non-null group_id. For example, errno 0 with null data goes to
                    // the failure branch.
                    if (response != null && response.errno == 0 && response.data != null && response.data.group_id != null) {
                        mIntent = EditGroupActivity.getStartIntent(mContext, mGroupName, response.data.group_id);
                        IMEventBus.get().post(new ContactGroupEvent());
                        mContext.startActivity(mIntent);
                        // dismiss runs after startActivity; the loading view is already hidden by
                        // then, and dismiss releases the subscriptions.
                        dismiss();
                    } else {
                        // A failure response only shows a toast when it carries non-empty error
                        // text; otherwise the dialog stays open without a message.
                        if (response != null && !TextUtils.isEmpty(response.error)) {
                            Toast.makeText(mContext, response.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(IMException exception) {
                    if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 8343, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.i(TAG, "mCreateGroupCallBack error : ", exception);
                    // An error is only logged and the loading view hidden, so the dialog stays
                    // open with the typed name still in place.
                    dismissLoadingView();
                }
            };
}
